/*
 * Builds a LinePlot from a Graph definition, supporting several plots and ChartData elements, each
 * of which maps to its own data element index. adapt creates a HashMap that carries state from
 * readGraph to readData: readPlot stores "styleBy", and readGraph stores "axisPosition", the
 * positions of response axes in document order. readData uses the index of each ChartData element
 * to look up that array and send response roles to the Y2 variable when the matching axis is on
 * the right. readPlot grows the model's fill, line and marker style arrays on demand so each plot
 * index has a slot.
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

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Converts an Report Interchange Document <Chart> definition to a SAS Graphics Components LinePlot.
 * 
 * 
 */
class LinePlotAdapter extends GraphAdapter {

	/**
	 * Converts an Report Interchange Document <Chart> definition to a SAS Graphics Components LinePlot.
	 * 
	 * @param chartSpec the chart definition.
	 * 
	 * @param schemeList  the style schemes to apply, or null.
	 * 
	 * @return a Swing visual implementation of the SAS Report definition.
	 * 
	 */
	public static LinePlot adapt(Graph chartSpec, List schemeList) {

		LinePlot linePlot = new LinePlot();
		readInlineStyle(chartSpec.getInlineStyle(), linePlot);
		if ( schemeList != null )
			readSchemeList(schemeList, linePlot);
		HashMap map = new HashMap();
		readGraph(chartSpec, linePlot, map);
		readData(chartSpec, linePlot, map);
		setTitle(chartSpec, linePlot);
		return linePlot;

	}

	private static void readGraph(Graph chartSpec, LinePlot linePlot, HashMap hashMap) {

		LinePlotModel graphModel = linePlot.getGraphModel();
		// Parsed the same way as in the chart adapter: 0 when absent, NumberFormatException on
		// non-numeric text.
		double dpiScale = 0;
		if(chartSpec.getAttributeExtensions().containsKey("style:dpiScale")){
			if(chartSpec.getAttributeExtensions().getProperty("style:dpiScale")!=null){
				dpiScale = (new Double(chartSpec.getAttributeExtensions().getProperty("style:dpiScale"))).doubleValue();
			}
		}
		if(chartSpec.getAttributeExtensions().containsKey("style:antiAlias")){
			if(chartSpec.getAttributeExtensions().getProperty("style:antiAlias")!=null
					&& chartSpec.getAttributeExtensions().getProperty("style:antiAlias").equalsIgnoreCase("false")){
				graphModel.setAntialiasedText(false);
			}
		}
		
		// Grid line and frame visibility policy are set before setGraphModel and the border line
		// below, which can still change the frame style afterwards.
		graphModel.getXAxisModel().getGridLineStyle().setVisibilityPolicy(10202);
		graphModel.getFrameLineStyle().setVisibilityPolicy(10202);
		
		setGraphModel(graphModel, chartSpec);

		ChartArea chartArea = chartSpec.getChartAreaList().getChartArea();
		List charts = chartArea.getChartList().getCharts();
		
		// plotCount counts only Plot entries, so a chart list [Plot, other, Plot] gives data
		// element indices 0 and 1.
		int plotCount = 0;
		for (int i=0; i<charts.size(); i++) {
			Object chart = charts.get(i);
			if (chart instanceof Plot) {
				readPlot(graphModel, (Plot)chart,dpiScale,plotCount++, hashMap);
			}
		}

		if (chartArea.getChartBorderLine() != null) {
			setLineStyle(graphModel.getFrameLineStyle(), chartArea.getChartBorderLine());
		}

		Walls walls = chartArea.getWalls();
		if (walls != null) {
			setAxisWallModel(graphModel.getAxisWallModel(), walls);
		}

		// Category axes map to the X axis; null or response roles map to Y2 when positioned
		// "Right", otherwise to Y; other roles are skipped.
		if (chartArea.getAxes() != null) {
			List axesNodes = chartArea.getAxes().getAxes();
			Iterator axesIter = axesNodes.iterator();
      int count = 0;

      String axisPosition[] = new String[axesNodes.size()];
      // The array is stored before it is filled and filled in place afterwards. It is sized to all
      // axes, but only axes whose role equals "response" are written, packed from slot 0, so axes
      // [Category, Response left, Response right] give {"Left", "Right", null}, and a null-role
      // axis gets a Y model but no slot.
      hashMap.put("axisPosition", axisPosition);
			while (axesIter.hasNext()) {
				AxisModel axisModel = null;
				Axis axis = (Axis)axesIter.next();
				if (axis.getRole() != null && !axis.getRole().equalsIgnoreCase("Response")) {
					if (axis.getRole().equalsIgnoreCase("Category")) {
						axisModel = graphModel.getXAxisModel();
					}
				}
				else {
          if ( "Right".equalsIgnoreCase(axis.getPosition())) 
            axisModel = graphModel.getY2AxisModel();
          else 
            axisModel = graphModel.getYAxisModel();
				}
				if (axisModel != null) {
					setAxisModel(axisModel, axis,dpiScale);
           if ( "response".equalsIgnoreCase(axis.getRole()) ) 
              axisPosition[count++] = axis.getPosition();
				}
			}
		}
		
		if (chartSpec.getLegends() != null) {
			Iterator legendIter = chartSpec.getLegends().getLegends().iterator();
			while (legendIter.hasNext()) {
				LegendModel legendModel = null;
				Legend legend = (Legend)legendIter.next();
				// A legend with no role or the "color" role styles the color legend; legends with
				// any other role are ignored.
				if (legend.getRole() == null || legend.getRole().equalsIgnoreCase("color") ) {
					legendModel = graphModel.getColorLegendModel();
				}
				if (legendModel != null) {
					setLegendModel(legendModel, legend,dpiScale);
				}
			}
		}
	}

    /**
     * Walks every ChartData element and its roles to fill X, Y, Y2, group, row and column
     * variables, then applies missing policy and sorting and installs the model only if both X and
     * Y exist.
     */
    private static void readData(Graph chartSpec, LinePlot linePlot, HashMap hashMap) {
        LinePlotTableDataModel dataModel = new LinePlotTableDataModel(createTableModelAdapter(chartSpec));
        BusinessQuery query = null;
        boolean sortTransform = false;
        boolean hasTransformMissingRole = false;
        ClassificationVariable sortVariable = null;
        int plotVariableCount = 0;
        String sortType = null;
        Role dependentRole = null;
        Role catSortRole=null;
        
        List roles;
        Role role; 
        ChartData chartData;
        // plotVariableCount is the index of the current ChartData element; it is advanced on both
        // the success path and the MetadataException path so it stays aligned with the
        // axisPosition slots.
        for (int i=0; i<chartSpec.getChartDataList().getChartDataElementList().size(); i++) {
          chartData = (ChartData)chartSpec.getChartDataList().getChartDataElementList().get(i); 

          try {
            List list = chartSpec.getSASReport().getData().getIQDataList();
            for (int j=0; j<list.size(); j++) {
              IQData iqData = (IQData)list.get(j);
              // query is not reset per element, so if no IQData name matches, the previous
              // element's query, or null, is used for its roles.
              if ( iqData.getName().equals(chartData.getDataName())) {
                query = iqData.getBusinessQuery(0);
                break;
              }
            }
          } catch (MetadataException e) {
            e.printStackTrace();
            plotVariableCount++;
            continue;
          }

          // get a list of roles for this dataname.
          roles = chartData.getRoleList().getRoles();
          for (int j=0; j<roles.size(); j++) {
            role = (Role)roles.get(j);
            // Every category role updates the missing flag and sort settings, but only the first
            // one becomes the X variable.
            if (role.getRoleType().equalsIgnoreCase("category")) {
              if (role.getMissingEnabled()) {
                hasTransformMissingRole = true;
              }
              if ( role.getSortOrder() != null ) {
                if (role.getSortOrder().equalsIgnoreCase("Ascending") ||
                    role.getSortOrder().equalsIgnoreCase("Descending")) {
                  sortVariable = newClassificationVariable(query, role);
                  sortTransform = true;
                }
                else if (role.getSortOrder().equalsIgnoreCase("AscendingStatistic") ||
                        role.getSortOrder().equalsIgnoreCase("DescendingStatistic")) {
                  sortTransform = true;
                  sortType = role.getSortOrder();
                }
              }
              // the first category role becomes the x variable
              if (dataModel.getXVariable() ==  null) {
                dataModel.setXVariable(newPlotVariable(query, role));
              }
            } else if (dataModel.getXVariable() ==  null &&  role.getRoleType().equalsIgnoreCase("x")) {
              if (role.getMissingEnabled()) {
                hasTransformMissingRole = true;
              }
              if ( role.getSortOrder() != null ) {
                if (role.getSortOrder().equalsIgnoreCase("Ascending") ||
                    role.getSortOrder().equalsIgnoreCase("Descending")) {
                  sortVariable = newClassificationVariable(query, role);
                  sortTransform = true;
                }
                else if (role.getSortOrder().equalsIgnoreCase("AscendingStatistic") ||
                        role.getSortOrder().equalsIgnoreCase("DescendingStatistic")) {
                  sortTransform = true;
                  sortType = role.getSortOrder();
                }
              }
              dataModel.setXVariable(newPlotVariable(query, role));
            } else if (role.getRoleType().equalsIgnoreCase("response")) {
              // The slot used is this ChartData element's index: with axisPosition {"Left",
              // "Right", null}, response roles of element 1 go to Y2 and those of element 0 to Y.
              String axisPosition[] = (String[]) hashMap.get("axisPosition");
              if ( axisPosition != null && axisPosition.length > plotVariableCount && "Right".equalsIgnoreCase(axisPosition[plotVariableCount]) ) {
                dataModel.setY2Variable(newPlotVariable(query, dataModel.getY2Variable(), role));
              } else {
                dataModel.setYVariable(newPlotVariable(query, dataModel.getYVariable(), role));
                // Only response roles placed on Y become dependentRole, the candidate for a
                // statistic sort.
                dependentRole = role;
              }
            } else if (role.getRoleType().equalsIgnoreCase("y")) {
              // A "y" role merges into the Y variable like a left-axis response and also becomes
              // the statistic sort candidate.
              dataModel.setYVariable(newPlotVariable(query, dataModel.getYVariable(), role));
              dependentRole = role;
            } else if (role.getRoleType().equalsIgnoreCase("y2")) {
              dataModel.setY2Variable(newPlotVariable(query, dataModel.getY2Variable(), role));
            } else if (role.getRoleType().equalsIgnoreCase("subgroup")) {
              dataModel.setGroupVariable(newClassificationVariable(query, role));
            } else {
              if (role.getRoleType().equalsIgnoreCase("row")) {
                dataModel.setRowVariable(newClassificationVariable(query, dataModel.getRowVariable(), role));
              }
              else if (role.getRoleType().equalsIgnoreCase("column")) {
                dataModel.setColumnVariable(newClassificationVariable(query, dataModel.getColumnVariable(), role));
              }
            }
          }
          
          //if a statistic sort order (AscendingStatistic or DescendingStatistic) is known,
          //sort by the first Y response role seen so far
          if (sortType != null ) {
              // catSortRole is taken once, from the dependentRole known at the end of the first
              // element after a statistic sort type appears; if it is still null then, a later
              // element can supply it.
              if ( catSortRole == null ) 
                  catSortRole=dependentRole;
          }

          plotVariableCount++;
        }


        // X and Y are both required; without either, neither missing policy nor sorting nor the
        // data model is applied.
        if (dataModel.getXVariable() == null || dataModel.getYVariable() == null) {
            return;
          }
        // Set the missing policy if an x or category role has missing values enabled
        if (hasTransformMissingRole) 
          linePlot.getGraphModel().setMissingPolicy(10201);

            // An Ascending or Descending sort variable takes precedence over a statistic sort.
            if (sortTransform) {
          if (sortVariable != null) {
                dataModel.setSortVariable(sortVariable);
              
            } else {
                // sort by the statistic of the response role
              if (sortType != null && catSortRole != null) {
                // Writes the statistic sort order onto the Role object from the Graph, then builds
                // the sort variable from it with the last query found in the loop.
                catSortRole.setSortOrder(sortType);
                dataModel.setSortVariable(newClassificationVariable(query, catSortRole));
              }
            }
             
          }
        
          linePlot.setDataModel(dataModel);

      }
    
	/**
	 * Applies one Plot's settings to the style slot at dataElementIndex, growing the model's style
	 * arrays when the index lies past their end.
	 */
	private static void readPlot(LinePlotModel graphModel, Plot plot, double dpiScale, int dataElementIndex, HashMap hashMap) {

		if (plot.getBreaksVisible()) {
			graphModel.setSkipMissing(true);
		}
		
		if (plot.getLabelPosition() != null) {
		}

    if (plot.getNeedleOrientation() != null) {
		}

		// Each plot overwrites this entry, so the last plot's styleBy value remains.
		hashMap.put("styleBy", plot.getStyleBy()); 
		
    
		if (plot.getArea() != null) {
          FillStyle fillStyles[] = graphModel.getDataElementStyles().getFillStyles();
      // The array is grown to exactly dataElementIndex+1 and only that slot gets a new FillStyle;
      // e.g. length 1 and index 3 give length 4 with slots 1 and 2 null.
      if ( dataElementIndex >= fillStyles.length ){ 
            FillStyle newArray[] = new FillStyle[dataElementIndex+1];
            FillStyle newElement = new FillStyle(); 
            System.arraycopy(fillStyles,0,newArray,0,fillStyles.length);
            newArray[dataElementIndex] = newElement;
            graphModel.getDataElementStyles().setFillStyles(newArray);
            fillStyles = newArray;
          }
      setFillStyle(fillStyles[dataElementIndex], plot.getArea(), 0);
		}
		
		// Only the first interpolation is used; "Step" is matched ignoring case while Join, Spline
		// and None are matched exactly, and unknown types keep the starting constant.
		if (plot.getInterpolationList() != null) {
			List interpolationList = plot.getInterpolationList().getInterpolations();
			if (!interpolationList.isEmpty()) {
				Interpolation interpolation = (Interpolation)interpolationList.get(0);
	            int stepPlacement = 40000;
	            if (interpolation.getInterpolationType().equalsIgnoreCase("Step")) {
	                // step
	                if (interpolation.getStepPlacement().equalsIgnoreCase("Right"))  {
	                    stepPlacement = 40005;
	                } else if (interpolation.getStepPlacement().equalsIgnoreCase("Center")) {
	                    stepPlacement = 40004;
	                } else {           
	                    stepPlacement = 40003;
	                }
	            }
	            else if (interpolation.getInterpolationType().equals("Join")) {
	                stepPlacement = 40002;
	            }
	            else if (interpolation.getInterpolationType().equals("Spline")) {
	                stepPlacement = 40006;
	            }
	            else if (interpolation.getInterpolationType().equals("None")) {
	                stepPlacement = 40000;
	            }
            // A new marker style created here already carries the interpolation constant; an
            // existing slot is updated in place.
            MarkerStyle markerStyles[] = graphModel.getDataElementStyles().getMarkerStyles();
            if ( dataElementIndex >= markerStyles.length ){ 
              MarkerStyle newArray[] = new MarkerStyle[dataElementIndex+1];
              MarkerStyle newElement = new MarkerStyle(); 
              newElement.setInterpolation(stepPlacement);
              System.arraycopy(markerStyles,0,newArray,0,markerStyles.length);
              newArray[dataElementIndex] = newElement;
              graphModel.getDataElementStyles().setMarkerStyles(newArray);
            }
            else { 
              markerStyles[dataElementIndex].setInterpolation(stepPlacement);
            }
            // Fill area is only ever switched on here, never off.
            if (interpolation.isFilled())
                graphModel.setFillAreaEnabled(true);
        }
				
		}

		// The top label content depends on text visibility, while the label text style is applied
		// to both the top and bottom labels.
		if (plot.getLabels() != null) {
			if (plot.getLabels().getTextVisible()) {
				graphModel.setTopMarkerLabelContent(10605);
			}
			else {
				graphModel.setTopMarkerLabelContent(10601);
			}
			setTextStyle(graphModel.getTopMarkerLabelTextStyle(), plot.getLabels(),dpiScale);
			setTextStyle(graphModel.getBottomMarkerLabelTextStyle(), plot.getLabels(),dpiScale);
		}
		
		if (plot.getLine() != null) {
          StrokeLineStyle strokeStyles[] = graphModel.getDataElementStyles().getLineStyles();
          if ( dataElementIndex >= strokeStyles.length ){ 
            StrokeLineStyle newArray[] = new StrokeLineStyle[dataElementIndex+1];
            StrokeLineStyle newElement = new StrokeLineStyle(); 
            System.arraycopy(strokeStyles,0,newArray,0,strokeStyles.length);
            newArray[dataElementIndex] = newElement;
            graphModel.getDataElementStyles().setLineStyles(newArray);
            strokeStyles = newArray;
          }
          setStrokeLineStyle(strokeStyles[dataElementIndex], plot.getLine());
		}
		
		if (plot.getMarker() != null) {
			if (plot.getMarker().getMarkerVisible()) {
				graphModel.setMarkerEnabled(true);
			}
      MarkerStyle markerStyles[] = graphModel.getDataElementStyles().getMarkerStyles();
        // Same growth rule as for fill styles: length becomes dataElementIndex+1 and only the new
        // slot is filled.
        if ( dataElementIndex >= markerStyles.length ){ 
        MarkerStyle newArray[] = new MarkerStyle[dataElementIndex+1];
        MarkerStyle newElement = new MarkerStyle(); 
        System.arraycopy(markerStyles,0,newArray,0,markerStyles.length);
        newArray[dataElementIndex] = newElement;
        graphModel.getDataElementStyles().setMarkerStyles(newArray);
        markerStyles = newArray;
      }
			// Reads the array back from the model, which now holds the grown array, so the slot at
			// dataElementIndex exists.
			setMarkerStyle(graphModel.getDataElementStyles().getMarkerStyles()[dataElementIndex], plot.getMarker());
		}
		
		if (plot.getNeedle() != null) {
          setLineStyle(graphModel.getNeedleLineStyle(), plot.getNeedle());
      
          // Interpolation is enabled or disabled from the needle line's visibility.
          graphModel.setInterpolationEnabled(plot.getNeedle().getLineVisible());
          // Every non-null marker style, including slots of earlier plots and values set by the
          // interpolation block above, is overwritten with the needle constant; plots read later
          // can set their own slot again.
          MarkerStyle markerStyles[] = graphModel.getDataElementStyles().getMarkerStyles();
          for (int i = 0; i < markerStyles.length; i++) {
            if (markerStyles[i] != null)
              markerStyles[i].setInterpolation(40007);
		   }
		}
	}

}
