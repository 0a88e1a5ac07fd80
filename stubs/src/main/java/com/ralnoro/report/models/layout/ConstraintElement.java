// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models.layout;

import com.ralnoro.report.models.ReportElement;

public class ConstraintElement extends ReportElement
{

}
