// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models.layout;

public class GriddedConstraint extends ConstraintElement
{
	private int row = 1;
	private int column = 1;
	private int columnSpan = 1;
	private String halign;
	private String valign;

	public int getRow()
	{
		return row;
	}

	public void setRow(int row)
	{
		this.row = row;
	}

	public int getColumn()
	{
		return column;
	}

	public void setColumn(int column)
	{
		this.column = column;
	}

	public int getColumnSpan()
	{
		return columnSpan;
	}

	public void setHalign(String halign)
	{
		this.halign = halign;
	}

	public void setValign(String valign)
	{
		this.valign = valign;
	}
}
