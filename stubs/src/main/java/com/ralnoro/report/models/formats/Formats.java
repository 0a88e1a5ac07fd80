// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models.formats;

import com.ralnoro.report.models.ReportElement;
import java.util.List;

public class Formats extends ReportElement
{
	private List formatList = newList();
	private boolean loaded;

	public void loadFormats()
	{
		loaded = true;
	}
}
