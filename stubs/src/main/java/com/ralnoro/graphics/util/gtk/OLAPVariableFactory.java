// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.util.gtk;

import java.util.ArrayList;
import java.util.List;

import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.ResultSetMetadataInterface;
import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.storage.olap.TupleInterface;

// Reads an OLAP result: which axis holds the measures, their names, and each cell's tuple per axis.
public class OLAPVariableFactory
{
	private final OLAPDataSetInterface dataSet;
	private ResultSetMetadataInterface metadata;
	private AxisInterface[] axes = new AxisInterface[0];
	private int measureAxis;
	private final List measureNames = new ArrayList();
	private final List measureLabels = new ArrayList();

	public OLAPVariableFactory(OLAPDataSetInterface dataSet) throws OLAPException
	{
		this.dataSet = dataSet;
		if (dataSet == null)
		{
			return;
		}
		metadata = dataSet.getResultSetMetadata();
		if (metadata != null)
		{
			axes = metadata.getAxes(0, -1);
		}
		for (int a = 0; a < axes.length; a++)
		{
			TupleInterface[] tuples = axes[a].getTuples(0, -1);
			for (int t = 0; t < tuples.length; t++)
			{
				TupleElementInterface[] els = tuples[t].getElements(0, -1);
				for (int e = 0; e < els.length; e++)
				{
					if (isMeasure(els[e]) && !measureNames.contains(els[e].getName()))
					{
						measureAxis = a;
						measureNames.add(els[e].getName());
						measureLabels.add(els[e].getLabel());
					}
				}
			}
		}
		if (measureNames.isEmpty() && dataSet.getCellCount() > 0)
		{
			measureNames.add(dataSet.getCubeName() == null ? "" : dataSet.getCubeName());
			measureLabels.add(dataSet.getCubeName());
		}
	}

	private static boolean isMeasure(TupleElementInterface el) throws OLAPException
	{
		String s = (el.getUniqueLevelName() + " " + el.getName()).toLowerCase();
		return s.indexOf("measures") >= 0;
	}

	public OLAPDataSetInterface getDataSet()
	{
		return dataSet;
	}

	public ResultSetMetadataInterface getResultSetMetadata()
	{
		return metadata;
	}

	public int getMeasureAxis()
	{
		return measureAxis;
	}

	public List getMeasureNames()
	{
		return measureNames;
	}

	public String getMeasureLabel(String name)
	{
		int i = measureNames.indexOf(name);
		return i >= 0 && measureLabels.get(i) != null ? (String) measureLabels.get(i) : name;
	}

	// For each cell ordinal, its tuple index on every axis (axis 0 varies fastest).
	public int[][] getPerCellTupleCoordinates()
	{
		int[] counts = new int[axes.length];
		int cells = axes.length > 0 ? 1 : 0;
		try
		{
			for (int a = 0; a < axes.length; a++)
			{
				counts[a] = axes[a].getTupleCount();
				cells *= counts[a];
			}
		}
		catch (OLAPException e)
		{
			return new int[0][];
		}
		int[][] coords = new int[cells][axes.length];
		for (int c = 0; c < cells; c++)
		{
			int rest = c;
			for (int a = 0; a < axes.length; a++)
			{
				coords[c][a] = counts[a] == 0 ? 0 : rest % counts[a];
				rest = counts[a] == 0 ? 0 : rest / counts[a];
			}
		}
		return coords;
	}

	// Whether cell ordinal c belongs to the named measure.
	public boolean isCellOfMeasure(int[] coords, String name) throws OLAPException
	{
		if (measureNames.size() <= 1 || coords.length <= measureAxis)
		{
			return true;
		}
		TupleElementInterface[] els = axes[measureAxis].getTuples(coords[measureAxis], 1)[0].getElements(0, -1);
		for (int e = 0; e < els.length; e++)
		{
			if (name.equals(els[e].getName()))
			{
				return true;
			}
		}
		return false;
	}
}
