/*
 * Turns a report Graph description into a BarLineChart that combines bars and line plots. adapt
 * creates the chart and applies inline style and the optional scheme list. It then runs readGraph,
 * which fills the chart's graph model from bars, plots, borders, walls, axes and legends, and
 * readData, which builds the table data model from the graph's roles. A HashMap shared by these
 * steps carries the bar's styleBy value and any non-category midpoint lists. readGraph must run
 * before readData because readData reads the styleBy entry that readBar stores. Last, adapt may
 * swap the column variable onto the category axis.
 */
package com.ralnoro.swing.visuals.dataexplorer;

import com.ralnoro.graphics.components.AxisModel;
import com.ralnoro.graphics.components.ClassificationVariable;
import com.ralnoro.graphics.components.GraphMatrixAxisModel;
import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.components.MarkerStyle;
import com.ralnoro.graphics.components.barlinechart.BarLineChart;
import com.ralnoro.graphics.components.barlinechart.BarLineChartModel;
import com.ralnoro.graphics.components.barlinechart.BarLineChartTableDataModel;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.BusinessQueryProperty;
import com.ralnoro.report.models.ViewElement;
import com.ralnoro.report.models.data.IQData;
import com.ralnoro.report.models.graph.Axis;
import com.ralnoro.report.models.graph.Bar;
import com.ralnoro.report.models.graph.ChartArea;
import com.ralnoro.report.models.graph.ChartData;
import com.ralnoro.report.models.graph.Graph;
import com.ralnoro.report.models.graph.Legend;
import com.ralnoro.report.models.graph.Plot;
import com.ralnoro.report.models.graph.Role;
import com.ralnoro.report.models.graph.Value;
import com.ralnoro.report.models.graph.Values;
import com.ralnoro.report.models.graph.Walls;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Holds only static methods; each read method writes into the chart's existing model objects
 * rather than returning new ones.
 */
class BarLineChartAdapter extends GraphAdapter {
  /**
   * Returns a new chart each call; a null scheme list only skips scheme reading, while the other
   * steps still run.
   */
  public static BarLineChart adapt(Graph graph, List list) {
    BarLineChart chart = new BarLineChart();
    GraphAdapter.readInlineStyle(graph.getInlineStyle(),chart);
    if (list != null) GraphAdapter.readSchemeList(list, chart);
    HashMap extendedTable = new HashMap();
    readGraph(graph,chart,extendedTable);
    readData(graph,chart,extendedTable);
    GraphAdapter.setTitle(graph, chart);

    // Figure out if we need to flip the variables to create an underpanel chart
    BarLineChartTableDataModel dataModel = (BarLineChartTableDataModel)chart.getDataModel();
    // These variables come from the data model that readData installed on the chart.
    ClassificationVariable catVar = dataModel.getCategoryVariable();
    ClassificationVariable subVar = dataModel.getSubgroupVariable();
    ClassificationVariable colVar = dataModel.getColumnVariable();
    // The swap needs four things: the category and subgroup variables are equal, a column variable
    // exists, and the category axis value text is hidden. Example: category Region, subgroup
    // Region, group Year and hidden category tick values make Year the category variable and clear
    // the column variable.
    if (catVar != null && subVar != null && catVar.equals(subVar) && colVar != null && 
      chart.getGraphModel().getCategoryAxisModel().getValueTextStyle().isVisible() == false) {
      // Flip the category and column axes
      dataModel.setCategoryVariable(dataModel.getColumnVariable());
      dataModel.setColumnVariable(null);
      // This is the same policy code that readBar sets for a stack value of "Off".
      chart.getGraphModel().setStackBarPolicy(10202);

      // Move model for the column axis to the category axis
      AxisModel categoryAxis = chart.getGraphModel().getCategoryAxisModel();
      GraphMatrixAxisModel columnAxis = chart.getGraphModel().getColumnAxisModel();
      // The axis styles and label are carried over so the moved variable keeps the look the column
      // axis had.
      categoryAxis.getValueTextStyle().apply(columnAxis.getValueTextStyle());
      categoryAxis.getLabelTextStyle().apply(columnAxis.getLabelTextStyle());
      categoryAxis.setLabel(columnAxis.getLabel());
      categoryAxis.setVisible(columnAxis.isVisible());
        
      // Move the categorization values
      if (extendedTable.get("groupCategorization")!= null) {
        categoryAxis.setCategories((String[])extendedTable.get("groupCategorization"));
      }
    }
    return chart;
  }

  private static void readGraph(Graph graph, BarLineChart chart, HashMap extendedTable) {
    BarLineChartModel graphModel = chart.getGraphModel();
    // The value stays 0 when the attribute is absent, and it is passed unchanged to every style
    // helper below. A non-numeric attribute makes new Double throw a NumberFormatException.
    double dpiScaling = 0;
    if (graph.getAttributeExtensions().containsKey("style:dpiScale") && graph.getAttributeExtensions().getProperty("style:dpiScale") != null) {
      dpiScaling = new Double(graph.getAttributeExtensions().getProperty("style:dpiScale")).doubleValue();
    }
    // Only an explicit "false", in any case, turns antialiased text off; any other value leaves
    // the model's setting alone.
    if (graph.getAttributeExtensions().containsKey("style:antiAlias") && graph.getAttributeExtensions().getProperty("style:antiAlias") != null) {
      if (graph.getAttributeExtensions().getProperty("style:antiAlias").equalsIgnoreCase("false")) {
        graphModel.setAntialiasedText(false);
      }
    }
    GraphAdapter.setGraphModel(graphModel,graph);

    // 2D views get dimension code 10100; every other view gets 10101.
    if (graph.isView2D()) {
      graphModel.setDimension(10100);
    } else {
      graphModel.setDimension(10101);
    }

    ChartArea area = graph.getChartAreaList().getChartArea();
    List chartList = area.getChartList().getCharts();
    
    // Each plot gets its own marker style index
    int plotIndex = 0;
    // plotIndex advances only for Plot elements, so bars take no marker slot. For example, the
    // list [Bar, Plot, Plot] gives the two plots indexes 0 and 1.
    for (int i = 0; i < chartList.size(); i++) {
      ViewElement current = (ViewElement)chartList.get(i);
      if (current instanceof Bar) {
        readBar(graphModel, (Bar)current, dpiScaling, extendedTable);
      } else if (current instanceof Plot) {
        readPlot(graphModel, (Plot)current, dpiScaling, plotIndex++);
      }
    }

    if (area.getChartBorderLine() != null) {
      GraphAdapter.setLineStyle(graphModel.getFrameLineStyle(),area.getChartBorderLine());
    }

    Walls walls = area.getWalls();
    if (walls != null) {
      GraphAdapter.setAxisWallModel(graphModel.getAxisWallModel(),walls);
    }
    
    if (area.getAxes() != null) {
      GraphMatrixAxisModel columnAxisModel =  graphModel.getColumnAxisModel();
      // The column axis model is passed to setAxisModel for every axis, whichever model is being
      // set.
      Iterator iter = area.getAxes().getAxes().iterator();
      while (iter.hasNext()) {
        AxisModel axisModel = null;
        Axis axis = (Axis)iter.next();
        // An axis with no role, or with role Response, feeds the response axis. A Category axis
        // feeds the category axis. Any other role gets no model, but it can still hide the
        // baseline.
        if (axis.getRole() == null || axis.getRole().equalsIgnoreCase("Response")) {
          axisModel = graphModel.getResponseAxisModel();
        } else {
          // Because this sits in the non-response branch, a hidden Category axis also hides the
          // response baseline.
          if (axis.getRole().equalsIgnoreCase("Category")) {
            axisModel = graphModel.getCategoryAxisModel();
          }
          // A hidden non-response axis also hides the response axis baseline
          if (!axis.isVisible() || (axis.getLine() != null && !axis.getLine().getLineVisible()) ) {
            graphModel.getResponseAxisBaselineModel().setVisible(false);
          }
        }

        if (axisModel != null) {
          GraphAdapter.setAxisModel(axisModel,columnAxisModel,axis,dpiScaling);
        }
      }
    }

    if (graph.getLegends() != null) {
      Iterator iter = graph.getLegends().getLegends().iterator();
      // Every legend is written into the one legend model, so with several legends the last one is
      // applied last.
      LegendModel legendModel = graphModel.getLegendModel();
      while(iter.hasNext()) {
        Legend legend = (Legend)iter.next();
        GraphAdapter.setLegendModel(legendModel, legend, dpiScaling);
      }
    }
  }

  public static void readBar(BarLineChartModel graphModel, Bar bar, double dpiScaling, HashMap extendedTable) {
    // An unrecognised shape name leaves the model's bar shape unchanged.
    if (bar.getBarShape() != null) {
      if (bar.getBarShape().equalsIgnoreCase("Block")) {
        graphModel.setBarShape(10300);
      } else if (bar.getBarShape().equalsIgnoreCase("Cylinder")) {
        graphModel.setBarShape(10301);
      }
    }

    if (bar.getBarSpace() != null) {
      graphModel.setBarWidthSpace(new GraphAdapter.GraphLength(bar.getBarSpace()));
    }
    if (bar.getBarWidth() != null) {
      graphModel.setBarWidth(new GraphAdapter.GraphLength(bar.getBarWidth()));
    }
    
    // This can only turn zero-height bars off; it never turns them back on.
    if (!bar.getIncludeZeroHeightBars()) {
      graphModel.setZeroHeightBarsVisible(false);
    } 
      
    // Labels and label statistic; the label position selects the inside or outside label content
    String labelEnum = null;
    String labelPosition = null;
    if (bar.getLabelPosition() != null) {
      labelPosition = bar.getLabelPosition();
    }
    // Top, Right, Outside or no position set the outside label content; Bottom, Left or Inside set
    // the inside content. Other positions or statistic names change nothing. For example, "Mean"
    // with "Inside" gives inside content 10615.
    if (bar.getLabelStatistic() != null) {
      labelEnum = bar.getLabelStatistic();
      if (labelPosition == null || labelPosition.equalsIgnoreCase("Top") || labelPosition.equalsIgnoreCase("Right") || labelPosition.equalsIgnoreCase("Outside")) {
        if (labelEnum.equalsIgnoreCase("None") || labelEnum.equalsIgnoreCase("Default")) {
          graphModel.setOutsideBarLabelContent(10603);
        } else if (labelEnum.equalsIgnoreCase("Sum")) {
          graphModel.setOutsideBarLabelContent(10614);
        } else if (labelEnum.equalsIgnoreCase("Mean")) {
          graphModel.setOutsideBarLabelContent(10615);
        } else if (labelEnum.equalsIgnoreCase("Percentage")) {
          graphModel.setOutsideBarLabelContent(10608);
        }
      } else if (labelPosition.equalsIgnoreCase("Bottom") || labelPosition.equalsIgnoreCase("Left") || labelPosition.equalsIgnoreCase("Inside")) {
        if (labelEnum.equalsIgnoreCase("None") || labelEnum.equalsIgnoreCase("Default")) {
          graphModel.setInsideBarLabelContent(10603);
        } else if (labelEnum.equalsIgnoreCase("Sum")) {
          graphModel.setInsideBarLabelContent(10614);
        } else if (labelEnum.equalsIgnoreCase("Mean")) {
          graphModel.setInsideBarLabelContent(10615);
        } else if (labelEnum.equalsIgnoreCase("Percentage")) {
          graphModel.setInsideBarLabelContent(10608);
        }
      }
    } else if (bar.getLabels() != null) {
      if (bar.getLabels().getTextVisible()) {
        graphModel.setOutsideBarLabelContent(10603);
      }
    }

    // "On" maps to 10201 and "Off" to 10202. Any other non-null string maps to 10200.
    if (bar.getStack() != null) {
      if (bar.getStack().equalsIgnoreCase("On")) {
        graphModel.setStackBarPolicy(10201);
      } else if (bar.getStack().equalsIgnoreCase("Off")) {
        graphModel.setStackBarPolicy(10202);
      } else {
        graphModel.setStackBarPolicy(10200);
      }
    }
    // The value is stored even when it is null. With several bars, the last bar's value is the one
    // readData sees.
    extendedTable.put("styleBy",bar.getStyleBy());
    // A threshold of exactly 0.0 is treated as unset.
    if (bar.getThresholdValue() != 0.0) {
      graphModel.setResponseAxisUpperThreshold(bar.getThresholdValue());
    }
    if (bar.getErrorBarFill() != null) {
      // Index 0 is passed to the fill helper for each of these fill styles.
      GraphAdapter.setFillStyle(graphModel.getDataElementStyles().getErrorFillStyles(),bar.getErrorBarFill(),0);
    }    
    if (bar.getFill() != null) {
      GraphAdapter.setFillStyle(graphModel.getBackgroundFillStyle(),bar.getFill(),0);
    }
    // This runs after the label statistic block and overwrites the outside content. Visible labels
    // reset it to 10603 and hidden ones set 10601. So "Sum" at Top with a Labels element ends as
    // 10603.
    if (bar.getLabels() != null) {
      if (bar.getLabels().getTextVisible()) {
        graphModel.setOutsideBarLabelContent(10603);
      } else {
        graphModel.setOutsideBarLabelContent(10601);
      }
      GraphAdapter.setAdvancedTextStyle(graphModel.getInsideBarLabelTextStyle(),bar.getLabels(),dpiScaling);
      GraphAdapter.setAdvancedTextStyle(graphModel.getOutsideBarLabelTextStyle(),bar.getLabels(),dpiScaling);
    }    
    if (bar.getOutline() != null) {
      GraphAdapter.setLineStyle(graphModel.getDataElementStyles().getOutlineLineStyle(),bar.getOutline());
    }
    
    // One threshold fill is applied to both the upper and lower threshold styles.
    if (bar.getThresholdFill() != null) {
      GraphAdapter.setFillStyle(graphModel.getDataElementStyles().getUpperThresholdFillStyle(),bar.getThresholdFill(),0);
      GraphAdapter.setFillStyle(graphModel.getDataElementStyles().getLowerThresholdFillStyle(),bar.getThresholdFill(),0);
    }
  }

  /**
   * Marker enabling is a single flag on the whole model, so the last plot that has a marker
   * decides it.
   */
  public static void readPlot(BarLineChartModel graphModel, Plot plot, double dpiScaling, int plotIndex) {
    if (plot.getMarker() != null) {
      if (plot.getMarker().getMarkerVisible()) {
        graphModel.setMarkerEnabled(true);
      } else {
        graphModel.setMarkerEnabled(false);
      }
      MarkerStyle[] stylePropArray = graphModel.getDataElementStyles().getMarkerStyles();
      // If the shared marker style array is too short for this plot, it is copied into an array of
      // length plotIndex+1. Only the slot at plotIndex gets a new MarkerStyle. For example, length
      // 1 and index 1 gives length 2 with slot 1 new.
      if (plotIndex >= stylePropArray.length) {
        MarkerStyle[] stylePropArrayClone = new MarkerStyle[plotIndex+1];
        MarkerStyle newStyle = new MarkerStyle();
        System.arraycopy(stylePropArray,0,stylePropArrayClone,0,stylePropArray.length);
        stylePropArrayClone[plotIndex] = newStyle;
        graphModel.getDataElementStyles().setMarkerStyles(stylePropArrayClone);
        stylePropArray = stylePropArrayClone;
      }
      // The style is read back through the getter so the grown array installed above is the one
      // used.
      GraphAdapter.setMarkerStyle(graphModel.getDataElementStyles().getMarkerStyles()[plotIndex], plot.getMarker());
    }
    if (plot.getLabels() != null) {
      // This follows the same rule as bar labels: visible gives 10603 and hidden gives 10601.
      if (plot.getLabels().getTextVisible()) {
        graphModel.setOutsideMarkerLabelContent(10603);
      } else {
        graphModel.setOutsideMarkerLabelContent(10601);
      }
      GraphAdapter.setAdvancedTextStyle(graphModel.getOutsideMarkerLabelTextStyle(),plot.getLabels(),dpiScaling);
    }
  }

  private static void readData(Graph graph, BarLineChart chart, HashMap extendedTable) {
    // The data model wraps a table adapter built from the graph. It is installed on the chart only
    // if a category variable is found.
    BarLineChartTableDataModel dataModel = new BarLineChartTableDataModel(GraphAdapter.createTableModelAdapter(graph));
    BusinessQuery query = null;

    List chartDataList = graph.getChartDataList().getChartDataElementList();
    // Each ChartData looks up the report data entry with the same name and takes its first
    // business query. The last match across all entries wins. If nothing matches or a
    // MetadataException occurs, query keeps its earlier value, possibly null, and every variable
    // below is built from it.
    for (Iterator chartDataIter = chartDataList.iterator(); chartDataIter.hasNext();) {
      ChartData chartData = (ChartData) chartDataIter.next();
      try {
        List modelData = graph.getSASReport().getData().getIQDataList();
        for (int i = 0; i < modelData.size(); i++) {
          IQData data = (IQData)modelData.get(i);
          if (data.getName().equals(chartData.getDataName())) {
            query = data.getBusinessQuery(0);
            break;
          }
        }
      } catch (MetadataException me) {
        // Ignore exceptions here. No query is a valid case
      }
    }
    

    boolean catSortByStatistic = false;
    boolean lineSortByStatistic = false;
    boolean missingEnabled = false;
    boolean ordered = false;
    List roleList = graph.getRoles();
    for(Iterator roleIter = roleList.iterator(); roleIter.hasNext();) {
      // This pass covers the graph's own roles. A sort order starting with "ascending" or
      // "descending", in any case, counts as ordered, so "AscendingStatistic" does too.
      Role role = (Role) roleIter.next();
      
      // An explicit ascending or descending sort order marks the data as ordered
      if (role.getSortOrder() != null) {
        if (role.getSortOrder().toLowerCase().startsWith("ascending") ||
          role.getSortOrder().toLowerCase().startsWith("descending")) {
            ordered = true;
        }
      }

      // Category and subgroup roles build fresh variables. The response, line_response, group, row
      // and column roles pass the current variable into the helper.
      if (role.getRoleType().equalsIgnoreCase("category")) {
        dataModel.setCategoryVariable(GraphAdapter.newClassificationVariable(query, role));
        if (role.getMissingEnabled()) missingEnabled = true;
        if (role.getSortOrder() != null) {
          if (role.getSortOrder().equalsIgnoreCase("AscendingStatistic") || role.getSortOrder().equalsIgnoreCase("DescendingStatistic")) {
            catSortByStatistic = true;
          }
        }
      } else if (role.getRoleType().equalsIgnoreCase("response")) {
        dataModel.setBarResponseVariable(GraphAdapter.newAnalysisVariable(query, dataModel.getBarResponseVariable(), role));
      } else if (role.getRoleType().equalsIgnoreCase("line_response")) {
        dataModel.setLineResponseVariable(GraphAdapter.newAnalysisVariable(query, dataModel.getLineResponseVariable(), role));
      } else if (role.getRoleType().equalsIgnoreCase("group")) {
        dataModel.setColumnVariable(GraphAdapter.newClassificationVariable(query, dataModel.getColumnVariable(), role));
      } else if (role.getRoleType().equalsIgnoreCase("subgroup")) {
        dataModel.setSubgroupVariable(GraphAdapter.newClassificationVariable(query, role));
        if (role.getMissingEnabled()) missingEnabled = true;
      } else if (role.getRoleType().equalsIgnoreCase("row")) {
        dataModel.setRowVariable(GraphAdapter.newClassificationVariable(query, dataModel.getRowVariable(), role));
      }else if (role.getRoleType().equalsIgnoreCase("column")) {
        dataModel.setColumnVariable(GraphAdapter.newClassificationVariable(query, dataModel.getColumnVariable(), role));
      }
      if (role.getCategorization() != null && 
          role.getCategorization().getMidpointValues() != null) {
        Values valueArray = role.getCategorization().getMidpointValues();
        String[] values = new String[valueArray.getValues().size()];
        for (int valueIter = 0; valueIter < valueArray.getValues().size(); valueIter++) {
          values[valueIter] = ((Value)valueArray.getValues().get(valueIter)).getString();
        }
        
        // If the role type is 'Category' then the categorization goes in the category axis model.
        if ("Category".equalsIgnoreCase(role.getType())) {
          chart.getGraphModel().getCategoryAxisModel().setCategories(values);
        } else {
          // otherwise save it in the extended table for later if an axis swap occurs
          String categoryKey = role.getRoleType().toLowerCase() + "Categorization";
          extendedTable.put(categoryKey,values);
        }
        
      }
      
    }
    // Only the second ChartData entry is consulted here, and later entries are ignored. Its
    // category role replaces the category variable only when sorted by statistic. Its response
    // role feeds the line response variable.
    if (chartDataList.size() > 1) {
      ChartData nextChartData = (ChartData)chartDataList.get(1);
      List secondRoleList = nextChartData.getRoleList().getRoles();
      for (Iterator roleIter = secondRoleList.iterator(); roleIter.hasNext();) {
        Role role = (Role) roleIter.next();
        
        if (role.getSortOrder() != null) {
          if (role.getSortOrder().toLowerCase().startsWith("ascending") ||
              role.getSortOrder().toLowerCase().startsWith("descending")) {
              ordered = true;
          }
        }

        if (role.getRoleType().equalsIgnoreCase("category")) {
          if (role.getSortOrder() != null) {
            if (role.getSortOrder().equalsIgnoreCase("AscendingStatistic") || role.getSortOrder().equalsIgnoreCase("DescendingStatistic")) {
              dataModel.setCategoryVariable(GraphAdapter.newClassificationVariable(query, role));
              lineSortByStatistic = true;
            }
          }
        } else if (role.getRoleType().equalsIgnoreCase("response")) {
          dataModel.setLineResponseVariable(GraphAdapter.newAnalysisVariable(query, dataModel.getLineResponseVariable(), role));
        }
      }
    }

    // Without a category variable, the chart keeps whatever data model it had, and the missing,
    // style and sort settings below are not applied.
    if (dataModel.getCategoryVariable() == null) {
      return;
    }
    
    if (missingEnabled) {
      chart.getGraphModel().setMissingPolicy(10201);
    }
    
    // A bar styled by Category styles elements by the category variable itself.
    if (extendedTable.get("styleBy") != null && ((String)extendedTable.get("styleBy")).equalsIgnoreCase("Category")) {
      dataModel.setStyleByVariable(dataModel.getCategoryVariable());
    }
    
    // A statistic sort from the category role takes precedence over one from the second data set's
    // category role.
    if (catSortByStatistic) {
      dataModel.setCategorySortVariable(dataModel.getBarResponseVariable());
    } else if (lineSortByStatistic) {
      dataModel.setCategorySortVariable(dataModel.getLineResponseVariable());
    }
          
    // If the query is not sorted in any way and a subgroup is present, disable the statistic
    // unless the query returns distinct values.
    if (!ordered && dataModel.getBarResponseVariable() != null && dataModel.getLineResponseVariable() != null && dataModel.getSubgroupVariable() != null) {
      // The statistic stays enabled only when the query exists and reports that it returns
      // distinct values.
      if (query == null || !query.getQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES)) {
        dataModel.setStatisticEnabled(false);
      }
    }
    // The model is set on the chart last, after every variable and policy above is configured.
    chart.setDataModel(dataModel);
  }
}
