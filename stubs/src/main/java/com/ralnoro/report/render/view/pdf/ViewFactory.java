// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.render.view.pdf;

import com.ralnoro.report.render.CancellationImpl;
import com.ralnoro.report.render.models.ReportModelInterface;
import com.ralnoro.report.render.view.pdf.configuration.Configuration;

public class ViewFactory
{
	private static ViewFactory instance;

	private ViewFactory()
	{
	}

	public static synchronized boolean isConfigured()
	{
		return instance != null;
	}

	public static synchronized void configure(Configuration configuration) throws PrintException
	{
		if (configuration == null)
		{
			throw new PrintException("No configuration.");
		}
		instance = new ViewFactory();
	}

	public static synchronized ViewFactory getInstance()
	{
		if (instance == null)
		{
			throw new IllegalStateException("The view factory is not configured.");
		}
		return instance;
	}

	public PrintRender newViewInstance(ReportModelInterface model, CancellationImpl cancellation)
	{
		return new PrintRender(model);
	}
}
