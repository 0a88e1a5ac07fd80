// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.render;

public class ReportRenderException extends Exception
{
	public ReportRenderException(String message)
	{
		super(message);
	}
}
