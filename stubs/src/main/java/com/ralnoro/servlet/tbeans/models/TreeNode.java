// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.models;

import javax.swing.tree.DefaultMutableTreeNode;

public class TreeNode extends DefaultMutableTreeNode implements TreeNodeInterface
{
	private String name;
	private String text;
	private String title;
	private String nodeType;
	private String defaultImage;
	private String expandedImage;
	private boolean expanded;

	public TreeNode()
	{
	}

	public TreeNode(String text)
	{
		super(text);
		this.text = text;
		this.name = text;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getNodeText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getNodeType()
	{
		return nodeType;
	}

	public void setNodeType(String nodeType)
	{
		this.nodeType = nodeType;
	}

	public String getDefaultImage()
	{
		return defaultImage;
	}

	public void setDefaultImage(String defaultImage)
	{
		this.defaultImage = defaultImage;
	}

	public String getExpandedImage()
	{
		return expandedImage;
	}

	public void setExpandedImage(String expandedImage)
	{
		this.expandedImage = expandedImage;
	}

	private String url;

	public String getURL()
	{
		return url;
	}

	public void setURL(String url)
	{
		this.url = url;
	}

	private boolean enabled = true;

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public boolean isExpanded()
	{
		return expanded;
	}

	public void setExpanded(boolean expanded)
	{
		this.expanded = expanded;
	}
}
