package com.ralnoro.swing.visuals.dataexplorer;

import com.ralnoro.graphics.components.AxisModel;
import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.components.radarchart.RadarChart;
import com.ralnoro.graphics.components.radarchart.RadarChartModel;
import com.ralnoro.graphics.components.radarchart.RadarChartTableDataModel;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.report.models.ViewElement;
import com.ralnoro.report.models.data.IQData;
import com.ralnoro.report.models.graph.Axis;
import com.ralnoro.report.models.graph.ChartArea;
import com.ralnoro.report.models.graph.ChartData;
import com.ralnoro.report.models.graph.Graph;
import com.ralnoro.report.models.graph.Legend;
import com.ralnoro.report.models.graph.Radar;
import com.ralnoro.report.models.graph.Role;
import com.ralnoro.report.models.graph.Walls;

import java.util.Iterator;
import java.util.List;

/**
 * The RadarChartAdapter class contains code to read the 
 * the ChartXML-Graph and to create a RadarChart.
 */
class RadarChartAdapter extends GraphAdapter {

	/**
	 * Read the ChartML document and create a RadarChart
	 * @param graph A ChartXML-Graph index object
	 * @param schemes the scheme list, may be null
	 * @return RadarChart from a ChartML input XML
	 */
	public static RadarChart adapt(Graph graph, List schemes) {

		// create a new RadarChart and configure style, schemes, graph, data and title
		RadarChart chart = new RadarChart();

		// Inline style is read first, then the optional schemes, the graph settings, the data
		// model and the title.
		readInlineStyle(graph.getInlineStyle(), chart);
		
		if (schemes != null) {
			readSchemeList(schemes, chart);
		}
		readGraph(graph, chart);
		// Runs after readGraph and installs a new data model built from the graph's roles.
		readData(chart, graph);
		setTitle(graph, chart); 
		
		return chart;
	}


	/**
	 * Read the graph section of the ChartXML document and convert it to a RadarChartModel.
	 */
	private static void readGraph(Graph graph, RadarChart chart) {
		RadarChartModel model = chart.getGraphModel();
		// Stays 0 when the attribute is missing or null, and that 0 is then passed to every axis
		// and legend. A value that is not numeric throws NumberFormatException out of adapt.
		double dpiScale = 0;
		if (graph.getAttributeExtensions().containsKey("style:dpiScale")) {
			if (graph.getAttributeExtensions().getProperty("style:dpiScale") != null) {
				dpiScale = new Double(graph.getAttributeExtensions().getProperty("style:dpiScale")).doubleValue();
			}
		}
		// Text antialiasing is turned off only by an explicit "false" in any case; otherwise the
		// model keeps its setting.
		if (graph.getAttributeExtensions().containsKey("style:antiAlias")) {
			if (graph.getAttributeExtensions().getProperty("style:antiAlias") != null) {
				if (graph.getAttributeExtensions().getProperty("style:antiAlias").equalsIgnoreCase("false")) {
					model.setAntialiasedText(false);
				}
			}
		}
		setGraphModel(model, graph);
		ChartArea chartArea = graph.getChartAreaList().getChartArea();
		List chartList = chartArea.getChartList().getCharts();
		// Only the first chart in the list is read. If the list is empty or that chart is not a
		// Radar, the radar type and start angle keep their model values.
		if (!chartList.isEmpty()) {
			com.ralnoro.report.models.ViewElement obj =  (ViewElement) chartList.get(0);
			if ((Object) obj instanceof Radar) {
				Radar radar = (Radar) (Object) obj;
				// A star type not matched below leaves the radar type unchanged.
				if (radar.getStarType() != null) {
					if (radar.getStarType().equalsIgnoreCase("Radial")) {
						model.setRadarType(10900);
					}
					else if (radar.getStarType().equalsIgnoreCase("Spoke")) {
						model.setRadarType(10901);
					}
					else if (radar.getStarType().equalsIgnoreCase("Polygon")) {
						model.setRadarType(10902);
					}
					else if (radar.getStarType().equalsIgnoreCase("Wedge")) {
						model.setRadarType(10903);
					}
				}
				// A start angle of 0 counts as unset and keeps the model's value.
				if (radar.getStartAngle() != 0) {
					model.setStartAngle(radar.getStartAngle());
				}
			}
		}
		
		if (chartArea.getChartBorderLine() != null) {
			setLineStyle(model.getFrameLineStyle(), chartArea.getChartBorderLine());
		}
		Walls walls = chartArea.getWalls();
		if (walls != null) {
			setAxisWallModel(model.getAxisWallModel(), walls);
		}
		
		if (chartArea.getAxes() != null) {			
			List axesList = chartArea.getAxes().getAxes();
			
			for (Iterator i = axesList.iterator(); i.hasNext();) {
				AxisModel am = null;
				Axis axis = (Axis) i.next();

				// Axes with no role, or with role "Response" in any case, all configure the one
				// axis model in turn. Axes with other roles are skipped.
				if (axis.getRole() == null) {
					am = model.getAxisModel();
				} 
				else if (axis.getRole() != null && axis.getRole().equalsIgnoreCase("Response")) {
					am = model.getAxisModel();
				}

				if (am != null) {
					setAxisModel(am, axis, dpiScale);
				}
			}
		}

		if (graph.getLegends() != null) {
			List legendList = graph.getLegends().getLegends();
			Iterator ite = legendList.iterator();
			// Every legend in the list is applied, in order, to the same color legend model.
			LegendModel lm = model.getColorLegendModel();
			while (ite.hasNext()) {
				setLegendModel(lm, (Legend) ite.next(), dpiScale);
			}
		}
	}


	/**
	 * Read data section of the ChartML document and convert it to RadarChartTableDataModel
	 */
	private static void readData(RadarChart chart, Graph graph) {

		// Create the RadarChartTableDataModel
		RadarChartTableDataModel model = new RadarChartTableDataModel(createTableModelAdapter(graph));
		BusinessQuery businessQuery = null;
		
		// Only the first chart data element is used; an empty list throws
		// IndexOutOfBoundsException.
		ChartData chartData = (ChartData) graph.getChartDataList().getChartDataElementList().get(0);
		try {
			List iqDatas = graph.getSASReport().getData().getIQDataList();
	
			// Takes the first IQData whose name matches. With no match or a MetadataException,
			// businessQuery stays null and is passed on as null.
			for (int i=0; i<iqDatas.size(); i++) {
				IQData iqData = (IQData) iqDatas.get(i);
				if (iqData.getName().equals(chartData.getDataName())) {
					businessQuery = iqData.getBusinessQuery(0);
					break;
				}
			}
		}
		catch (MetadataException me) {
			me.printStackTrace();
		}
		
		List roles = graph.getRoles();
		for (Iterator i = roles.iterator(); i.hasNext();) {
			Role role = (Role) i.next();
	
			// Supported roles depend on the type of chart implementation:
	
			// use category to differentiate categories/levels of numeric response
			if (role.getRoleType().equalsIgnoreCase("category")) {
				model.setCategoryVariable(newClassificationVariable(businessQuery,role));
			} 
			else if (role.getRoleType().equalsIgnoreCase("response")) { 
				// The response, group, row and column builders receive the variable already set by
				// an earlier role. Category and subgroup are simply replaced.
				model.setResponseVariable(newAnalysisVariable(businessQuery,model.getResponseVariable(),role));
			} 
			else if (role.getRoleType().equalsIgnoreCase("group")) {
				// "group", "column" and "acrosschart" roles all write the same column variable.
				model.setColumnVariable(newClassificationVariable(businessQuery,model.getColumnVariable(),role));
			} 
			else if (role.getRoleType().equalsIgnoreCase("subgroup")) {
				model.setSubgroupVariable(newClassificationVariable(businessQuery,role));
			
			} 
			// a classification variable _across_ rows, creates a new graph per classification level
			else if (role.getRoleType().equalsIgnoreCase("row") || role.getRoleType().equalsIgnoreCase("downchart")) {
				model.setRowVariable(newClassificationVariable(businessQuery,model.getRowVariable(),role));
	
			} 
			// a classification variable _across_ columns, creates a new graph per classification level
			else if (role.getRoleType().equalsIgnoreCase("column") || role.getRoleType().equalsIgnoreCase("acrosschart")) {
				model.setColumnVariable(newClassificationVariable(businessQuery,model.getColumnVariable(),role));
			}
		}
		chart.setDataModel(model);
	}
}
