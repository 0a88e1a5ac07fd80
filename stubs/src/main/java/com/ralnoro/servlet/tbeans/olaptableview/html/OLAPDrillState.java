// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.olaptableview.html;

import com.ralnoro.servlet.tbeans.BaseActionTransformation;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.swing.visuals.olaptableview.OLAPDrillStateUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

public class OLAPDrillState extends BaseActionTransformation
{
	private String separator = ">";
	private String separatorImage;
	private OLAPDataSetInterface model;

	public void setSeparator(String separator)
	{
		this.separator = separator;
	}

	public void setSeparatorImage(String separatorImage)
	{
		this.separatorImage = separatorImage;
	}

	public void setModel(OLAPDataSetInterface model)
	{
		this.model = model;
	}

	public void write(PrintWriter out) throws IOException
	{
		if (!isVisible() || model == null)
		{
			return;
		}
		List info = OLAPDrillStateUtil.getOLAPDrillStateInfo(model, false);
		out.println("<div id=\"" + escape(getId()) + "\"" + classAttribute(getStyleInfo()) + ">");
		for (int i = 0; i < info.size(); i++)
		{
			List labels = (List)((List)info.get(i)).get(3);
			StringBuffer path = new StringBuffer();
			for (int j = 0; j < labels.size(); j++)
			{
				if (j > 0)
				{
					path.append(' ').append(separatorImage != null ? "<img src=\"" + escape(separatorImage) + "\" alt=\"\">" : escape(separator)).append(' ');
				}
				path.append(escape(labels.get(j)));
			}
			out.println("<div style=\"white-space:nowrap\">" + path + "</div>");
		}
		out.println("</div>");
	}
}
