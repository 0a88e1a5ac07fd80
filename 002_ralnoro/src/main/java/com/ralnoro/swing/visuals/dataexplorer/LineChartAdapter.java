/*
 * Converts a report Graph description into a configured LineChart component. adapt applies an
 * optional scheme list, then readGraph, then readData, and finally sets the title. readGraph
 * copies style settings from the graph's attribute extensions, its first plot, the chart area,
 * axes and legends onto the chart's LineChartModel. readData locates the graph's business query
 * and builds a LineChartTableDataModel from the graph's roles. The style and variable helpers it
 * calls come from GraphAdapter, which this class extends.
 */
package com.ralnoro.swing.visuals.dataexplorer;

import com.ralnoro.graphics.components.AxisModel;
import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.components.linechart.LineChart;
import com.ralnoro.graphics.components.linechart.LineChartModel;
import com.ralnoro.graphics.components.linechart.LineChartTableDataModel;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.BusinessQueryProperty;
import com.ralnoro.report.models.ViewElement;
import com.ralnoro.report.models.data.IQData;
import com.ralnoro.report.models.graph.Axis;
import com.ralnoro.report.models.graph.ChartArea;
import com.ralnoro.report.models.graph.ChartData;
import com.ralnoro.report.models.graph.Graph;
import com.ralnoro.report.models.graph.Legend;
import com.ralnoro.report.models.graph.Plot;
import com.ralnoro.report.models.graph.Role;
import com.ralnoro.report.models.graph.Value;
import com.ralnoro.report.models.graph.Values;
import com.ralnoro.report.models.graph.Walls;

import java.util.Iterator;
import java.util.List;

class LineChartAdapter extends GraphAdapter
{
	
	public static LineChart adapt(Graph graph, List schemeList)
	{
		
		LineChart lineChart = new LineChart();
		
		// The scheme list is optional; when it is null, only the graph's own settings reach the
		// chart.
		if(schemeList != null) {
			readSchemeList(schemeList, lineChart);
		}
		readGraph(graph, lineChart);
		readData(graph, lineChart);
		
		setTitle(graph, lineChart);
		return lineChart;
	}
	//sets the  style attributes of the LineChartModel from the Graph element
	private static void readGraph(Graph graph, LineChart lineChart)
	{
		LineChartModel lineChartModel = lineChart.getGraphModel();
		// This stays 0 when the graph has no dpiScale attribute. A value such as "1.5" parses to
		// 1.5 and is passed to the label, axis and legend text setters, while a non-numeric value
		// throws NumberFormatException.
		double dpiScale = 0 ;

		if (graph.getAttributeExtensions().containsKey("style:dpiScale") &&  
				graph.getAttributeExtensions().getProperty("style:dpiScale") != null)  {
			dpiScale = new Double(graph.getAttributeExtensions().getProperty("style:dpiScale")).doubleValue();
		}
		
		// antiAlias
		if (graph.getAttributeExtensions().containsKey("style:antiAlias") &&  
				graph.getAttributeExtensions().getProperty("style:antiAlias") != null) 
			if (graph.getAttributeExtensions().getProperty("style:antiAlias").equalsIgnoreCase("false"))  {
				// Anti-aliased text is only ever switched off, and only for the value "false" in
				// any letter case; any other value leaves the model's setting as it is.
				lineChartModel.setAntialiasedText(false);
		}
		
		//GenStyle attributes
		//set the baseline to NaN since the default linechart (at least with missing policy equal to skip)
		//is for the baseline to be set at 0.            
		lineChartModel.getResponseAxisBaselineModel().setPosition(Double.NaN);
		setGraphModel(lineChartModel, graph);
		
		//InlineStyle and ChartArea attributes
		ChartArea chartArea =  (ChartArea) graph.getChartAreaList().getChartArea();

		//Chart Area -  <chart>
		List charts = chartArea.getChartList().getCharts();
		// Only the first chart in the chart area is read, and only when it is a Plot; any other
		// kind leaves the plot-level styles untouched.
		if (!charts.isEmpty())  {
        
			ViewElement viewElement = (ViewElement) charts.get(0);
			if ((Object) viewElement instanceof Plot) {
				Plot plot = (Plot) (Object) viewElement;
				//visible breaks skip connecting the line across missing values
				if (plot.getBreaksVisible()){
					lineChartModel.setSkipMissing(true); 
				}

				//labelPosition has no graph component attribute, so skip it
				if ( plot.getLabelPosition() != null) {
				}
				// <area>
				if ( plot.getArea() != null) {
					// The area's fill is written into the first fill style slot, index 0.
					setFillStyle(lineChartModel.getDataElementStyles().getFillStyles(), plot.getArea(), 0);
				}
				//  <labels>
				if ( plot.getLabels() != null) {
					// Visible label text selects one outside-marker label content code and hidden
					// text selects the other; the label text style is applied in both cases.
					if (plot.getLabels().getTextVisible()) {
						lineChartModel.setOutsideMarkerLabelContent(10603);  
					} else {
						lineChartModel.setOutsideMarkerLabelContent(10601);  
					}
					setTextStyle(lineChartModel.getOutsideMarkerLabelTextStyle(), plot.getLabels(), dpiScale);
				}
				//check line
				if ( plot.getLine() != null) {
					setStrokeLineStyle(lineChartModel.getDataElementStyles().getLineStyles(), plot.getLine());
				}
				//check markers
				if ( plot.getMarker() != null)  {
					// Markers are only ever turned on here, never off, while the marker style is
					// copied whether or not markers are visible.
					if ( plot.getMarker().getMarkerVisible()) {
						lineChartModel.setMarkerEnabled(true);
					} 
					setMarkerStyle(lineChartModel.getDataElementStyles().getMarkerStyles(), plot.getMarker());
				} 
			}
		}


		if (chartArea.getChartBorderLine() != null) {
			setLineStyle(lineChartModel.getFrameLineStyle(), chartArea.getChartBorderLine());
		}    
    
		Walls walls = chartArea.getWalls();
		if (walls != null){
			setAxisWallModel(lineChartModel.getAxisWallModel(), walls);
		}
    
		//<axes>
		if (chartArea.getAxes() != null) {
			List axisList = chartArea.getAxes().getAxes();

			Iterator iterator = axisList.iterator();
			while (iterator.hasNext())  {
				AxisModel axisModel = null;
				Axis axis = (Axis) iterator.next();
				// An axis with no role or the role Response styles the response axis, Category
				// styles the category axis, and any other role is skipped.
				if ((axis.getRole() == null) || (axis.getRole().equalsIgnoreCase("Response")))         {
					axisModel = lineChartModel.getResponseAxisModel();
				} else if (axis.getRole().equalsIgnoreCase("Category"))    {
					axisModel = lineChartModel.getCategoryAxisModel(); 
				}
				if (axisModel != null) {
					setAxisModel(axisModel, axis, dpiScale);
				}
			}
		}

		//<legends>
		if (graph.getLegends() != null) {
			Iterator legendIterator = graph.getLegends().getLegends().iterator();
			LegendModel legendModel = lineChartModel.getLegendModel();
			// Every legend in the list is applied in order to the one legend model, so a later
			// legend's settings are written after an earlier one's.
			while (legendIterator.hasNext()) {
				setLegendModel(legendModel, (Legend) legendIterator.next(), dpiScale);
			}
		}
		
		// Inline style is read last, after all the element-based settings.
		readInlineStyle(graph.getInlineStyle(), lineChart);
	}
    
	private static void readData(Graph graph, LineChart lineChart)
	{
		LineChartTableDataModel lineChartDataModel = new LineChartTableDataModel(createTableModelAdapter(graph));
		BusinessQuery iQuery = null;
		Iterator roleIterator = graph.getRoles().iterator();
		boolean needToSort = false;
		boolean anyMissingEnabled = false;
		// Only the first chart data element is used, and its data name selects the IQData entry.
		ChartData chartData = (ChartData) graph.getChartDataList().getChartDataElementList().get(0);
		
		try {
			java.util.List iqList =	(java.util.List) graph.getSASReport().getData().getIQDataList();
			for (int i = 0; i < iqList.size(); i++) {
				IQData iqdata = (IQData) iqList.get(i);
				// The first IQData whose name matches supplies its business query at index 0.
				if (iqdata.getName().equals(chartData.getDataName())) {
					iQuery = iqdata.getBusinessQuery(0);
					break;
				}
			}
		} catch (MetadataException iQException){
			iQException.printStackTrace();
		}
		
		// With no matching query, or after a MetadataException, the chart is left without this
		// data model.
		if (iQuery == null) {
			return;
		}
		
		boolean rtDistVal = iQuery.getQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES);
		
		// When the query does not return distinct values, the data model's statistic is turned
		// off.
		if (!rtDistVal) {
			lineChartDataModel.setStatisticEnabled(false);
		}
		while (roleIterator.hasNext())  {
			Role role = (Role) roleIterator.next();
			
			// Role types are matched ignoring case. Category and subgroup roles build new
			// classification variables, while response, frequency, row and column roles pass the
			// model's current variable into the builder.
			if (role.getRoleType().equalsIgnoreCase("category")) {
				lineChartDataModel.setCategoryVariable(newClassificationVariable(iQuery, role));
				
				if (role.getMissingEnabled()) {
					anyMissingEnabled = true;
				}
				// A statistic-based sort order on any category role, such as DescendingStatistic,
				// marks the categories to be sorted by the response variable further down.
				if ((role.getSortOrder() != null) && 
						(role.getSortOrder().equalsIgnoreCase("AscendingStatistic") ||
						role.getSortOrder().equalsIgnoreCase("DescendingStatistic"))) {
					needToSort = true;
				}
				
			}  else if  (role.getRoleType().equalsIgnoreCase("response") ||
					role.getRoleType().equalsIgnoreCase("frequency")) {
				lineChartDataModel.setResponseVariable(newAnalysisVariable(iQuery, lineChartDataModel.getResponseVariable(), role));
			}	else if (role.getRoleType().equalsIgnoreCase("subgroup")) {
				lineChartDataModel.setSubgroupVariable(newClassificationVariable(iQuery, role));
				if (role.getMissingEnabled()) {
					anyMissingEnabled = true;
				}
			}	else if (role.getRoleType().equalsIgnoreCase("row")) {
				lineChartDataModel.setRowVariable(newClassificationVariable(iQuery, lineChartDataModel.getRowVariable(), role));
			}	else if (role.getRoleType().equalsIgnoreCase("column")) {
				lineChartDataModel.setColumnVariable(newClassificationVariable(iQuery, lineChartDataModel.getColumnVariable(), role));
			}
			// <midpointValues>
			if (role.getCategorization() != null) {
				if  (role.getCategorization().getMidpointValues() != null) {
					Values values = role.getCategorization().getMidpointValues();
					String[] s = new String[values.getValues().size()];
					for (int iVal = 0; iVal < values.getValues().size(); iVal++)   {
						s[iVal] = ((Value) values.getValues().get(iVal)).getString();
					}
					// Midpoint strings are collected for every categorization, but only a role
					// whose type, not role type, is Category pushes them onto the category axis.
					if ("Category".equalsIgnoreCase(role.getType())) {
						lineChart.getGraphModel().getCategoryAxisModel().setCategories(s);
					}
				}
			}
		}
		// Without a category role, the data model is never attached to the chart.
		if (lineChartDataModel.getCategoryVariable() == null) {
			return;
		}
		if (anyMissingEnabled) {
			// Any category or subgroup role with missing values enabled switches the chart to this
			// missing-value policy code.
			lineChart.getGraphModel().setMissingPolicy(10201);
		}

		//if at least one of the category roles needs to be sorted then
		//sort on the response axis

		if ((needToSort) && (lineChartDataModel.getResponseVariable() != null)){
			// Sorting takes effect only when a response role was found; otherwise needToSort has
			// no effect.
			lineChartDataModel.setCategorySortVariable(lineChartDataModel.getResponseVariable());
		} 
		// The data model is attached only after all roles, the missing-value policy and the sort
		// have been set.
		lineChart.setDataModel(lineChartDataModel);
	}
}
