// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components;

public class AnalysisVariable extends Variable
{
	private int statistic;

	public AnalysisVariable(String name, String format, String type, String label, int statistic)
	{
		super(name, format, type, label);
		this.statistic = statistic;
	}

	public AnalysisVariable(int columnIndex, String format, String type, String label, int statistic)
	{
		super(columnIndex, format, type, label);
		this.statistic = statistic;
	}
}
