/*
 * Converts a report Graph whose first chart is a Bar into a BarChart component, filling both its
 * graph model and its table data model. adapt is the entry point. It applies the inline style and
 * any table scheme definitions, then readGraph sets shape, labels, stacking, walls, axes and
 * legends, then readData builds the data model from the chart's roles, and finally the title is
 * set. readGraph and readData share a HashMap: readGraph stores the bar's styleBy value and the
 * positions of response axes, and readData reads both and adds per-role midpoint lists that adapt
 * uses afterwards.
 */
package com.ralnoro.swing.visuals.dataexplorer;

import com.ralnoro.graphics.components.AnalysisVariable;
import com.ralnoro.graphics.components.AnalysisVariableList;
import com.ralnoro.graphics.components.AxisModel;
import com.ralnoro.graphics.components.ClassificationVariable;
import com.ralnoro.graphics.components.GraphMatrixAxisModel;
import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.components.barchart.BarChart;
import com.ralnoro.graphics.components.barchart.BarChartModel;
import com.ralnoro.graphics.components.barchart.BarChartTableDataModel;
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
import com.ralnoro.report.models.graph.Role;
import com.ralnoro.report.models.graph.Value;
import com.ralnoro.report.models.graph.Values;
import com.ralnoro.report.models.graph.Walls;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * All members are static, and state passes between them only through the Graph, the BarChart and
 * the HashMap handed along.
 */
class BarChartAdapter extends GraphAdapter {

    /**
     * Runs the readers in a fixed order and then reworks the data model when category and subgroup
     * are the same variable. readData must follow readGraph because it reads the "styleBy" and
     * "axisPosition" entries readGraph puts in hMap. The rework in turn needs readData's
     * "groupCategorization" entry.
     */
    public static BarChart adapt(Graph graph, List tableDefs) {
        BarChart barChart = new BarChart();

        readInlineStyle(graph.getInlineStyle(), barChart);

        // A null table definition list skips scheme reading; nothing else depends on it.
        if (tableDefs != null) {
            readSchemeList(tableDefs, barChart);
        }

        graph.getStyle();

        // Scratch map shared by readGraph, readData and the post-processing below; it lives only
        // for this call.
        HashMap hMap = new HashMap();
        readGraph(graph, barChart, hMap);
        readData(graph, barChart, hMap);
        setTitle(graph, barChart);

        BarChartTableDataModel dataModel = (BarChartTableDataModel) barChart.getDataModel();

        // Orientation 1 is the value readGraph sets for any chart area orientation other than
        // "Horizontal". In that case a group role was stored as the column variable, so the column
        // is the one promoted below.
        if (dataModel != null && (barChart.getGraphModel().getOrientation() == 1)) {
            ClassificationVariable category = (ClassificationVariable) dataModel.getCategoryVariable();
            ClassificationVariable subgroup = (ClassificationVariable) dataModel.getSubgroupVariable();
            ClassificationVariable column = (ClassificationVariable) dataModel.getColumnVariable();

            // When the same variable drives both category and subgroup and the category axis hides
            // its values, the category level adds nothing. The group variable then takes its place
            // as the category, and its axis settings move onto the category axis.
            if (category != null && subgroup != null && category.equals(subgroup) && column != null && !barChart.getGraphModel().getCategoryAxisModel().getValueTextStyle().isVisible()) {
                dataModel.setCategoryVariable((ClassificationVariable) dataModel.getColumnVariable());
                dataModel.setColumnVariable(null);
                // 10202 is the same policy readGraph sets for a Stack of "Off".
                barChart.getGraphModel().setStackBarPolicy(10202);

                AxisModel categoryAxisModel = barChart.getGraphModel().getCategoryAxisModel();
                GraphMatrixAxisModel columnAxisModel = barChart.getGraphModel().getColumnAxisModel();

                // The category axis takes over the column axis's text styles, label and
                // visibility, so the promoted variable keeps the look it had as a group axis.
                categoryAxisModel.getValueTextStyle().apply(columnAxisModel.getValueTextStyle());
                categoryAxisModel.getLabelTextStyle().apply(columnAxisModel.getLabelTextStyle());
                categoryAxisModel.setLabel(columnAxisModel.getLabel());
                categoryAxisModel.setVisible(columnAxisModel.isVisible());

                // readData stores midpoints of a role with role type "group" under
                // "groupCategorization". Example: group midpoints {"East","West"} become the
                // category axis categories here.
                if (hMap.get("groupCategorization") != null) {
                    categoryAxisModel.setCategories((String[]) hMap.get("groupCategorization"));
                }
            }
        } else if (dataModel != null) {
            ClassificationVariable category = (ClassificationVariable) dataModel.getCategoryVariable();
            ClassificationVariable subgroup = (ClassificationVariable) dataModel.getSubgroupVariable();
            ClassificationVariable row = (ClassificationVariable) dataModel.getRowVariable();

            if (category != null && subgroup != null && category.getLabel().equals(subgroup.getLabel()) && row != null && !barChart.getGraphModel().getCategoryAxisModel().getValueTextStyle().isVisible()) {
                dataModel.setCategoryVariable((ClassificationVariable) dataModel.getRowVariable());
                dataModel.setRowVariable(null);
                barChart.getGraphModel().setStackBarPolicy(10202);

                AxisModel categoryAxisModel = barChart.getGraphModel().getCategoryAxisModel();
                GraphMatrixAxisModel rowAxisModel = barChart.getGraphModel().getRowAxisModel();

                categoryAxisModel.getValueTextStyle().apply(rowAxisModel.getValueTextStyle());
                categoryAxisModel.getLabelTextStyle().apply(rowAxisModel.getLabelTextStyle());
                categoryAxisModel.setLabel(rowAxisModel.getLabel());
                categoryAxisModel.setVisible(rowAxisModel.isVisible());

                if (hMap.get("groupCategorization") != null) {
                    categoryAxisModel.setCategories((String[]) hMap.get("groupCategorization"));
                }
            }
        }
        return barChart;
    }

    /**
     * Copies presentation settings from the Graph into the BarChartModel. Only the first chart in
     * the chart area is read, and only when it is a Bar. Chart border, walls, axes and legends are
     * read whether or not that holds.
     */
    private static void readGraph(Graph graph, BarChart barChart, HashMap hMap) {
        BarChartModel barChartModel = barChart.getGraphModel();
        barChart.getDataModel();

        // Stays 0 unless the "style:dpiScale" extension is present. A non-numeric value makes the
        // Double constructor throw NumberFormatException out of adapt.
        double dpiScale = 0;
        if (graph.getAttributeExtensions().containsKey("style:dpiScale") &&
                graph.getAttributeExtensions().getProperty("style:dpiScale") != null) {
            dpiScale = new Double(graph.getAttributeExtensions().getProperty("style:dpiScale")).doubleValue();
        }
        // Antialiased text is turned off only for the exact text "false" (any case); any other
        // value leaves the model's setting unchanged.
        if (graph.getAttributeExtensions().containsKey("style:antiAlias") &&
                graph.getAttributeExtensions().getProperty("style:antiAlias") != null &&
                graph.getAttributeExtensions().getProperty("style:antiAlias").equalsIgnoreCase("false")) {
            barChartModel.setAntialiasedText(false);
        }

        setGraphModel(barChartModel, graph);

        // Dimension 10100 is used for 2D views and 10101 otherwise.
        if (graph.isView2D()) {
            barChartModel.setDimension(10100);
        } else {
            barChartModel.setDimension(10101);
        }
        ChartArea chartArea = graph.getChartAreaList().getChartArea();
        List chartDefs = chartArea.getChartList().getCharts();

        if (!chartDefs.isEmpty()) {
            ViewElement curElement = (ViewElement) chartDefs.get(0);

            if (curElement instanceof Bar) {
                Bar bar = (Bar) curElement;

                // Shapes other than "Block" or "Cylinder" leave the model's bar shape unchanged.
                if (bar.getBarShape() != null) {
                    if (bar.getBarShape().equalsIgnoreCase("Block")) {
                        barChartModel.setBarShape(10300);
                    } else if (bar.getBarShape().equalsIgnoreCase("Cylinder")) {
                        barChartModel.setBarShape(10301);
                    }
                }

                if (bar.getBarSpace() != null) {
                    barChartModel.setBarWidthSpace(new GraphLength(bar.getBarSpace()));
                }

                if (bar.getBarWidth() != null) {
                    barChartModel.setBarWidth(new GraphLength(bar.getBarWidth()));
                }

                if (!bar.getIncludeZeroHeightBars()) {
                    barChartModel.setZeroHeightBarsVisible(false);
                }

                // A null position counts as outside below, so a statistic with no position goes to
                // the outside label.
                String position = null;
                if (bar.getLabelPosition() != null) {
                    position = bar.getLabelPosition();
                }

                if (bar.getLabelStatistic() != null) {
                    String statistic = bar.getLabelStatistic();

                    // Top, Right and Outside all select the outside label, and Bottom, Left and
                    // Inside the inside label. Any other position, or a statistic outside the four
                    // listed, sets neither. Example: position "Inside" with statistic "Sum" sets
                    // the inside label content to 10614.
                    if (position == null || position.equalsIgnoreCase("Top") ||
                            position.equalsIgnoreCase("Right") ||
                            position.equalsIgnoreCase("Outside")) {
                        if (statistic.equalsIgnoreCase("None") ||
                                statistic.equalsIgnoreCase("Default")) {
                            barChartModel.setOutsideBarLabelContent(10603);
                        } else if (statistic.equalsIgnoreCase("Sum")) {
                            barChartModel.setOutsideBarLabelContent(10614);
                        } else if (statistic.equalsIgnoreCase("Mean")) {
                            barChartModel.setOutsideBarLabelContent(10615);
                        } else if (statistic.equalsIgnoreCase("Percentage")) {
                            barChartModel.setOutsideBarLabelContent(10608);
                        }
                    } else if (position.equalsIgnoreCase("Bottom") ||
                            position.equalsIgnoreCase("Left") ||
                            position.equalsIgnoreCase("Inside")) {
                        if (statistic.equalsIgnoreCase("None") ||
                                statistic.equalsIgnoreCase("Default")) {
                            barChartModel.setInsideBarLabelContent(10603);
                        } else if (statistic.equalsIgnoreCase("Sum")) {
                            barChartModel.setInsideBarLabelContent(10614);
                        } else if (statistic.equalsIgnoreCase("Mean")) {
                            barChartModel.setInsideBarLabelContent(10615);
                        } else if (statistic.equalsIgnoreCase("Percentage")) {
                            barChartModel.setInsideBarLabelContent(10608);
                        }
                    }
                } else if (bar.getLabels() != null && bar.getLabels().getTextVisible()) {
                    barChartModel.setOutsideBarLabelContent(10603);
                }

                // "On" maps to 10201 and "Off" to 10202. Any other non-null text maps to 10200,
                // and a null stack leaves the policy untouched.
                if (bar.getStack() != null) {
                    if (bar.getStack().equalsIgnoreCase("On")) {
                        barChartModel.setStackBarPolicy(10201);
                    } else if (bar.getStack().equalsIgnoreCase("Off")) {
                        barChartModel.setStackBarPolicy(10202);
                    } else {
                        barChartModel.setStackBarPolicy(10200);
                    }
                }
                // Stored even when null; readData only acts on it when it equals "Category".
                hMap.put("styleBy", bar.getStyleBy());

                // A threshold of exactly 0 is treated as unset, so a real zero threshold cannot be
                // applied this way.
                if (bar.getThresholdValue() != 0) {
                    barChartModel.setResponseAxisUpperThreshold(bar.getThresholdValue());
                }

                if (!bar.getUniform()) {
                    barChartModel.setUniformEnabled(false);
                }

                if (bar.getErrorBarFill() != null) {
                    setFillStyle(barChartModel.getDataElementStyles().getErrorFillStyles(),
                            bar.getErrorBarFill(),
                            0D);
                }

                if (bar.getFill() != null) {
                    setFillStyle(barChartModel.getBackgroundFillStyle(),
                            bar.getFill(),
                            0D);
                }

                // The same label definition styles both inside and outside labels, so they always
                // share font settings.
                if (bar.getLabels() != null) {
                    setAdvancedTextStyle(barChartModel.getInsideBarLabelTextStyle(), bar.getLabels(), dpiScale);
                    setAdvancedTextStyle(barChartModel.getOutsideBarLabelTextStyle(), bar.getLabels(), dpiScale);
                }

                if (bar.getOutline() != null) {
                    setLineStyle(barChartModel.getDataElementStyles().getOutlineLineStyle(), bar.getOutline());
                }

                // One threshold fill is applied to both the upper and lower threshold fill styles.
                if (bar.getThresholdFill() != null) {
                    setFillStyle(barChartModel.getDataElementStyles().getUpperThresholdFillStyle(),
                            bar.getThresholdFill(),
                            0D);
                    setFillStyle(barChartModel.getDataElementStyles().getLowerThresholdFillStyle(),
                            bar.getThresholdFill(),
                            0D);
                }

                // Orientation is taken from the chart area only within the Bar branch. The axis
                // code below reads barChartModel.getOrientation(), so for non-Bar charts it sees
                // whatever orientation the model already had.
                if (chartArea.getOrientation() != null) {
                    if (chartArea.getOrientation().equalsIgnoreCase("Horizontal")) {
                        barChartModel.setOrientation(0);
                    } else {
                        barChartModel.setOrientation(1);
                    }
                }

            }


        }

        if (chartArea.getChartBorderLine() != null) {
            setLineStyle(barChartModel.getFrameLineStyle(), chartArea.getChartBorderLine());
        }

        Walls walls = chartArea.getWalls();
        if (walls != null) {
            setAxisWallModel(barChartModel.getAxisWallModel(), walls);
        }

        if (chartArea.getAxes() != null) {
            AxisModel axisModel = null;
            GraphMatrixAxisModel columnAxisModel;

            // Orientation 0 ("Horizontal") lays groups out in rows, so the row axis model is
            // handed to setAxisModel for every axis instead of the column axis model.
            if (barChartModel.getOrientation() == 0) {
                columnAxisModel = barChartModel.getRowAxisModel();
            } else {
                columnAxisModel = barChartModel.getColumnAxisModel();
            }

            List axes = chartArea.getAxes().getAxes();
            Iterator iter = axes.iterator();
            // The array is sized to all axes but filled only for response-role axes, in order, so
            // trailing slots stay null. Example: axes Category, Response/Left, Response/Right give
            // {"Left","Right",null}. readData reads this array by the index of each ChartData
            // element.
            String positions[] = new String[axes.size()];
            hMap.put("axisPosition", positions);
            int index = 0;

            while (iter.hasNext()) {
                axisModel = null;

                Axis axis = (Axis) iter.next();
                // Axes with a role other than Response get a model only when the role is Category.
                // Hiding such an axis, or its line, also hides the response axis baseline.
                if (axis.getRole() != null &&
                        !axis.getRole().equalsIgnoreCase("Response")) {
                    if (axis.getRole().equalsIgnoreCase("Category")) {
                        axisModel = barChartModel.getCategoryAxisModel();
                    }

                    if (!axis.isVisible() ||
                            (axis.getLine() != null && !axis.getLine().getLineVisible())) {
                        barChartModel.getResponseAxisBaselineModel().setVisible(false);
                    }
                } else {
                    if ("Right".equalsIgnoreCase(axis.getPosition())) {
                        axisModel = barChartModel.getResponse2AxisModel();
                    } else {
                        axisModel = barChartModel.getResponseAxisModel();
                    }
                }


                if (axisModel != null) {
                    setAxisModel(axisModel, columnAxisModel, axis, dpiScale);
                    // An axis with a null role still gets a response model above but is not
                    // recorded here, because equalsIgnoreCase on null is false.
                    if ("response".equalsIgnoreCase(axis.getRole())) {
                        positions[index++] = axis.getPosition();
                    }
                }
            }
        }

        // Each legend is applied in turn to the single legend model of the chart.
        if (graph.getLegends() != null) {
            List legends = graph.getLegends().getLegends();
            Iterator iter = legends.iterator();
            LegendModel legendModel = barChartModel.getLegendModel();

            while (iter.hasNext()) {
                setLegendModel(legendModel, (Legend) iter.next(), dpiScale);
            }
        }
    }

    /**
     * Builds a BarChartTableDataModel by walking every role of every ChartData element, then
     * installs it on barChart only if a category variable was found. bq is carried across
     * elements: when no IQData name matches an element's dataName, that element's roles use the
     * previous element's business query, or null for the first.
     */
    private static void readData(Graph graph, BarChart barChart, HashMap hMap) {
        BusinessQuery bq = null;
        BarChartTableDataModel dataModel = new BarChartTableDataModel(createTableModelAdapter(graph));
        AnalysisVariable responseVariable = null;
        AnalysisVariable sortVariable = null;

        Role freqRole = null;
        boolean hasPlotVariables = false;
        boolean isStatistic = false;
        boolean isMissing = false;

        Iterator iter = graph.getChartDataList().getChartDataElementList().iterator();
        // Counts ChartData elements so each one is paired with the response-axis position at the
        // same index from readGraph.
        int index = 0;
        String positions[] = (String []) hMap.get("axisPosition");
        while (iter.hasNext()) {
            ChartData chartData = (ChartData) iter.next();

            try {
                List iqDataDefinitions = graph.getSASReport().getData().getIQDataList();

                // Get the business query for the data provided by "dataName" in the ChartData element
                for (int i = 0; i < iqDataDefinitions.size(); i++) {
                    IQData iqDataDef = (IQData) iqDataDefinitions.get(i);
                    // The first IQData whose name equals the element's dataName wins, and only its
                    // business query at index 0 is used.
                    if (iqDataDef.getName().equals(chartData.getDataName())) {
                        bq = iqDataDef.getBusinessQuery(0);
                        break;
                    }
                }
            } catch (MetadataException ex) {
                ex.printStackTrace();
                // The continue also skips the index increment at the loop end, so the next element
                // takes this element's axis position.
                continue;
            }
            List curRoles = chartData.getRoleList().getRoles();
            Iterator roleIter = curRoles.iterator();

            while (roleIter.hasNext()) {
                Role currentRole = (Role) roleIter.next();
                // Any role, whatever its type, with a sort order beginning "ascending" or
                // "descending" (any case) counts here. Any such role later keeps statistics
                // enabled.
                if (currentRole.getSortOrder() != null) {
                    if (currentRole.getSortOrder().toLowerCase().startsWith("ascending") ||
                            currentRole.getSortOrder().toLowerCase().startsWith("descending")) {
                        hasPlotVariables = true;
                    }
                }

                if (currentRole.getRoleType().equalsIgnoreCase("category")) {
                    if (currentRole.getMissingEnabled()) {
                        isMissing = true;
                    }
                    // A statistic sort order replaces any category set earlier. Otherwise only the
                    // first category role is kept.
                    if (currentRole.getSortOrder() != null &&
                            (currentRole.getSortOrder().equalsIgnoreCase("AscendingStatistic") ||
                                    currentRole.getSortOrder().equalsIgnoreCase("DescendingStatistic"))) {
                        isStatistic = true;
                        dataModel.setCategoryVariable(newClassificationVariable(bq, currentRole));
                    } else if (dataModel.getCategoryVariable() == null) {
                        dataModel.setCategoryVariable(newClassificationVariable(bq, currentRole));
                    }
                } else if (currentRole.getRoleType().equalsIgnoreCase("response")){
                    // A response in an element whose paired axis is positioned "Right" feeds the
                    // secondary response variable. The rest feed the primary one, passing the
                    // current variable to newAnalysisVariable.
                    if (positions != null && positions.length > index && "Right".equalsIgnoreCase(positions[index]))  {
                        dataModel.setResponse2Variable( newAnalysisVariable( bq,  dataModel.getResponse2Variable(), currentRole));
                    } else {
                        dataModel.setResponseVariable(newAnalysisVariable(bq, dataModel.getResponseVariable(), currentRole));
                        // When the primary response is an AnalysisVariableList, its last entry is
                        // remembered as the candidate sort variable. An empty list leaves the
                        // earlier candidate in place.
                        if (dataModel.getResponseVariable() instanceof AnalysisVariableList) {
                            AnalysisVariable [] varList = ((AnalysisVariableList)dataModel.getResponseVariable()).asArray();
                            if (varList.length > 0) {
                                responseVariable = varList[varList.length - 1];
                            }
                        } else {
                            responseVariable = dataModel.getResponseVariable();
                        }
                    }
                } else if (currentRole.getRoleType().equalsIgnoreCase("group")) {
                    ChartArea chartArea = graph.getChartAreaList().getChartArea();

                    // Group roles land on the row variable for horizontal chart areas and on the
                    // column variable otherwise, matching the branch adapt takes when it promotes
                    // the group to category.
                    if (chartArea.getOrientation() != null &&
                            chartArea.getOrientation().equalsIgnoreCase("Horizontal")) {
                        dataModel.setRowVariable(newClassificationVariable(bq, dataModel.getRowVariable(), currentRole));
                    } else {
                        dataModel.setColumnVariable(newClassificationVariable(bq, dataModel.getColumnVariable(), currentRole));
                    }
                } else if (currentRole.getRoleType().equalsIgnoreCase("subgroup")) {
                    // Only the first subgroup role is used, and its missing flag counts only then.
                    if (dataModel.getSubgroupVariable() == null) {
                        dataModel.setSubgroupVariable(newClassificationVariable(bq, currentRole));
                        if (currentRole.getMissingEnabled()) {
                            isMissing = true;
                        }
                    }
                } else if (currentRole.getRoleType().equalsIgnoreCase("row")) {
                    dataModel.setRowVariable(newClassificationVariable(bq, dataModel.getRowVariable(), currentRole));
                } else if (currentRole.getRoleType().equalsIgnoreCase("column")) {
                    dataModel.setColumnVariable(newClassificationVariable(bq, dataModel.getColumnVariable(), currentRole));
                } else if (currentRole.getRoleType().equalsIgnoreCase("frequency")) {
                    // The last frequency role seen is kept; it is used only if no response role
                    // sets a response variable.
                    freqRole = currentRole;
                }

                if (currentRole.getCategorization() != null) {
                    if (currentRole.getCategorization().getMidpointValues() != null) {
                        Values midpointValues = currentRole.getCategorization().getMidpointValues();

                        String[] valueArray = new String[midpointValues.getValues().size()];

                        for (int i = 0; i < midpointValues.getValues().size(); i++) {
                            valueArray[i] = ((Value) midpointValues.getValues().get(i)).getString();
                        }
                        // getType, not getRoleType, decides where midpoints go. Type "Category"
                        // sets the category axis directly. Otherwise they are stored under the
                        // lowercased role type plus "Categorization", for example
                        // "groupCategorization" for a "Group" role.
                        if ("Category".equalsIgnoreCase(currentRole.getType())) {
                            barChart.getGraphModel().getCategoryAxisModel().setCategories(valueArray);
                        } else {
                            hMap.put(currentRole.getRoleType().toLowerCase() + "Categorization", valueArray);
                        }
                    }
                }
            }

            // A statistic sort order sorts the categories by the last response variable read so far
            if (isStatistic) {
                sortVariable = responseVariable;
                isStatistic = false;
            }
            index ++;
        }

        // Without a category variable the new data model is dropped, and barChart keeps whatever
        // data model it already had, which adapt checks for null.
        if (dataModel.getCategoryVariable() == null) {
            return;
        }
        // A missing-enabled category or first subgroup role switches the whole chart to missing
        // policy 10201.
        if (isMissing) {
            barChart.getGraphModel().setMissingPolicy(10201);
        }

        if (hMap.get("styleBy") != null &&
                ((String) hMap.get("styleBy")).equalsIgnoreCase("Category")) {
            dataModel.setStyleByVariable(dataModel.getCategoryVariable());
        }

        // A frequency role stands in as the response when no response role supplied one.
        if (freqRole != null && dataModel.getResponseVariable() == null) {
            dataModel.setResponseVariable(newAnalysisVariable(bq, dataModel.getResponseVariable(), freqRole));
        }

        if (sortVariable != null) {
            dataModel.setCategorySortVariable(sortVariable);
        }

        // Statistics are turned off only when no role has a sort order, both a response and a
        // subgroup exist, and the last business query read does not return distinct values.
        if (!hasPlotVariables &&
                dataModel.getResponseVariable() != null &&
                dataModel.getSubgroupVariable() != null &&
                bq.getQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES) == false) {
            dataModel.setStatisticEnabled(false);
        }

        barChart.setDataModel(dataModel);
    }
}
