// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.render.models;

import com.ralnoro.iquery.dataretrieval.QueryConnector;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.report.models.SASReport;
import com.ralnoro.report.render.models.navigation.NavigationException;

public class ReportModel implements ReportModelInterface
{
	private final SASReport report;
	private boolean initialized;

	public ReportModel(SASReport report, IntelligentQueryMetadataServiceInterface service, QueryConnector connector) throws ReportModelException
	{
		if (report == null)
		{
			throw new ReportModelException("No report to render.");
		}
		this.report = report;
	}

	public void initialize() throws DataConnectionException, NavigationException
	{
		if (report.getView() == null)
		{
			throw new NavigationException("The report has no view.");
		}
		initialized = true;
	}

	/** The report, once initialized; read by the PDF view. */
	public SASReport getReport()
	{
		if (!initialized)
		{
			throw new IllegalStateException("The report model is not initialized.");
		}
		return report;
	}
}
