// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.olaptableview.html;

import com.ralnoro.servlet.tbeans.tableview.AbstractBaseTableView;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.swing.models.OLAPTableModelAdapter;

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
