// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.render.models;

public class ReportModelException extends Exception
{
	public ReportModelException(String message)
	{
		super(message);
	}
}
