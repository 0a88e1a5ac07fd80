/*
 * Builds a LineChart from a Graph definition in a fixed order: inline style, then the optional
 * scheme list, then readGraph for plot styling, axes and legends, then readData for the table data
 * model, and last the title. readGraph returns the position string of each axis in document order,
 * which adapt passes on to readData. The static styleBy field is written in readGraph and checked
 * in readData, so readGraph must run first, and because the field is static its value persists
 * between adapt calls.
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

/**
 * Converts an Report Interchange Document <Chart> definition to a SAS Graphics Components LineChart.
 * 
 * 
 */
class LineChartAdapter extends GraphAdapter {

   /**
    * Set by readGraph only when the first chart is a Plot; otherwise it keeps whatever an earlier
    * adapt call stored.
    */
   private static String styleBy;

	/**
	 * Converts an Report Interchange Document <Chart> definition to a SAS Graphics Components LineChart.
	 * 
	 * @param chartSpec the chart definition.
	 * 
	 * @param schemeList  the style schemes to apply, or null.
	 * 
	 * @return a Swing visual implementation of the SAS Report definition.
	 * 
	 */
	public static LineChart adapt(Graph chartSpec, List schemeList) {

		LineChart lineChart = new LineChart();
		// Inline style and scheme list are applied before readGraph, so the Graph's own plot, axis
		// and legend settings are written after them.
		readInlineStyle(chartSpec.getInlineStyle(), lineChart);
		if ( schemeList != null)
			readSchemeList(schemeList, lineChart);
		// Stays null when the chart area has no Axes element.
		String axisPosition[]=readGraph(chartSpec, lineChart);
		readData(chartSpec, lineChart,axisPosition);
		setTitle(chartSpec, lineChart);
		return lineChart;

	}

	/**
	 * Copies the Graph's extension attributes, first plot, border, walls, axes and legends onto
	 * the chart's LineChartModel and returns the axis positions collected along the way.
	 */
	private static String[] readGraph(Graph chartSpec, LineChart lineChart) {

		LineChartModel graphModel = lineChart.getGraphModel();
		
		// Stays 0 when the style:dpiScale extension is absent; a non-numeric value makes the
		// Double constructor throw NumberFormatException.
		double dpiScale = 0;
		if(chartSpec.getAttributeExtensions().containsKey("style:dpiScale")){
			if(chartSpec.getAttributeExtensions().getProperty("style:dpiScale")!=null){
				dpiScale = (new Double(chartSpec.getAttributeExtensions().getProperty("style:dpiScale"))).doubleValue();
			}
		}
		// Text anti-aliasing is only turned off for the value "false" in any case; any other value
		// leaves the model's setting untouched.
		if(chartSpec.getAttributeExtensions().containsKey("style:antiAlias")){
			if(chartSpec.getAttributeExtensions().getProperty("style:antiAlias")!=null
					&& chartSpec.getAttributeExtensions().getProperty("style:antiAlias").equalsIgnoreCase("false")){
				graphModel.setAntialiasedText(false);
			}
		}

		graphModel.getResponseAxisBaselineModel().setPosition(Double.NaN);

		setGraphModel(graphModel, chartSpec);

		ChartArea chartArea = chartSpec.getChartAreaList().getChartArea();
		List charts = chartArea.getChartList().getCharts();
		// Only the first chart entry is read, and only if it is a Plot; any further charts are
		// ignored.
		if (!charts.isEmpty()) {
			Object chart = charts.get(0);
			if (chart instanceof Plot) {
				Plot plot = (Plot)chart;
            
            if (plot.getBreaksVisible())
               graphModel.setSkipMissing(true);
            

				if (plot.getLabelPosition() != null) {
				}
				
				styleBy = plot.getStyleBy();
				
				if (plot.getArea() != null) {
					setFillStyle(graphModel.getDataElementStyles().getFillStyles(), plot.getArea(), 0);
				}
				// The two constants choose the outside marker label content by text visibility;
				// the label text style is applied in both cases.
				if (plot.getLabels() != null) {
					if (plot.getLabels().getTextVisible()) {
						graphModel.setOutsideMarkerLabelContent(10603);
					}
					else { 
						graphModel.setOutsideMarkerLabelContent(10601);
					}
					setTextStyle(graphModel.getOutsideMarkerLabelTextStyle(), plot.getLabels(),dpiScale);
				}
				if (plot.getLine() != null) {
					setStrokeLineStyle(graphModel.getDataElementStyles().getLineStyles(), plot.getLine());
				}
				if (plot.getMarker() != null) {
					// Markers are only ever switched on here, never off; the marker style is
					// applied even when the marker is hidden.
					if (plot.getMarker().getMarkerVisible()) {
						graphModel.setMarkerEnabled(true);
					}
					setMarkerStyle(graphModel.getDataElementStyles().getMarkerStyles(), plot.getMarker());
				}
			}
		}

		if (chartArea.getChartBorderLine() != null) {
			setLineStyle(graphModel.getFrameLineStyle(), chartArea.getChartBorderLine());
		}

		Walls walls = chartArea.getWalls();
		if (walls != null) {
			setAxisWallModel(graphModel.getAxisWallModel(), walls);
		}

    String axisPosition[] = null;
    int count=0;
		
		// A null or "Response" role maps to the response axis and "Category" to the category axis;
		// any other role gets no model, but its position is still recorded so array slots follow
		// document order, e.g. axes [Category, Response] give {category position, response
		// position}.
		if (chartArea.getAxes() != null) {
			Iterator axisIter = chartArea.getAxes().getAxes().iterator();
      axisPosition = new String[chartArea.getAxes().getAxes().size()];
			while (axisIter.hasNext()) {
				AxisModel axisModel = null;
				Axis axis = (Axis)axisIter.next();
				if (axis.getRole() != null && !axis.getRole().equalsIgnoreCase("Response")) {
					if (axis.getRole().equalsIgnoreCase("Category")) {
						axisModel = graphModel.getCategoryAxisModel();
					}
				}
				else {
					axisModel = graphModel.getResponseAxisModel();
				}
				if (axisModel != null) {
					setAxisModel(axisModel, axis,dpiScale);
				}
        axisPosition[count++] = axis.getPosition();
			}
		}

		// Every legend is applied to the same LegendModel, so a later legend's settings are
		// written after an earlier one's.
		if (chartSpec.getLegends() != null) {
			Iterator legendIter = chartSpec.getLegends().getLegends().iterator();
			LegendModel legendModel = graphModel.getLegendModel();
			while (legendIter.hasNext()) {
				setLegendModel(legendModel, (Legend)legendIter.next(),dpiScale);
			}
		}
    
    return axisPosition;
	}

   /**
    * Builds the table data model from the Graph's roles and installs it on the chart only when a
    * query is found and a category variable was set.
    */
   private static void readData(Graph chartSpec, LineChart lineChart, String position[]) {

      LineChartTableDataModel dataModel = new LineChartTableDataModel(createTableModelAdapter(chartSpec));
      BusinessQuery query = null;
      Role role;
      Iterator roleIter = chartSpec.getRoles().iterator();
      boolean applyOrder = false;
      boolean hasTransformMissingRole=false;

      // Only the first ChartData element is used; List.get throws IndexOutOfBoundsException if the
      // list is empty.
      ChartData chartData = ((ChartData)chartSpec.getChartDataList().getChartDataElementList().get(0));
      try {
        // Takes the first business query of the first IQData whose name equals the ChartData's
        // data name; on MetadataException the trace is printed and query stays null, which ends
        // readData below.
        List list = chartSpec.getSASReport().getData().getIQDataList();
        for (int i=0; i<list.size(); i++) {
          IQData iqData = (IQData)list.get(i);
          if ( iqData.getName().equals(chartData.getDataName())) {
            query = iqData.getBusinessQuery(0);
            break;
          }
        }
      } catch (MetadataException e) {
        e.printStackTrace();
      }
      // Without a query no data model is set.
      if (query == null)
         return;

      // Statistics are turned off unless the query is set to return distinct values.
      if (!(query.getQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES) ))
      {
         dataModel.setStatisticEnabled(false);
      }

      // Row, column and response roles are merged with the variable already set, so several such
      // roles accumulate; category and subgroup roles replace it, and role types other than the
      // listed ones set no variable.
      while (roleIter.hasNext()) {
         role = (Role)roleIter.next();

         if (role.getRoleType().equalsIgnoreCase("category")) {
             dataModel.setCategoryVariable(newClassificationVariable(query, role));
             if (role.getMissingEnabled()){
               hasTransformMissingRole=true;
             }
             // Only the statistic sort orders set applyOrder; plain Ascending or Descending leave
             // it false.
             if ( role.getSortOrder() != null ) {
                 if (role.getSortOrder().equalsIgnoreCase("AscendingStatistic") ||
                     role.getSortOrder().equalsIgnoreCase("DescendingStatistic")) {
                     applyOrder = true;
                 }
             }
         }
         else if(!role.getRoleType().equalsIgnoreCase("response") && !role.getRoleType().equalsIgnoreCase("frequency")) {
             if (role.getRoleType().equalsIgnoreCase("subgroup")) {
                 dataModel.setSubgroupVariable(newClassificationVariable(query, role));
                 if (role.getMissingEnabled()){
                   hasTransformMissingRole=true;
                }
             }
             else {
                if (role.getRoleType().equalsIgnoreCase("row")) {
                    dataModel.setRowVariable(newClassificationVariable(query, dataModel.getRowVariable(), role));
                }
                else if (role.getRoleType().equalsIgnoreCase("column")) {
                    dataModel.setColumnVariable(newClassificationVariable(query, dataModel.getColumnVariable(), role));
                }
             }
         }
         else {
            dataModel.setResponseVariable(newAnalysisVariable(query, dataModel.getResponseVariable(), role));
         }
         
         // Midpoint values are copied as strings into the category axis, but only when the role's
         // getType, not its role type, is "Category".
         if (role.getCategorization() != null) {
            if (role.getCategorization().getMidpointValues() != null) {
               Values categories = role.getCategorization().getMidpointValues();
               String[] list = new String[categories.getValues().size()];
               for (int i=0; i<categories.getValues().size(); i++) {
                  list[i] = ((Value)categories.getValues().get(i)).getString();
               }
               if ("Category".equalsIgnoreCase(role.getType())) {
                  lineChart.getGraphModel().getCategoryAxisModel().setCategories(list);
               }
            }
         }
      }

      // Without a category variable neither the missing policy nor the data model is set.
      if(dataModel.getCategoryVariable() == null)
         return;
         
      // Set the missing policy if a category or subgroup role has missing values enabled
      if (hasTransformMissingRole)
        lineChart.getGraphModel().setMissingPolicy(10201);
    

		  if(styleBy != null){
		  }
		  // The statistic sort needs a response variable; if none was set the categories keep
		  // their default order.
		  if (applyOrder && dataModel.getResponseVariable() != null) {
			  // Sort the categories by the response
			  dataModel.setCategorySortVariable(dataModel.getResponseVariable());
      }
		
		  lineChart.setDataModel(dataModel);

	}

}
