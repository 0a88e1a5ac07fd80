// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.render.models;

import com.ralnoro.report.render.models.navigation.NavigationException;

public interface ReportModelInterface
{
	void initialize() throws DataConnectionException, NavigationException;
}
