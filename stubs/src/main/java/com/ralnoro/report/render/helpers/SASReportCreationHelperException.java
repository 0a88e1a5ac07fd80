// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.render.helpers;

public class SASReportCreationHelperException extends Exception
{
	public SASReportCreationHelperException(String message)
	{
		super(message);
	}
}
