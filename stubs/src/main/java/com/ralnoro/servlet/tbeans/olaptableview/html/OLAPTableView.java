// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.olaptableview.html;

import com.ralnoro.iquery.intelligentquery.BusinessQueryProviderInterface;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.servlet.tbeans.tableview.AbstractBaseTableView;
import com.ralnoro.storage.iquery.BusinessQueryToOLAPDataSetAdapter;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.swing.models.OLAPTableModelAdapter;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.SelectorAction;
import com.ralnoro.servlet.util.ComponentPropertyManager;
import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.TupleElementInterface;

import java.util.Iterator;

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

	/* The measure item of the cell's column or row tuple, when the model is a query's. */
	protected String cellMeasure(TableModel tableModel, int row, int column)
	{
		try
		{
			AxisInterface[] axes = model.getResultSetMetadata().getAxes(0, -1);
			for (int a = 0; a < axes.length && model instanceof BusinessQueryProviderInterface; a++)
			{
				TupleElementInterface[] elements = axes[a].getTuples(a == 0 ? column : row, 1)[0].getElements(0, -1);
				for (int i = 0; i < elements.length; i++)
				{
					DataItem item = BusinessQueryToOLAPDataSetAdapter.findDataItem(((BusinessQueryProviderInterface)model).getBusinessQuery(), model, elements[i], 0);
					if (item != null && item.getUsage() == DataItemActionType.USAGE_AGGREGATE)
					{
						return item.getResultSetID();
					}
				}
			}
		}
		catch (Exception e)
		{
			// no tuple there: no measure
		}
		return null;
	}

	protected String rowHeader(TableModel model, int row)
	{
		return model instanceof OLAPTableModelAdapter && model.getRowCount() > 0 ? ((OLAPTableModelAdapter)model).getRowName(row) : null;
	}

	protected String headerActions(TableModel tableModel, int column)
	{
		return headerActions(0, column);
	}

	protected String rowHeaderActions(TableModel tableModel, int row)
	{
		return headerActions(1, row);
	}

	/* The header area's actions (the host's and the program's, e.g. filter and rank) for a tuple of the axis (0 columns, 1 rows), as icon links. */
	private String headerActions(int axis, int index)
	{
		if (getActionProvider() == null || model == null || exporting)
		{
			return "";
		}
		try
		{
			AxisInterface[] axes = model.getResultSetMetadata().getAxes(0, -1);
			if (axes == null || axes.length <= axis || index < 0 || index >= axes[axis].getTupleCount())
			{
				return "";
			}
			TupleElementInterface[] elements = axes[axis].getTuples(index, 1)[0].getElements(0, -1);
			ActionSupportFilter filter = new ActionSupportFilter(getActionSupportType(), axis == 0 ? "COLUMN_HEADER_AREA" : "ROW_HEADER_AREA", this, false);
			filter.setViewerId(getId());
			filter.setAttribute("model", model);
			filter.setAttribute("tupleElement", elements[elements.length - 1]);
			// Each action is an icon link (its name as the tip) opening its selector or following its address.
			StringBuffer html = new StringBuffer();
			String images = ComponentPropertyManager.getInstance(getRequest()).getImageLocation();
			for (Iterator it = getActionProvider().getActions(filter).getActions().iterator(); it.hasNext();)
			{
				Object o = it.next();
				if (!(o instanceof BaseAction) || Boolean.FALSE.equals(((BaseAction)o).getValue("Enabled")) || ((BaseAction)o).getValue("URL") == null)
				{
					continue;
				}
				BaseAction action = (BaseAction)o;
				String href = String.valueOf(action.getValue("URL"));
				if (action instanceof SelectorAction)
				{
					SelectorAction s = (SelectorAction)action;
					href = "javascript:void(SelectorMenuBar_openExternalSelector('" + href + "','" + s.getSelectorWidth() + "','" + s.getSelectorHeight() + "','" + s.getSelectorKey() + "','true'))";
				}
				Object icon = action.getValue("SmallIconName");
				html.append("<a class=\"menuItemLink\" href=\"" + escape(href) + "\" title=\"" + escape(action.getValue("Name")) + "\"><img src=\""
					+ escape(images + (icon == null ? "MenuDownArrow.gif" : icon)) + "\" alt=\"\" border=\"0\"></a>");
			}
			return html.toString();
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
