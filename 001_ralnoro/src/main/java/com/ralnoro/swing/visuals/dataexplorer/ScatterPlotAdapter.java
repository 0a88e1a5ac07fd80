/*
 * Converts a report Graph description into a ScatterPlot component with its styles, axes, legends
 * and table data model. adapt runs the steps in a fixed order: inline style, then the optional
 * style schemes, then readGraph for the model properties, readData for the variables, and finally
 * the title. readGraph walks the chart list once and gives each Plot, HighLow or Box a running
 * index. That index picks the per-element style slot the chart writes, and the style arrays are
 * grown when they are too short. readData binds each chart role's variable to the query of the
 * data item it names, falling back to the first data item's query.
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
import com.ralnoro.report.models.data.IQData;
import com.ralnoro.report.models.graph.Axis;
import com.ralnoro.report.models.graph.Box;
import com.ralnoro.report.models.graph.ChartArea;
import com.ralnoro.report.models.graph.ChartData;
import com.ralnoro.report.models.graph.Graph;
import com.ralnoro.report.models.graph.HighLow;
import com.ralnoro.report.models.graph.Legend;
import com.ralnoro.report.models.graph.Plot;
import com.ralnoro.report.models.graph.Role;
import com.ralnoro.report.models.graph.Walls;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ScatterPlotAdapter extends GraphAdapter {
    /**
     * vizStyleRuleModels may be null, in which case scheme styling is skipped.
     */
    public static ScatterPlot adapt(Graph graph, List vizStyleRuleModels) {
        ScatterPlot scatterPlot = new ScatterPlot();
        //- Read inline style for this graph
        readInlineStyle(graph.getInlineStyle(), scatterPlot);

        //- Apply the style scheme list, if any
        if (vizStyleRuleModels != null)
            readSchemeList(vizStyleRuleModels, scatterPlot);

        //- Finish by setting the graph properties, data and title
        readGraph(graph, scatterPlot);
        readData(scatterPlot, graph);
        setTitle(graph, scatterPlot);
        return scatterPlot;
    }
    
    private static void readGraph(Graph graphModel, ScatterPlot scatterPlot) {

        ScatterPlotModel scatterPlotModel = scatterPlot.getGraphModel();
        // Stays 0.0 unless the graph carries a style:dpiScale attribute, and is passed to every
        // axis, legend and text style set below. For example, "1.5" parses to 1.5, while a
        // non-numeric value makes the Double constructor throw NumberFormatException.
        double scale = 0.0;
		
		// dpi attribute extension
		if (graphModel.getAttributeExtensions().containsKey("style:dpiScale") &&
            graphModel.getAttributeExtensions().getProperty("style:dpiScale") != null) {
        	scale = new Double(graphModel.getAttributeExtensions().getProperty("style:dpiScale")).doubleValue();
        }
        
        // antialias attribute extension
        if (graphModel.getAttributeExtensions().containsKey("style:antiAlias") &&
            graphModel.getAttributeExtensions().getProperty("style:antiAlias") != null &&
            graphModel.getAttributeExtensions().getProperty("style:antiAlias").equalsIgnoreCase("false")) {
        	// Only an explicit "false", in any letter case, turns antialiased text off. Any other
        	// value, or a missing attribute, leaves the model's setting as it was.
        	scatterPlotModel.setAntialiasedText(false);
        }
        
        setGraphModel(scatterPlotModel, graphModel);

        // index advances only for Plot, HighLow and Box entries, so other chart types take no
        // style slot. For [Plot, other, Box], the Plot writes slot 0 and the Box writes slot 1.
        int index = 0;
        ChartArea chartArea = graphModel.getChartAreaList().getChartArea();
        List plots = chartArea.getChartList().getCharts();
        for (int i = 0; i < plots.size(); i++) {
            Object object = plots.get(i);
            if (object instanceof Plot) {
                Plot plot = (Plot) object;
                readPlot(scatterPlotModel, plot, scale, index++);
            } else if (object instanceof HighLow) {
                HighLow highLow = (HighLow) object;
                readHighLow(scatterPlotModel, highLow, scale, index++);
            } else if (object instanceof Box) {
                Box box = (Box) object;
                readBox(scatterPlotModel, box, scale, index++);
            }
        }

        if (chartArea.getChartBorderLine() != null)
            setLineStyle(scatterPlotModel.getFrameLineStyle(), chartArea.getChartBorderLine());
        Walls walls = chartArea.getWalls();
        if (walls != null) {
            setAxisWallModel(scatterPlotModel.getAxisWallModel(), walls);
        }
        AxisModel xModel, yModel, y2Model;
        if (chartArea.getAxes() != null) {
            for (Iterator axes_Iterator = chartArea.getAxes().getAxes().iterator(); axes_Iterator.hasNext();) {
                // Reset for each axis so that one Axis configures at most one model and no model
                // carries over from the previous iteration.
                xModel = yModel = y2Model = null;
                Axis axis = (Axis) axes_Iterator.next();
                // A missing role counts as Response. Response goes to Y, or to Y2 when the
                // position is Right in any letter case; Category goes to X, and any other role is
                // ignored.
                if (axis.getRole() == null || axis.getRole().equalsIgnoreCase("Response")) {
                	if ("Right".equalsIgnoreCase(axis.getPosition()))
                		y2Model = scatterPlotModel.getY2AxisModel();
                	else
                		yModel = scatterPlotModel.getYAxisModel();
                } else if (axis.getRole().equalsIgnoreCase("Category")) {
                    xModel = scatterPlotModel.getXAxisModel();
                }
                if (xModel != null)
                    setAxisModel(xModel, axis, scale);
                if (yModel != null)
                    setAxisModel(yModel, axis, scale);
                if (y2Model != null)
                    setAxisModel(y2Model, axis, scale);
            }
        }

        LegendModel colorLegendModel = null;
        LegendModel shapeLegendModel = null;

        if (graphModel.getLegends() != null) {
            List legends = graphModel.getLegends().getLegends();
            for (Iterator legend_Iterator = legends.iterator(); legend_Iterator.hasNext();) {
                Legend legend = (Legend) legend_Iterator.next();
                LegendModel legendModel = null;
                // A legend without a role styles both the shape and color legends. A legend with a
                // role styles only the matching one, and unknown roles are skipped.
                if (legend.getRole() == null) {
                    shapeLegendModel = scatterPlotModel.getShapeLegendModel();
                    colorLegendModel = scatterPlotModel.getColorLegendModel();
                    setLegendModel(shapeLegendModel, legend, scale);
                    setLegendModel(colorLegendModel, legend, scale);
                    continue;
                }
                if (legend.getRole().equalsIgnoreCase("Shape")) {
                    shapeLegendModel = scatterPlotModel.getShapeLegendModel();
                    legendModel = shapeLegendModel;
                } else if (legend.getRole().equalsIgnoreCase("Color")) {
                    colorLegendModel = scatterPlotModel.getColorLegendModel();
                    legendModel = colorLegendModel;
                }
                if (legendModel != null)
                    setLegendModel(legendModel, legend, scale);
            }
        }
    }

    private static void readData(ScatterPlot scatterPlot, Graph graphModel) {
        ScatterPlotTableDataModel scatterPlotTableDataModel = new ScatterPlotTableDataModel(
                createTableModelAdapter(graphModel));
        IQData iqData = null;
        BusinessQuery query = null;
        try{
        	// The first IQData's query is the default. A MetadataException here is printed, and the
        	// plot gets no data model.
        	iqData = (IQData) graphModel.getSASReport().getData().getIQDataList().get(0);
        	query = iqData.getBusinessQuery(0);
       }catch(MetadataException e){
            e.printStackTrace();
            return;
        }
        List chartDataElements = graphModel.getChartDataList().getChartDataElementList();
        Role role = null;
        ArrayList processedRoles = new ArrayList();
        ChartData chartData = null;
        // Each chart data looks for the data item whose name equals its data name. When none
        // matches, query keeps the value from the previous element or the default, so its roles
        // are resolved against that query.
        for (int i = 0; i < chartDataElements.size(); i++) {
            chartData = (ChartData) chartDataElements.get(i);
            // Use the query of the data item this chart data refers to, if found
            try{
            	List iqDataList= graphModel.getSASReport().getData().getIQDataList();
            	for(int x = 0; x < iqDataList.size();x++){
            		iqData = (IQData) iqDataList.get(x);
            		String name = iqData.getName();
            		if(name.equals(chartData.getDataName())){
            			query = iqData.getBusinessQuery(0);
            			break;
            		}        		
            	}
            	
            }catch(MetadataException e){
                e.printStackTrace();
                // A metadata failure skips only this chart data's roles; later chart data are
                // still read.
                continue;
             }
            List roles = chartData.getRoleList().getRoles();

            for (int j = 0; j < roles.size(); j++) {
                role = (Role) roles.get(j);
                // Variable IDs are tracked across all chart data, so the first role seen for a
                // variable wins. A later role with the same ID is ignored, even if its type
                // differs.
                if (processedRoles.contains(role.getVariableID()))
                    continue;

                processedRoles.add(role.getVariableID());
                if (role.getRoleType().equalsIgnoreCase("category")) {
                    // Category and x both set X to a fresh variable, so a later X role replaces an
                    // earlier one. The same holds for subgroup and the group variable below.
                    scatterPlotTableDataModel.setXVariable(newPlotVariable(query, role));
                } else if (role.getRoleType().equalsIgnoreCase("x")) {
                    scatterPlotTableDataModel.setXVariable(newPlotVariable(query, role));
                } else if (role.getRoleType().equalsIgnoreCase("response")) {
                    // Response and y pass the current Y variable along with the role, as y2, row
                    // and column do for their variables. The helper therefore receives whatever
                    // earlier roles already built.
                    scatterPlotTableDataModel.setYVariable(newPlotVariable(query, scatterPlotTableDataModel
                            .getYVariable(), role));
                } else if (role.getRoleType().equalsIgnoreCase("y")) {
                    scatterPlotTableDataModel.setYVariable(newPlotVariable(query, scatterPlotTableDataModel
                            .getYVariable(), role));
                } else if (role.getRoleType().equalsIgnoreCase("y2")) {
                    scatterPlotTableDataModel.setY2Variable(newPlotVariable(query, scatterPlotTableDataModel
                            .getY2Variable(), role));
                } else if (role.getRoleType().equalsIgnoreCase("subgroup")) {
                    scatterPlotTableDataModel.setGroupVariable(newClassificationVariable(query, role));
                } else if (role.getRoleType().equalsIgnoreCase("row")) {
                    scatterPlotTableDataModel.setRowVariable(newClassificationVariable(query,
                            scatterPlotTableDataModel.getRowVariable(), role));
                } else if (role.getRoleType().equalsIgnoreCase("column")) {
                    scatterPlotTableDataModel.setColumnVariable(newClassificationVariable(query,
                            scatterPlotTableDataModel.getColumnVariable(), role));
                }
            }
        }

        // Reached only when the default query was found; the early return above leaves the plot
        // without a data model.
        scatterPlot.setDataModel(scatterPlotTableDataModel);
    }

    private static void readPlot(ScatterPlotModel scatterPlotModel, Plot plot, double scale, int index) {

        if (plot.getLabelPosition() != null) {
        }

        if (plot.getNeedleOrientation() != null) {
        }

        if (plot.getArea() != null) {
            FillStyle[] fillStyles = scatterPlotModel.getDataElementStyles().getFillStyles();
            // The array grows to exactly index + 1, with existing entries copied and a new style
            // created only at index. For example, length 2 and index 4 give length 5, with slots 2
            // and 3 left null.
            if (index >= fillStyles.length) {
                FillStyle[] newStyles = new FillStyle[index + 1];
                FillStyle s = new FillStyle();
                System.arraycopy(fillStyles, 0, newStyles, 0, fillStyles.length);
                newStyles[index] = s;
                scatterPlotModel.getDataElementStyles().setFillStyles(newStyles);
                fillStyles = newStyles;
            }
            // Area fill always uses a scale of 0.0 rather than the dpi scale.
            setFillStyle(fillStyles[index], plot.getArea(), 0.0);
        }

        if (plot.getLabels() != null) {
            // The two label text styles are shared by all charts, so every chart with labels
            // writes into the same top and bottom styles.
            setTextStyle(scatterPlotModel.getTopMarkerLabelTextStyle(), plot.getLabels(), scale);
            setTextStyle(scatterPlotModel.getBottomMarkerLabelTextStyle(), plot.getLabels(), scale);
        }

        if (plot.getLine() != null) {
            StrokeLineStyle[] lineStyles = scatterPlotModel.getDataElementStyles().getLineStyles();
            if (index >= lineStyles.length) {
                StrokeLineStyle[] newStyles = new StrokeLineStyle[index + 1];
                StrokeLineStyle s = new StrokeLineStyle();
                System.arraycopy(lineStyles, 0, newStyles, 0, lineStyles.length);
                newStyles[index] = s;
                scatterPlotModel.getDataElementStyles().setLineStyles(newStyles);
                lineStyles = newStyles;
            }
            setStrokeLineStyle(lineStyles[index], plot.getLine());
        }

        if (plot.getMarker() != null) {
            MarkerStyle[] markerStyles = scatterPlotModel.getDataElementStyles().getMarkerStyles();
            if (index >= markerStyles.length) {
                MarkerStyle[] newStyles = new MarkerStyle[index + 1];
                MarkerStyle s = new MarkerStyle();
                System.arraycopy(markerStyles, 0, newStyles, 0, markerStyles.length);
                newStyles[index] = s;
                scatterPlotModel.getDataElementStyles().setMarkerStyles(newStyles);
                markerStyles = newStyles;
            }
            setMarkerStyle(markerStyles[index], plot.getMarker());
        }

        if (plot.getNeedle() != null) {
            setLineStyle(scatterPlotModel.getNeedleLineStyle(), plot.getNeedle());
            // Enable interpolation if needle lines are visible
            scatterPlotModel.setInterpolationEnabled(plot.getNeedle().getLineVisible());
            
            // Line interpolation for every marker style
            MarkerStyle[] markerStyles = scatterPlotModel.getDataElementStyles().getMarkerStyles();
            // Touches every marker style, including those written by other charts, and skips the
            // null slots left by array growth.
            for (int i = 0; i < markerStyles.length; i++) {
                if (markerStyles[i] != null)
                    markerStyles[i].setInterpolation(40007);
            }
        }
    }

    private static void readHighLow(ScatterPlotModel scatterPlotModel, HighLow highLow, double scale, int index) {

        if (highLow.getLabels() != null) {
            setTextStyle(scatterPlotModel.getTopMarkerLabelTextStyle(), highLow.getLabels(), scale);
            setTextStyle(scatterPlotModel.getBottomMarkerLabelTextStyle(), highLow.getLabels(), scale);
        }

        if (highLow.getMarker() != null) {
            MarkerStyle[] markerStyles = scatterPlotModel.getDataElementStyles().getMarkerStyles();
            // Grows the array the same way as readPlot does: only slot index gets a new style, and
            // any gap before it stays null.
            if (index >= markerStyles.length) {
                MarkerStyle[] newStyles = new MarkerStyle[index + 1];
                MarkerStyle s = new MarkerStyle();
                System.arraycopy(markerStyles, 0, newStyles, 0, markerStyles.length);
                newStyles[index] = s;
                scatterPlotModel.getDataElementStyles().setMarkerStyles(newStyles);
                markerStyles = newStyles;
            }
            setMarkerStyle(markerStyles[index], highLow.getMarker());
        }
    }

    private static void readBox(ScatterPlotModel scatterPlotModel, Box box, double scale, int index) {
        // Box interpolation on the first marker style, and box labels
        scatterPlotModel.getDataElementStyles().getMarkerStyles()[0]
                .setInterpolation(40009);
        
        if (box.getLabels() != null) {
            setTextStyle(scatterPlotModel.getTopMarkerLabelTextStyle(), box.getLabels(), scale);
            setTextStyle(scatterPlotModel.getBottomMarkerLabelTextStyle(), box.getLabels(), scale);
        }
    }
}
