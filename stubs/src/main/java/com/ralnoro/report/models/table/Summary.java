// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models.table;

import com.ralnoro.report.models.ReportElement;

public class Summary extends ReportElement
{

}
