// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models.graph;

import com.ralnoro.report.models.ReportElement;

public class Role extends ReportElement
{
	private String variableID;
	private String roleType;
	private Categorization categorization;
	private boolean missingEnabled;
	private boolean otherEnabled = true;
	private String otherType;
	private double otherValue;
	private String sortOrder;
	private String statistic;
	private String type;

	public Role(String variableID, String roleType)
	{
		this.variableID = variableID;
		this.roleType = roleType;
	}

	public String getVariableID()
	{
		return variableID;
	}

	public String getRoleType()
	{
		return roleType;
	}

	public Categorization getCategorization()
	{
		return categorization;
	}

	public boolean getMissingEnabled()
	{
		return missingEnabled;
	}

	public void setMissingEnabled(boolean missingEnabled)
	{
		this.missingEnabled = missingEnabled;
	}

	public boolean getOtherEnabled()
	{
		return otherEnabled;
	}

	public String getOtherType()
	{
		return otherType;
	}

	public double getOtherValue()
	{
		return otherValue;
	}

	public String getSortOrder()
	{
		return sortOrder;
	}

	public void setSortOrder(String sortOrder)
	{
		this.sortOrder = sortOrder;
	}

	public String getStatistic()
	{
		return statistic;
	}

	public String getType()
	{
		return type;
	}
}
