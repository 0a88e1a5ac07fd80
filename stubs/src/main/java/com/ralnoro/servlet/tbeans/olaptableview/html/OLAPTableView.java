// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.olaptableview.html;

import com.ralnoro.servlet.tbeans.tableview.AbstractBaseTableView;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.swing.models.OLAPTableModelAdapter;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.Util;
import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.TupleElementInterface;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import javax.swing.table.TableModel;

public class OLAPTableView extends AbstractBaseTableView
{
	private OLAPDataSetInterface model;

	private double[] spectrum;

	void setSpectrum(double[] spectrum)
	{
		this.spectrum = spectrum;
	}

	protected TableModel tableModel()
	{
		return getTableModel();
	}

	protected String cellStyle(Object value)
	{
		if (spectrum == null || !(value instanceof Number) || spectrum[1] <= spectrum[0])
		{
			return "";
		}
		double f = (((Number)value).doubleValue() - spectrum[0]) / (spectrum[1] - spectrum[0]);
		int red = (int)Math.round(255 * f);
		int blue = 255 - red;
		return " style=\"background-color:rgb(" + red + ",128," + blue + ");color:white\"";
	}

	protected String rowHeader(TableModel model, int row)
	{
		return model instanceof OLAPTableModelAdapter && model.getRowCount() > 0 ? ((OLAPTableModelAdapter)model).getRowName(row) : null;
	}

	/* The column header area's actions (the host's and the program's, e.g. filter and rank) for the column's tuple, as a drop-down menu. */
	protected String headerActions(TableModel tableModel, int column)
	{
		if (getActionProvider() == null || model == null || exporting)
		{
			return "";
		}
		try
		{
			AxisInterface[] axes = model.getResultSetMetadata().getAxes(0, -1);
			if (axes == null || axes.length == 0 || column >= axes[0].getTupleCount())
			{
				return "";
			}
			TupleElementInterface[] elements = axes[0].getTuples(column, 1)[0].getElements(0, -1);
			ActionSupportFilter filter = new ActionSupportFilter(getActionSupportType(), "COLUMN_HEADER_AREA", this, false);
			filter.setViewerId(getId());
			filter.setAttribute("model", model);
			filter.setAttribute("tupleElement", elements[elements.length - 1]);
			StringWriter html = new StringWriter();
			PrintWriter writer = new PrintWriter(html);
			Map vars = new HashMap();
			vars.put("REQUEST", getRequest());
			Util.writeActionList(getActionProvider().getActions(filter), writer, vars);
			writer.flush();
			return html.getBuffer().length() == 0 ? "" : "<div class=\"menu\"><a href=\"javascript:void(0)\">&#9662;</a><ul><li>" + html + "</li></ul></div>";
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return "";
		}
	}

	private boolean exporting;

	public void setExportToExcel(boolean exportToExcel)
	{
		super.setExportToExcel(exportToExcel);
		exporting = exportToExcel;
	}

	public OLAPDataSetInterface getModel()
	{
		return model;
	}

	public void setModel(OLAPDataSetInterface model)
	{
		this.model = model;
	}

	protected TableModel getTableModel()
	{
		return model == null ? null : new OLAPTableModelAdapter(model);
	}
}
