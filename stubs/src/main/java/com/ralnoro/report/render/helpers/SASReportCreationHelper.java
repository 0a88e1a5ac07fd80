// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.render.helpers;

import com.ralnoro.report.models.ReportElement;
import com.ralnoro.report.models.SASReport;
import com.ralnoro.report.models.xml.XML;
import com.ralnoro.services.session.SessionContextInterface;

import java.io.InputStream;

public class SASReportCreationHelper
{
	public static SASReport createSASReport(InputStream is, SessionContextInterface session) throws SASReportCreationHelperException
	{
		try
		{
			ReportElement e = XML.readReport(is);
			if (!(e instanceof SASReport))
			{
				throw new SASReportCreationHelperException("Not a report.");
			}
			SASReport report = (SASReport)e;
			report.setSession(session);
			return report;
		}
		catch (SASReportCreationHelperException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new SASReportCreationHelperException(e.getMessage());
		}
	}
}
