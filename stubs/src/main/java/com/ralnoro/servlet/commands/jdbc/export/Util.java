// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.commands.jdbc.export;

import com.ralnoro.dataselectors.export.HTMLExportCSSInfoInterface;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Util
{
	public static String getExportFileName(String extension)
	{
		return "export_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + extension;
	}

	public static String getHTMLHeader(HTMLExportCSSInfoInterface[] cssInfo, String title)
	{
		StringBuffer b = new StringBuffer("<html>\n<head>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">\n");
		if (title != null)
		{
			b.append("<title>").append(title).append("</title>\n");
		}
		for (int i = 0; cssInfo != null && i < cssInfo.length; i++)
		{
			if (cssInfo[i] != null && cssInfo[i].getCSSURL() != null)
			{
				b.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"").append(cssInfo[i].getCSSURL()).append("\">\n");
			}
		}
		return b.append("</head>\n<body>\n").toString();
	}

	public static String getHTMLFooter()
	{
		return "</body>\n</html>\n";
	}
}
