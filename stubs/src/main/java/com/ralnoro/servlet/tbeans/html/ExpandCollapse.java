// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.html;

import com.ralnoro.servlet.tbeans.BaseCompositeTransformation;
import com.ralnoro.servlet.tbeans.TransformationInterface;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;

public class ExpandCollapse extends BaseCompositeTransformation
{
	private String imageLocation = "";
	private String expandImage;
	private String collapseImage;
	private String removeImage;
	private String postExpandCollapse;
	private String title;
	private Object content;
	private int saveState;
	private boolean expanded = true;
	private boolean removeButtonVisible;

	public ExpandCollapse()
	{
		setComponent("REMOVE_BUTTON", new Button());
	}

	public void setImageLocation(String imageLocation)
	{
		this.imageLocation = imageLocation == null ? "" : imageLocation;
	}

	public void setExpandImageDefault(String image)
	{
		expandImage = image;
	}

	public void setCollapseImageDefault(String image)
	{
		collapseImage = image;
	}

	public void setRemoveImageDefault(String image)
	{
		removeImage = image;
	}

	public void setPostExpandCollapse(String script)
	{
		postExpandCollapse = script;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setSaveState(int saveState)
	{
		this.saveState = saveState;
	}

	public void setExpanded(boolean expanded)
	{
		this.expanded = expanded;
	}

	public void setRemoveButtonVisible(boolean removeButtonVisible)
	{
		this.removeButtonVisible = removeButtonVisible;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public void setContent(TransformationInterface content)
	{
		this.content = content;
	}

	public void write(PrintWriter out) throws IOException
	{
		if (!isVisible())
		{
			return;
		}
		Button remove = (Button)getComponent("REMOVE_BUTTON");
		if (remove != null)
		{
			remove.setVisible(removeButtonVisible);
			if (remove.getImage() == null && removeImage != null)
			{
				remove.setImage(imageLocation + removeImage);
			}
		}
		String body = content == null ? "" : content.toString();
		String toggle = getId() + "_body";
		String script = "var b=document.getElementById('" + toggle + "');b.style.display=(b.style.display=='none')?'':'none';"
			+ (postExpandCollapse == null ? "" : postExpandCollapse);
		HashMap dict = getTemplateDictionary() == null ? new HashMap() : new HashMap(getTemplateDictionary());
		dict.put("TITLE", title == null ? "" : escape(title));
		dict.put("CONTENT", body);
		dict.put("EXPAND_COLLAPSE_ID", getId());
		HashMap saved = getTemplateDictionary();
		setTemplateDictionary(dict);
		if (hasTemplate())
		{
			writeTemplate(this, null, out);
		}
		else
		{
			out.println("<div id=\"" + escape(getId()) + "\"" + styleClass("TITLE_STYLE") + ">");
			out.print("<div><a href=\"javascript:void(0)\" onclick=\"" + escape(script) + "\">");
			String img = expanded ? collapseImage : expandImage;
			if (img != null)
			{
				out.print("<img src=\"" + escape(imageLocation + img) + "\" alt=\"\">");
			}
			out.print("</a> " + (title == null ? "" : escape(title)) + " ");
			for (java.util.Iterator i = componentKeys().iterator(); i.hasNext();)
			{
				out.print(getComponent((String)i.next()).toString());
			}
			out.println("</div>");
			out.println("<div id=\"" + toggle + "\"" + (expanded ? "" : " style=\"display:none\"") + ">" + body + "</div>");
			out.println("</div>");
		}
		setTemplateDictionary(saved);
	}
}
