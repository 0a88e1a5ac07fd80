/*
 * Builds a ScatterPlot component from a report Graph model. adapt applies any color schemes first.
 * readGraph then copies the graph settings, plots, border, walls, axes, legends and inline style
 * into the plot's ScatterPlotModel. readData maps the chart data roles onto a
 * ScatterPlotTableDataModel, and the title is set last. readGraph calls readPlot once per Plot
 * child, passing a running index that picks which per-series fill, line and marker style slot is
 * filled. The dpiScale read from the graph attributes is passed to the plot, axis and legend
 * setters.
 */
package com.ralnoro.swing.visuals.dataexplorer;

import com.ralnoro.graphics.components.AxisModel;
import com.ralnoro.graphics.components.FillStyle;
import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.components.MarkerStyle;
import com.ralnoro.graphics.components.StrokeLineStyle;
import com.ralnoro.graphics.components.scatterplot.ScatterPlot;
import com.ralnoro.graphics.components.scatterplot.ScatterPlotModel;
import com.ralnoro.graphics.components.scatterplot.ScatterPlotTableDataModel;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.report.models.ViewElement;
import com.ralnoro.report.models.data.IQData;
import com.ralnoro.report.models.graph.Axis;
import com.ralnoro.report.models.graph.ChartArea;
import com.ralnoro.report.models.graph.ChartData;
import com.ralnoro.report.models.graph.Graph;
import com.ralnoro.report.models.graph.Legend;
import com.ralnoro.report.models.graph.Plot;
import com.ralnoro.report.models.graph.Role;
import com.ralnoro.report.models.graph.Walls;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ScatterPlotAdapter extends GraphAdapter {
  /**
   * This method is used to convert the Graph model into the chart component.
   */
  public static ScatterPlot adapt(Graph graph, List schemeList) {
    ScatterPlot sp = new ScatterPlot();
    // Set the schemes first so that the graph settings read afterwards
    // override the scheme defaults
    if (schemeList != null) {
      GraphAdapter.readSchemeList(schemeList, sp);
    }
    
    readGraph(graph, sp);
    // If the report has no default query, readData returns early and sp keeps the data model it
    // was created with.
    readData(sp, graph);
    GraphAdapter.setTitle(graph,sp);
    
    return sp;
  }
  
  /**
   * Reads the style:dpiScale and style:antiAlias extension attributes and applies the general
   * graph settings. It then applies the chart area's plots, border, walls, axes and legends, and
   * finally the graph's inline style, which is read after everything above.
   */
  private static void readGraph(Graph graph, ScatterPlot sp) {
    ScatterPlotModel spm = sp.getGraphModel();

    // Stays 0 when the attribute is missing or null; the value is passed unchanged to every
    // readPlot, axis and legend call below.
    double dpiScale = 0;
    //  Font scaling
    if (graph.getAttributeExtensions().containsKey("style:dpiScale") &&
        graph.getAttributeExtensions().getProperty("style:dpiScale") != null) {
      // Text that is not a number makes the Double constructor throw NumberFormatException, which
      // is not caught here or in adapt.
      dpiScale = new Double(graph.getAttributeExtensions().getProperty("style:dpiScale")).doubleValue();
    }
    //  Set antialiasing
    if (graph.getAttributeExtensions().containsKey("style:antiAlias") &&
        graph.getAttributeExtensions().getProperty("style:antiAlias") != null
        && graph.getAttributeExtensions().getProperty("style:antiAlias").equalsIgnoreCase("false")) {
      // Antialiased text is only switched off for the value false, ignoring case; any other value
      // leaves the model's default.
      spm.setAntialiasedText(false);
    }
    GraphAdapter.setGraphModel(spm,graph);
    
    ChartArea chartArea = graph.getChartAreaList().getChartArea();
    List children = chartArea.getChartList().getCharts();
    // Counts only Plot children, so for children [Plot, X, Plot], where X is any non-Plot element,
    // the plots get indices 0 and 1, not 0 and 2.
    int pIndex = 0;
    for (int i = 0; i < children.size(); i++) {
      ViewElement ve = (ViewElement) children.get(i);
      if (ve instanceof Plot) {
        readPlot(spm, (Plot) ve, dpiScale, pIndex++);
      }
    }
    if (chartArea.getChartBorderLine() != null) {
      GraphAdapter.setLineStyle(spm.getFrameLineStyle(), chartArea.getChartBorderLine());
    }
    
    Walls walls = chartArea.getWalls();
    if (walls != null) {
      GraphAdapter.setAxisWallModel(spm.getAxisWallModel(), walls);
    }

    if (chartArea.getAxes() != null) {

      List axisList = chartArea.getAxes().getAxes();
      Iterator i = axisList.iterator();
      for (; i.hasNext();) {
        AxisModel am = null;
        Axis a = (Axis) i.next();
        // A null role or Response maps to the Y axis and Category to the X axis; any other role
        // leaves am null and the axis is skipped. Several axes with the same role are all applied
        // to one model in list order.
        if (a.getRole() == null || a.getRole().equalsIgnoreCase("Response")) {
          am = spm.getYAxisModel();
        }
        else if (a.getRole().equalsIgnoreCase("Category")) {
          am = spm.getXAxisModel();
        }
        if (am != null) {
          GraphAdapter.setAxisModel(am, a, dpiScale);
        }
      }
    }
    if (graph.getLegends() != null) {
      List legendList = graph.getLegends().getLegends();
      for (int i = 0; i < legendList.size(); i++) {
        LegendModel lm = null;

        Legend l = (Legend) legendList.get(i);
        // A legend with no role configures the shape legend and one with role Color the color
        // legend; others are ignored.
        if (l.getRole() == null) {
          lm = spm.getShapeLegendModel();
        }
        else if (l.getRole().equalsIgnoreCase("Color")) {
          lm = spm.getColorLegendModel();
        }
        if (lm != null) {
          GraphAdapter.setLegendModel(lm, l, dpiScale);
        }
      }
    }

    readInlineStyle(graph.getInlineStyle(),sp);
  }
  
  private static void readData(ScatterPlot sp, Graph graph) {
    // The data model wraps a table model adapter created from the graph; the loop below only
    // assigns its variables.
    ScatterPlotTableDataModel spdm = new ScatterPlotTableDataModel(GraphAdapter.createTableModelAdapter(graph));
    BusinessQuery currentQuery = null;
    
    try {
      // The first business query of the first IQData is the fallback for chart data whose name
      // matches no IQData. If it throws MetadataException, the method returns before setDataModel
      // is reached.
      currentQuery = ((IQData) graph.getSASReport().getData().getIQDataList().get(0)).getBusinessQuery(0);
    }
    catch (MetadataException e) {
      // there is no default query for this report.
      return;
    }
    
    List chartDataList = graph.getChartDataList().getChartDataElementList();
    
    // Holds each variable ID already mapped, so a variable named by several roles or chart data
    // elements is assigned only for the first role that names it; roles of unmatched types still
    // record their ID.
    List variableIDList = new ArrayList();
    
    for (Iterator i=chartDataList.iterator();i.hasNext();) {
      ChartData cd = (ChartData) i.next();
      
      // The query found for a chart data stays in use for the following ones
      try {
        List iqDataList = graph.getSASReport().getData().getIQDataList();
        for (int j=0;j<iqDataList.size(); j++) {
          IQData iqData = (IQData) iqDataList.get(j);
          // The first IQData whose name equals the chart data's data name wins; a
          // MetadataException from its getBusinessQuery leaves currentQuery as it was.
          if (iqData.getName().equals(cd.getDataName())) {
            currentQuery = iqData.getBusinessQuery(0); 
            break;
          }
        }
      }
      catch (MetadataException e) {
        // the query was not defined for the current chart data
      }
      for (Iterator it = cd.getRoleList().getRoles().iterator();it.hasNext();) {
        Role r = (Role)it.next();
        if (variableIDList.contains(r.getVariableID())) { continue; }
        else { variableIDList.add(r.getVariableID()); }
        // Role types are compared ignoring case; category and x both set the X variable, so a
        // later one replaces the earlier.
        if (r.getRoleType().equalsIgnoreCase("category")) {
          spdm.setXVariable(GraphAdapter.newPlotVariable(currentQuery, r));
        }                                                                                         
        else if (r.getRoleType().equalsIgnoreCase("x")) {
          spdm.setXVariable(GraphAdapter.newPlotVariable(currentQuery, r));
        }
        else if (r.getRoleType().equalsIgnoreCase("response")) {
          // The Y, Y2, row and column cases pass the variable already set, so the factory method
          // receives it along with the new role, while X and group are built from the role alone.
          spdm.setYVariable(GraphAdapter.newPlotVariable(currentQuery, spdm.getYVariable(), r));
        }                                                                                          
        else if (r.getRoleType().equalsIgnoreCase("y")) {
          spdm.setYVariable(GraphAdapter.newPlotVariable(currentQuery, spdm.getYVariable(), r));
        }
        else if (r.getRoleType().equalsIgnoreCase("y2")) {
          spdm.setY2Variable(GraphAdapter.newPlotVariable(currentQuery, spdm.getY2Variable(), r));
        }
        else if (r.getRoleType().equalsIgnoreCase("subgroup")) {
          spdm.setGroupVariable(GraphAdapter.newClassificationVariable(currentQuery, r));
        }
        else if (r.getRoleType().equalsIgnoreCase("row")) {
          spdm.setRowVariable(GraphAdapter.newClassificationVariable(currentQuery, spdm.getRowVariable(), r));
        }
        else if (r.getRoleType().equalsIgnoreCase("column")) {
          spdm.setColumnVariable(GraphAdapter.newClassificationVariable(currentQuery, spdm.getColumnVariable(), r));
        }
      }
    }
    sp.setDataModel(spdm);
  }

  /**
   * Fills slot index of the model's per-series fill, line and marker style arrays from this plot.
   * The marker-label text styles and the needle line style are shared by all plots, so the last
   * plot that sets them decides them.
   */
  private static void readPlot(ScatterPlotModel model,
                                              Plot plot,
                                              double dpiScale,
                                              int index) {
    if (plot.getLabelPosition() != null) {
      // TODO: read marker labels
    }
    if (plot.getNeedleOrientation() != null) {
      // TODO: Support needle orientation
    }
    if (plot.getArea() != null) {
      FillStyle[] fillStyles = model.getDataElementStyles().getFillStyles();
      // Example: index 3 with two existing styles gives an array of length 4 with slots 0 and 1
      // copied, a new FillStyle in slot 3 and slot 2 left null. An index already in range reuses
      // the existing style object.
      if (index >= fillStyles.length) {
        // If index is out of range, resize the array
        FillStyle[] newArray = new FillStyle[index+1];
        FillStyle newStyle = new FillStyle();
        System.arraycopy(fillStyles,0,newArray,0,fillStyles.length);
        newArray[index] = newStyle;
        model.getDataElementStyles().setFillStyles(newArray);
        fillStyles = newArray;
      }
      FillStyle fillStyle = fillStyles[index];
      GraphAdapter.setFillStyle(fillStyle, plot.getArea(),0);
    }
    if (plot.getLabels() != null) {
      // The same label settings go to both the top and bottom marker label text styles.
      GraphAdapter.setTextStyle(model.getTopMarkerLabelTextStyle(), plot.getLabels(), dpiScale);
      GraphAdapter.setTextStyle(model.getBottomMarkerLabelTextStyle(), plot.getLabels(), dpiScale);
    }
    if (plot.getLine() != null) {
      StrokeLineStyle[] lineStyles = model.getDataElementStyles().getLineStyles();
      // Grows the line style array the same way as the fill styles above.
      if (index >= lineStyles.length) {
        // If index is out of range, resize the array
        StrokeLineStyle[] newArray = new StrokeLineStyle[index+1];
        StrokeLineStyle newStyle = new StrokeLineStyle();
        System.arraycopy(lineStyles,0,newArray,0,lineStyles.length);
        newArray[index] = newStyle;
        model.getDataElementStyles().setLineStyles(newArray);
        lineStyles = newArray;
      }
      StrokeLineStyle lineStyle = lineStyles[index];
      GraphAdapter.setStrokeLineStyle(lineStyle, plot.getLine());
    }
    if (plot.getMarker()!= null) {
      MarkerStyle[] markerStyles = model.getDataElementStyles().getMarkerStyles();
      // Grows the marker style array the same way as the fill styles above.
      if (index >= markerStyles.length) {
        // If index is out of range, resize the array
        MarkerStyle[] newArray = new MarkerStyle[index+1];
        MarkerStyle newStyle = new MarkerStyle();
        System.arraycopy(markerStyles,0,newArray,0,markerStyles.length);
        newArray[index] = newStyle;
        model.getDataElementStyles().setMarkerStyles(newArray);
        markerStyles = newArray;
      }
      MarkerStyle markerStyle = markerStyles[index];
      GraphAdapter.setMarkerStyle(markerStyle, plot.getMarker());
    }
    if (plot.getNeedle() != null) {
      GraphAdapter.setLineStyle(model.getNeedleLineStyle(), plot.getNeedle());
    }
  }
  
}
