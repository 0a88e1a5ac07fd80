/*
 * Builds a LinePlot chart component from a Graph report model, optionally applying a list of style
 * schemes first. adapt creates the plot and then runs readGraph, readData and setTitle in that
 * order. readGraph copies graph-wide settings, each Plot element, the frame, walls, axes, legends
 * and inline style into the plot's LinePlotModel, passing a dpi scale down to the text, axis and
 * legend styling. readPlot writes each Plot into its own slot of the per-element fill, line and
 * marker style arrays, growing them when a slot is missing. readData binds the chart data roles to
 * X, Y, Y2, group, row, column and sort variables of a LinePlotTableDataModel, which is attached
 * only when both X and Y are found.
 */
package com.ralnoro.swing.visuals.dataexplorer;

import com.ralnoro.graphics.components.AxisModel;
import com.ralnoro.graphics.components.ClassificationVariable;
import com.ralnoro.graphics.components.FillStyle;
import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.components.MarkerStyle;
import com.ralnoro.graphics.components.StrokeLineStyle;
import com.ralnoro.graphics.components.lineplot.LinePlot;
import com.ralnoro.graphics.components.lineplot.LinePlotModel;
import com.ralnoro.graphics.components.lineplot.LinePlotTableDataModel;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.report.models.ViewElement;
import com.ralnoro.report.models.data.IQData;
import com.ralnoro.report.models.graph.Axis;
import com.ralnoro.report.models.graph.ChartArea;
import com.ralnoro.report.models.graph.ChartData;
import com.ralnoro.report.models.graph.Graph;
import com.ralnoro.report.models.graph.Interpolation;
import com.ralnoro.report.models.graph.Legend;
import com.ralnoro.report.models.graph.Plot;
import com.ralnoro.report.models.graph.Role;
import com.ralnoro.report.models.graph.Walls;

import java.util.Iterator;
import java.util.List;

/**
 * The LinePlotAdapter class is used to create a LinePlot component from a Graph model.
 */
class LinePlotAdapter extends GraphAdapter {
	
	/**
	 * Creates a <code>LinePlot</code> from a Graph with the list of input style elements.
	 * 
	 * @param graph the <code>Graph</code> model.
	 * @param style a list of style objects.
	 * @return a <code>LinePlot</code>
	 */
	public static LinePlot adapt(Graph graph, java.util.List style) {
		// The scheme list is read before the graph, so where both write the same model property
		// the graph's value is the one that stays; a null style list skips the schemes entirely.
		LinePlot adaptedGraph = new LinePlot();
		if (style != null) {
			readSchemeList(style, adaptedGraph);
		}
		readGraph(graph, adaptedGraph);
		readData(graph, adaptedGraph);
		setTitle(graph, adaptedGraph);
		return adaptedGraph;
	}

	/**
	 * Reads and adapts a Graph model into the <code>LinePlot</code>.
	 * 
	 * @param graph the <code>Graph</code> model.
	 * @param linePlot the adapted <code>LinePlot</code>.
	 */
	private static void readGraph(Graph graph, LinePlot linePlot) {
		// The plot's own model is edited in place; every later call in this method writes into it.
		LinePlotModel graphModel = linePlot.getGraphModel();
		
		// Scale factor for an external dpi, read from the attribute extensions.
		double dpiScale = 0;
		if (graph.getAttributeExtensions().containsKey("style:dpiScale") && graph.getAttributeExtensions().getProperty("style:dpiScale") != null) {
			// dpiScale stays 0 when the key is absent or null; a value that is not numeric makes
			// the Double constructor throw NumberFormatException out of adapt.
			dpiScale = new Double(graph.getAttributeExtensions().getProperty("style:dpiScale")).doubleValue();
		}
		
		// Antialiased text stays on unless an attribute extension turns it off.
		if(graph.getAttributeExtensions().containsKey("style:antiAlias") && graph.getAttributeExtensions().getProperty("style:antiAlias") != null && graph.getAttributeExtensions().getProperty("style:antiAlias").equalsIgnoreCase("false")){
			graphModel.setAntialiasedText(false);
		}
		graphModel.getXAxisModel().getGridLineStyle().setVisibilityPolicy(10202);
		graphModel.getFrameLineStyle().setVisibilityPolicy(10202);
				
		setGraphModel(graphModel, graph);

		ChartArea chartArea = graph.getChartAreaList().getChartArea();
		java.util.List charts = chartArea.getChartList().getCharts();

		// plotIndex counts only Plot elements, so other chart kinds leave no gaps in the style
		// slots: for charts [Plot, other, Plot] the two plots get indices 0 and 1.
		int plotIndex = 0;
		for (int i = 0; i < charts.size(); i++) {
			ViewElement element = (ViewElement) charts.get(i);
			if (element instanceof Plot) {
				readPlot(graphModel, (Plot) element, dpiScale, plotIndex++);
			}
		}

		if (chartArea.getChartBorderLine() != null) {
			setLineStyle(graphModel.getFrameLineStyle(), chartArea.getChartBorderLine());
		}
		
		Walls walls = chartArea.getWalls();
		if (walls != null) {
			setAxisWallModel(graphModel.getAxisWallModel(), walls);
		}

		if (chartArea.getAxes() != null) {
			Iterator axes = chartArea.getAxes().getAxes().iterator();
			while (axes.hasNext()) {
				AxisModel axisModel = null;
				Axis axis = (Axis) axes.next();
				// A null role or "Response" maps to the Y axis and "Category" to the X axis; any
				// other role leaves axisModel null, so that axis is ignored.
				if ((axis.getRole() != null) && (!axis.getRole().equalsIgnoreCase("Response"))) {
					if (axis.getRole().equalsIgnoreCase("Category")) {
						axisModel = graphModel.getXAxisModel();
					}
				} else {
					axisModel = graphModel.getYAxisModel();
				}
				
				if (axisModel != null) {
					setAxisModel(axisModel, axis, dpiScale);
				}
			}
		}
		

		if (graph.getLegends() != null) {
			Iterator legends = graph.getLegends().getLegends().iterator();
			while(legends.hasNext()) {
				Legend legend = (Legend)legends.next();
				LegendModel legendModel = null;
				// A legend with no role is treated as the color legend.
				if((legend.getRole() == null) || (legend.getRole().equalsIgnoreCase("color"))) {
					legendModel = graphModel.getColorLegendModel();
				}
				if(legendModel != null) {
					setLegendModel(legendModel, legend, dpiScale);
				}
				// Only the color legend is handled.
			} 
		}
		
		// Inline style is applied last, after axes and legends have been set from the graph.
		readInlineStyle(graph.getInlineStyle(), linePlot);
	}
	
	/**
	 * Reads and adapts the data from the Graph model into the <code>LinePlot</code>.
	 * 
	 * @param graph the <code>Graph</code> model.
	 * @param linePlot the adapted <code>LinePlot</code>.
	 */
	private static void readData(Graph graph, LinePlot linePlot) {
		// The table model wraps the graph's table adapter; the role loop below only fills in which
		// variables it uses.
		LinePlotTableDataModel linePlotData = new LinePlotTableDataModel(createTableModelAdapter(graph));
		// These flags and sort choices accumulate over all ChartData elements and are applied only
		// after the loop.
		BusinessQuery data = null;
		boolean orderGroups = false;
		boolean missing = false;
		ClassificationVariable orderGroupCategory = null;
		Role orderGroupStatistic = null;
		Role classificationRole = null;
		String orderRule = null;
		
		java.util.List chartData = graph.getChartDataList().getChartDataElementList();
		Iterator iter = chartData.iterator();

		while (iter.hasNext()) {
			ChartData cdata = (ChartData) iter.next();
			
			try {
				// data carries over between ChartData elements. If no IQData name matches, the
				// roles are read against the previous element's query, or null for the first
				// element. A MetadataException skips this element's roles.
				java.util.List iqDataList = graph.getSASReport().getData().getIQDataList();
				for (int k = 0; k < iqDataList.size(); k++) {
					IQData iqData = (IQData) iqDataList.get(k);
					if (iqData.getName().equals(cdata.getDataName())) {
						data = iqData.getBusinessQuery(0);
						break;
					}
				}
			} catch (MetadataException e1) {
				e1.printStackTrace();
				continue;
			}

			java.util.List roles = cdata.getRoleList().getRoles();
			Iterator roleIter = roles.iterator();
			while (roleIter.hasNext()) {
				Role role = (Role) roleIter.next();

				// A category role sets X only if none exists yet, but its missing flag and sort
				// order still count; with two category roles A then B, X is A while B's ascending
				// sort replaces orderGroupCategory.
				if (role.getRoleType().equalsIgnoreCase("category")) {
					if(role.getMissingEnabled()) {
						missing = true;
					}
					if(role.getSortOrder() != null) {
						if (role.getSortOrder().equalsIgnoreCase("Ascending") || role.getSortOrder().equalsIgnoreCase("Descending")) {
							orderGroupCategory = newClassificationVariable(data, role);
							orderGroups = true;
						} else if(role.getSortOrder().equalsIgnoreCase("AscendingStatistic") || role.getSortOrder().equalsIgnoreCase("DescendingStatistic")) {
							orderGroups = true;
							orderRule = role.getSortOrder();
						}
					}
					if(linePlotData.getXVariable() == null) {
						linePlotData.setXVariable(newPlotVariable(data, role));
					}

				} else if (linePlotData.getXVariable() == null && (role.getRoleType().equalsIgnoreCase("x"))) {
					if(role.getMissingEnabled()) {
						missing = true;
					}
					if(role.getSortOrder() != null) {
						if (role.getSortOrder().equalsIgnoreCase("Ascending") || role.getSortOrder().equalsIgnoreCase("Descending")) {
							orderGroupCategory = newClassificationVariable(data, role);
							orderGroups = true;
						} else if(role.getSortOrder().equalsIgnoreCase("AscendingStatistic") || role.getSortOrder().equalsIgnoreCase("DescendingStatistic")) {
							orderGroups = true;
							orderRule = role.getSortOrder();
						}
					}
					linePlotData.setXVariable(newPlotVariable(data, role));
				} else if (role.getRoleType().equalsIgnoreCase("response")) {
					// Passing the current Y variable lets several response or y roles combine into
					// one; the last such role is kept as the candidate for statistic sorting.
					linePlotData.setYVariable(newPlotVariable(data, linePlotData.getYVariable(), role));
					classificationRole = role;
				} else if (role.getRoleType().equalsIgnoreCase("y")) {
					linePlotData.setYVariable(newPlotVariable(data, linePlotData.getYVariable(), role));
					classificationRole = role;
				} else if (role.getRoleType().equalsIgnoreCase("y2")) {
					linePlotData.setY2Variable(newPlotVariable(data, linePlotData.getY2Variable(), role));
				} else if (role.getRoleType().equalsIgnoreCase("subgroup")) {
					linePlotData.setGroupVariable(newClassificationVariable(data, role));
				} else if (role.getRoleType().equalsIgnoreCase("row")) {
					linePlotData.setRowVariable(newClassificationVariable(data, linePlotData.getRowVariable(), role));
				} else if (role.getRoleType().equalsIgnoreCase("column")) {
					linePlotData.setColumnVariable(newClassificationVariable(data, linePlotData.getColumnVariable(), role));
				}
			}
			
			// The statistic role is fixed at the end of the first element that sets an order rule;
			// it stays null if no y or response role has been seen by then.
			if(orderRule != null && orderGroupStatistic == null) {
				orderGroupStatistic = classificationRole;
			}
		}
		
		// Without both X and Y no data model is attached, and the missing and sort settings
		// gathered above are dropped.
		if(linePlotData.getXVariable() == null || linePlotData.getYVariable() == null) {
			return;
		} 
		
		if(missing) {
			linePlot.getGraphModel().setMissingPolicy(10201);
		}
		
		// A plain ascending or descending sort on the category takes precedence over a statistic
		// sort.
		if(orderGroups && orderGroupCategory != null) {
			linePlotData.setSortVariable(orderGroupCategory);
		}
		else if(orderGroups && orderRule != null && orderGroupStatistic != null) {
			// The order rule is written into the Role itself, and the sort variable is built
			// against the query in effect after the loop, that of the last matched element.
			orderGroupStatistic.setSortOrder(orderRule);
			linePlotData.setSortVariable(newClassificationVariable(data, orderGroupStatistic));
		}
		
	    linePlot.setDataModel(linePlotData);
	}

	/**
	 * Reads and adapts a Plot model into a <code>LinePlot</code>.
	 * 
	 * @param graphModel the <code>GraphModel</code> to update.
	 * @param plot the plot <code>Plot</code> model to use to update the model.
	 * @param dpiScale the scaling applied to geometries to support different dpi (dots per inch)
	 * @param plotIndex the index of the plot (by data element).
	 */
	private static void readPlot(LinePlotModel graphModel, Plot plot, double dpiScale, int plotIndex) {
		// This flag is model-wide, so once any plot turns it on it stays on for all plots.
		if(plot.getBreaksVisible()) {
			graphModel.setSkipMissing(true);
		}

		if (plot.getLabelPosition() != null) {
			// Label position is not applied.
		}

		if (plot.getNeedleOrientation() != null) {
			// Needle orientation is not applied.
		}

		if (plot.getArea() != null) {
			FillStyle[] elementFill = graphModel.getDataElementStyles().getFillStyles();

			// The array is grown to plotIndex + 1 with the existing styles copied: a length of 2
			// and plotIndex 2 give a length of 3 with a new FillStyle in slot 2.
			if (plotIndex >= elementFill.length) {
				FillStyle[] arrayFill = new FillStyle[plotIndex + 1];
				FillStyle newFill = new FillStyle();
				System.arraycopy(elementFill, 0, arrayFill, 0, elementFill.length);
				arrayFill[plotIndex] = newFill;
				graphModel.getDataElementStyles().setFillStyles(arrayFill);
				elementFill = arrayFill;
			}

			setFillStyle(elementFill[plotIndex], plot.getArea(), 0);
		}

		if (plot.getInterpolationList() != null) {
			java.util.List interpolations = plot.getInterpolationList().getInterpolations();
			if(!interpolations.isEmpty()) {
				// The default type is kept for unrecognised interpolation types; "Step" is matched
				// ignoring case, but "Join", "Spline" and "None" must match exactly, so "join"
				// keeps the default.
				int type = 40000;
				
				Interpolation interpolation = (Interpolation)interpolations.get(0);
				
				if(interpolation.getInterpolationType().equalsIgnoreCase("Step")) {
					if(interpolation.getStepPlacement().equalsIgnoreCase("Right")) {
						type = 40005;
					} else if(interpolation.getStepPlacement().equalsIgnoreCase("Center")) {
						type = 40004;
					} else {
						// Any step placement other than Right or Center takes this type.
						type = 40003;
					}
				} else if(interpolation.getInterpolationType().equals("Join")) {
					type = 40002;
				} else if(interpolation.getInterpolationType().equals("Spline")) {
					type = 40006;
				} else if (interpolation.getInterpolationType().equals("None")){
					type = 40000;
				}
				
				MarkerStyle[] elementMarker= graphModel.getDataElementStyles().getMarkerStyles();

				// A new marker is created with the interpolation already set; the marker block
				// further down re-reads the array from the model, so it sees this growth.
				if (plotIndex >= elementMarker.length) {
					MarkerStyle[] arrayMarker = new MarkerStyle[plotIndex + 1];
					MarkerStyle newMarker = new MarkerStyle();
					newMarker.setInterpolation(type);
					System.arraycopy(elementMarker, 0, arrayMarker, 0, elementMarker.length);
					arrayMarker[plotIndex] = newMarker;
					graphModel.getDataElementStyles().setMarkerStyles(arrayMarker);
				} else {
					elementMarker[plotIndex].setInterpolation(type);
				}
				
				// Filled areas are enabled for the whole model, not only for this plot.
				if(interpolation.isFilled()) {
					graphModel.setFillAreaEnabled(true);
				}
			}

			
			// Only the first interpolation is used.
		}

		if (plot.getLabels() != null) {
			// The text visibility of the labels picks between two label-content settings, and both
			// the top and bottom label text styles get the same label styling.
			if(plot.getLabels().getTextVisible()) {
				graphModel.setTopMarkerLabelContent(10605);
			} else {
				graphModel.setTopMarkerLabelContent(10601);
			}
			setTextStyle(graphModel.getTopMarkerLabelTextStyle(), plot.getLabels(), dpiScale);
			setTextStyle(graphModel.getBottomMarkerLabelTextStyle(), plot.getLabels(), dpiScale);
		}

		if (plot.getLine() != null) {
			StrokeLineStyle[] elementLine = graphModel.getDataElementStyles().getLineStyles();

			if (plotIndex >= elementLine.length) {
				StrokeLineStyle[] arrayLine = new StrokeLineStyle[plotIndex + 1];
				StrokeLineStyle newLine = new StrokeLineStyle();
				System.arraycopy(elementLine, 0, arrayLine, 0, elementLine.length);
				arrayLine[plotIndex] = newLine;
				graphModel.getDataElementStyles().setLineStyles(arrayLine);
				elementLine = arrayLine;
			}

			setStrokeLineStyle(elementLine[plotIndex], plot.getLine());
		}

		if (plot.getMarker() != null) {
			if(plot.getMarker().getMarkerVisible()) {
				graphModel.setMarkerEnabled(true);
			}
			MarkerStyle[] elementMarker = graphModel.getDataElementStyles().getMarkerStyles();

			// Growth mirrors the fill and line arrays, so the marker slot for this plot exists
			// before it is styled.
			if (plotIndex >= elementMarker.length) {
				MarkerStyle[] arrayMarker = new MarkerStyle[plotIndex + 1];
				MarkerStyle newMarker = new MarkerStyle();
				System.arraycopy(elementMarker, 0, arrayMarker, 0, elementMarker.length);
				arrayMarker[plotIndex] = newMarker;
				graphModel.getDataElementStyles().setMarkerStyles(arrayMarker);
				elementMarker = arrayMarker;
			}

			// The slot is read back from the model's array, which after any growth is the same
			// array as the local one.
			setMarkerStyle(graphModel.getDataElementStyles().getMarkerStyles()[plotIndex], plot.getMarker());
		}

		if (plot.getNeedle() != null) {
			// The needle line style is shared by all plots, so a later plot's needle overwrites an
			// earlier one.
			setLineStyle(graphModel.getNeedleLineStyle(), plot.getNeedle());
		}
	}
}
