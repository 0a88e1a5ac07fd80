// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.html;

import com.ralnoro.servlet.tbeans.form.html.Form;
import com.ralnoro.servlet.tbeans.models.TreeNodeInterface;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

public class TreeView extends TreeViewFull
{
	private TreeModel model;
	private boolean rootNodeVisible = true;
	private int selectionMode;
	private int nodeLoading;
	private String nodeRendererFunctionName;
	private String postSelectNodeFunctionName;
	private RemoteScriptForm remoteScriptForm;

	public TreeModel getModel()
	{
		return model;
	}

	public void setModel(TreeModel model)
	{
		this.model = model;
	}

	public TreeNodeInterface getRoot()
	{
		return model == null ? null : (TreeNodeInterface)model.getRoot();
	}

	public static TreeNodeInterface findNode(String name, TreeNodeInterface node)
	{
		if (node == null)
		{
			return null;
		}
		if (name != null && name.equals(node.getName()))
		{
			return node;
		}
		for (Enumeration e = node.children(); e.hasMoreElements();)
		{
			Object child = e.nextElement();
			if (child instanceof TreeNodeInterface)
			{
				TreeNodeInterface found = findNode(name, (TreeNodeInterface)child);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}

	public void setRootNodeVisible(boolean rootNodeVisible)
	{
		this.rootNodeVisible = rootNodeVisible;
	}

	public void setSelectionMode(int selectionMode)
	{
		this.selectionMode = selectionMode;
	}

	public void setNodeLoading(int nodeLoading)
	{
		this.nodeLoading = nodeLoading;
	}

	public void setNodeRendererFunctionName(String name)
	{
		nodeRendererFunctionName = name;
	}

	public void setPostSelectNodeFunctionName(String name)
	{
		postSelectNodeFunctionName = name;
	}

	public Form getRemoteScriptForm()
	{
		if (remoteScriptForm == null)
		{
			remoteScriptForm = new RemoteScriptForm();
			remoteScriptForm.setName(getId() + "_RSFORM");
			remoteScriptForm.setAction(getRequest() == null ? "" : getRequest().getRequestURI());
		}
		return remoteScriptForm;
	}

	public ListModel getSelectedNodes()
	{
		DefaultListModel selected = new DefaultListModel();
		String[] names = getRequest() == null ? null : getRequest().getParameterValues(getId() + "_selected");
		for (int i = 0; names != null && i < names.length; i++)
		{
			TreeNodeInterface n = findNode(names[i], getRoot());
			if (n != null)
			{
				selected.addElement(n);
			}
		}
		return selected;
	}

	public void write(PrintWriter out) throws IOException
	{
		if (!isVisible() || model == null)
		{
			return;
		}
		out.println("<div id=\"" + escape(getId()) + "\"" + classAttribute(getStyleInfo()) + ">");
		out.println("<input type=\"hidden\" id=\"" + escape(getId()) + "_selected\" name=\"" + escape(getId()) + "_selected\" value=\"\">");
		TreeNode root = (TreeNode)model.getRoot();
		out.println("<ul>");
		if (rootNodeVisible)
		{
			writeNode(out, root, 0);
		}
		else
		{
			for (Enumeration e = root.children(); e.hasMoreElements();)
			{
				writeNode(out, (TreeNode)e.nextElement(), 1);
			}
		}
		out.println("</ul></div>");
	}

	private void writeNode(PrintWriter out, TreeNode node, int depth)
	{
		String name = node instanceof TreeNodeInterface ? ((TreeNodeInterface)node).getName() : String.valueOf(node);
		String text = node instanceof TreeNodeInterface ? ((TreeNodeInterface)node).getNodeText() : String.valueOf(node);
		String click = "document.getElementById('" + getId() + "_selected').value='" + escape(name) + "';"
			+ (postSelectNodeFunctionName == null ? "" : postSelectNodeFunctionName + "('" + getId() + "','" + escape(name) + "');");
		String url = node instanceof com.ralnoro.servlet.tbeans.models.TreeNode ? ((com.ralnoro.servlet.tbeans.models.TreeNode)node).getURL() : null;
		boolean expanded = depth < 2 || (node instanceof com.ralnoro.servlet.tbeans.models.TreeNode && ((com.ralnoro.servlet.tbeans.models.TreeNode)node).isExpanded());
		String title = null;
		String image = null;
		if (node instanceof com.ralnoro.servlet.tbeans.models.TreeNode)
		{
			com.ralnoro.servlet.tbeans.models.TreeNode n = (com.ralnoro.servlet.tbeans.models.TreeNode)node;
			title = n.getTitle();
			image = expanded && n.getExpandedImage() != null ? n.getExpandedImage() : n.getDefaultImage();
			// A bare image name is one of the web application's images.
			if (image != null && image.indexOf('/') < 0)
			{
				image = (getRequest() == null ? "" : getRequest().getContextPath()) + "/images/" + image;
			}
		}
		boolean disabled = node instanceof com.ralnoro.servlet.tbeans.models.TreeNode && !((com.ralnoro.servlet.tbeans.models.TreeNode)node).isEnabled();
		boolean hasChildren = node.getChildCount() > 0;
		// A node with children gets a toggle that shows or hides them on the page (all nodes are written; collapsed ones hidden).
		out.print("<li>" + (hasChildren ? "<span style=\"cursor:pointer\" onclick=\"var u=this.parentNode.getElementsByTagName('ul')[0];var o=u.style.display=='none';u.style.display=o?'':'none';this.innerHTML=o?'&#8722;':'+';\">" + (expanded ? "&#8722;" : "+") + "</span> " : "")
			+ "<a href=\"" + escape(url == null ? "javascript:void(0)" : url) + "\" onclick=\"" + click + "\" data-node=\"" + escape(name) + "\""
			+ (disabled ? " style=\"color:#999\"" : "") + (title == null ? "" : " title=\"" + escape(title) + "\"") + ">" + (image == null ? "" : "<img src=\"" + escape(image) + "\" alt=\"\"> ")
			+ (text == null ? "" : text) + "</a>");
		if (hasChildren)
		{
			out.println(expanded ? "<ul>" : "<ul style=\"display:none\">");
			for (Enumeration e = node.children(); e.hasMoreElements();)
			{
				writeNode(out, (TreeNode)e.nextElement(), depth + 1);
			}
			out.print("</ul>");
		}
		out.println("</li>");
	}
}
