// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.render.view.pdf;

public class PrintException extends Exception
{
	public PrintException(String message)
	{
		super(message);
	}
}
