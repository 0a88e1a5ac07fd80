// Stand-in support, not a framework class: the members the *TableDataModel stand-ins share. Each of them must
// extend its own chart's data model (the program tells charts apart by instanceof BarChartDataModel etc.), so the
// shared members come as default methods of these interfaces, working on the model's TableSource.
package com.ralnoro.graphics.components;

import javax.swing.table.TableModel;

public interface TableSourceModel
{
	TableSource tableSource();

	default TableModel getModel()
	{
		return tableSource().model;
	}

	default void setModel(TableModel model)
	{
		tableSource().setModel(model);
	}

	default void setStatisticEnabled(boolean statisticEnabled)
	{
		tableSource().statisticEnabled = statisticEnabled;
	}

	// Charts laid out in a matrix of cells by a column and a row variable.
	interface Grid extends TableSourceModel
	{
		default ClassificationVariable getColumnVariable()
		{
			return tableSource().columnVariable;
		}

		default void setColumnVariable(ClassificationVariable columnVariable)
		{
			tableSource().columnVariable = columnVariable;
			tableSource().changed();
		}

		default ClassificationVariable getRowVariable()
		{
			return tableSource().rowVariable;
		}

		default void setRowVariable(ClassificationVariable rowVariable)
		{
			tableSource().rowVariable = rowVariable;
			tableSource().changed();
		}
	}

	// Charts of values per category and subgroup.
	interface Categories extends Grid
	{
		default ClassificationVariable getCategoryVariable()
		{
			return tableSource().categoryVariable;
		}

		default void setCategoryVariable(ClassificationVariable categoryVariable)
		{
			tableSource().categoryVariable = categoryVariable;
			tableSource().changed();
		}

		default ClassificationVariable getSubgroupVariable()
		{
			return tableSource().subgroupVariable;
		}

		default void setSubgroupVariable(ClassificationVariable subgroupVariable)
		{
			tableSource().subgroupVariable = subgroupVariable;
			tableSource().changed();
		}
	}

	// Category charts of one response variable.
	interface Responses extends Categories
	{
		default AnalysisVariable getResponseVariable()
		{
			return tableSource().responseVariable;
		}

		default void setResponseVariable(AnalysisVariable responseVariable)
		{
			tableSource().responseVariable = responseVariable;
			tableSource().changed();
		}
	}

	interface CategorySorting extends Categories
	{
		default void setCategorySortVariable(AnalysisVariable categorySortVariable)
		{
			tableSource().categorySortVariable = categorySortVariable;
			tableSource().changed();
		}
	}

	interface StyleBy extends Categories
	{
		default void setStyleByVariable(ClassificationVariable styleByVariable)
		{
			tableSource().styleByVariable = styleByVariable;
			tableSource().changed();
		}
	}

	// Plots of points (x, y, second y) per group.
	interface Points extends Grid
	{
		default PlotVariable getXVariable()
		{
			return tableSource().xVariable;
		}

		default void setXVariable(PlotVariable xVariable)
		{
			tableSource().xVariable = xVariable;
			tableSource().changed();
		}

		default PlotVariable getYVariable()
		{
			return tableSource().yVariable;
		}

		default void setYVariable(PlotVariable yVariable)
		{
			tableSource().yVariable = yVariable;
			tableSource().changed();
		}

		default PlotVariable getY2Variable()
		{
			return tableSource().y2Variable;
		}

		default void setY2Variable(PlotVariable y2Variable)
		{
			tableSource().y2Variable = y2Variable;
			tableSource().changed();
		}

		default void setGroupVariable(ClassificationVariable groupVariable)
		{
			tableSource().groupVariable = groupVariable;
			tableSource().changed();
		}
	}
}
