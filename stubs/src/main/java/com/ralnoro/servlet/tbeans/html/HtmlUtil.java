// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.html;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;

public class HtmlUtil
{
	public static void writeHiddenIFrame(PrintWriter out, String name, HttpServletRequest request)
	{
		out.println("<iframe id=\"" + name + "\" name=\"" + name + "\" src=\"about:blank\" style=\"display:none;width:0;height:0;border:0\"></iframe>");
	}
}
