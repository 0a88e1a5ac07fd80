// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models.graph;

import com.ralnoro.report.models.Crumbtrail;
import com.ralnoro.report.models.DisplayFilter;
import com.ralnoro.report.models.Scheme;
import com.ralnoro.report.models.Style;
import com.ralnoro.report.models.VisualElement;
import com.ralnoro.report.models.data.DataElement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Graph extends VisualElement
{
	private int chartType;
	private ChartAreaList chartAreaList = adopt(new ChartAreaList());
	private ChartDataList chartDataList = adopt(new ChartDataList());
	private Columns columns;
	private Legends legends;
	private TitleList titleList;
	private boolean view2D;
	private Crumbtrail crumbtrail;
	private DisplayFilter displayFilter;
	private DataElement data;
	private String styleName;
	private Scheme styleScheme;
	private String styleSchemeName;

	public Graph(int chartType)
	{
		this.chartType = chartType;
		List charts = chartAreaList.getChartArea().getChartList().getCharts();
		if (chartType == 1 || chartType == 5)
		{
			charts.add(new Bar());
		}
		if (chartType == 2)
		{
			charts.add(new Pie());
		}
		if (chartType == 3 || chartType == 4 || chartType == 5 || chartType == 7)
		{
			Plot plot = new Plot();
			if (chartType != 5)
			{
				plot.getInterpolationList().getInterpolations().add(new Interpolation());
			}
			charts.add(plot);
		}
		if (chartType == 9)
		{
			charts.add(new Radar());
		}
		if (chartType == 12)
		{
			charts.add(new Tile());
		}
		if (chartType == 13)
		{
			charts.add(new ESRIMap());
		}
	}

	public int getChartType()
	{
		return chartType;
	}

	public ChartAreaList getChartAreaList()
	{
		return chartAreaList;
	}

	public ChartDataList getChartDataList()
	{
		return chartDataList;
	}

	public void setChartDataList(ChartDataList chartDataList)
	{
		this.chartDataList = adopt(chartDataList);
	}

	public Columns getColumns()
	{
		return columns;
	}

	public void setColumns(Columns columns)
	{
		this.columns = adopt(columns);
	}

	public Legends getLegends()
	{
		return legends;
	}

	public void setLegends(Legends legends)
	{
		this.legends = adopt(legends);
	}

	public TitleList getTitleList()
	{
		return titleList;
	}

	public boolean isView2D()
	{
		return view2D;
	}

	public void setView2D(boolean view2D)
	{
		this.view2D = view2D;
	}

	public void setCrumbtrail(Crumbtrail crumbtrail)
	{
		this.crumbtrail = adopt(crumbtrail);
	}

	public void setDisplayFilter(DisplayFilter displayFilter)
	{
		this.displayFilter = adopt(displayFilter);
	}

	public void setData(DataElement data)
	{
		this.data = data;
	}

	public void setStyleName(String styleName)
	{
		this.styleName = styleName;
	}

	public void setStyleScheme(Scheme styleScheme)
	{
		this.styleScheme = adopt(styleScheme);
	}

	public void setStyleSchemeName(String styleSchemeName)
	{
		this.styleSchemeName = styleSchemeName;
	}

	public List getRoles()
	{
		List roles = new ArrayList();
		for (Iterator i = chartDataList.getChartDataElementList().iterator(); i.hasNext();)
		{
			roles.addAll(((ChartData)i.next()).getRoleList().getRoles());
		}
		return roles;
	}

	public Style getStyle()
	{
		return styleScheme == null ? null : styleScheme.getStyle(styleName);
	}
}
