/*
 * Shows an OLAP data set in a table whose cells are shaded by value on a three-color continuous
 * scale, with a matching color ramp legend below the table. setModel, or a contents-changed event
 * from the action provider, routes the data set into the shared OLAPTableModelAdapter. For a
 * GraphOLAPDataSet, its delegate model is used instead. The code then looks up an
 * OLAPVariableFactory and calls setupCellRenderer, which picks one measure, installs the renderer
 * and scales colorMap and the legend to that measure's min and max. The renderer reads colorMap
 * and olapTableModelAdapter while painting. setGraphStyle pushes colors and fonts into the map,
 * the table and the legend.
 */
package com.ralnoro.swing.visuals.dataexplorer;

import com.ralnoro.actionprovider.ActionProviderEvent;
import com.ralnoro.actionprovider.SwingActionProvider;
import com.ralnoro.collection.ContentsChangedEvent;
import com.ralnoro.collection.ContentsChangedListener;
import com.ralnoro.collection.ContentsChangedListenerList;
import com.ralnoro.graphics.components.GraphOLAPDataSet;
import com.ralnoro.graphics.components.GraphStyle;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMap;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.OLAPMeasureVariable;
import com.ralnoro.graphics.util.gtk.OLAPVariableFactory;
import com.ralnoro.graphics.util.gtk.gl.ColorRampLegend;
import com.ralnoro.graphics.util.gtk.gl.Composite;
import com.ralnoro.graphics.util.gtk.gl.JLegend;
import com.ralnoro.graphics.util.gtk.gl.Legend;
import com.ralnoro.graphics.util.gtk.gl.RectangularAxis;
import com.ralnoro.storage.iquery.BusinessQueryToOLAPDataSetAdapter;
import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.OLAPUtil;
import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.swing.models.OLAPTableModelAdapter;
import com.ralnoro.swing.visuals.olaptableview.OLAPTableView;
import com.ralnoro.swing.visuals.tableview.RowHeader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

class ColorMappedTable extends JComponent {

    /**
     * Shared by every instance: a yellow line marks selected cells. The unselected border has the
     * same 1-pixel insets, so cell content does not shift when selection changes.
     */
    private static Border selectedBorder = new LineBorder(Color.yellow);
    private static Border unselectedBorder = new EmptyBorder(1, 1, 1, 1);

    private OLAPTableCellRenderer renderer;
    private OLAPVariableFactory factory;
    private OLAPTableView tableView;
    private JLegend jlegend;
    private ContinuousRangeToColorMap colorMap;
    private ColorRampLegend legend;

    private OLAPTableModelAdapter olapTableModelAdapter;
    private GraphStyle graphStyle;

    private ContentsChangedListenerList contentsChangedList;

    /**
     * Colors a cell only when the cell's measure-axis tuple contains the chosen measure name, or
     * when the data has at most one measure.
     */
    private class OLAPTableCellRenderer extends DefaultTableCellRenderer {

        private String uniqueLevelName;
        private int[][] perCellTupleCoords;
        private int measureCount;
        private AxisInterface measuresAxis;

        public OLAPTableCellRenderer(OLAPVariableFactory factory,
                String uniqueLevelName) {
            super();
            this.uniqueLevelName = uniqueLevelName;
            // These values are captured once, at construction. When the data changes,
            // setupCellRenderer builds a new renderer rather than refreshing this one.
            perCellTupleCoords = factory.getPerCellTupleCoordinates();
            measureCount = factory.getMeasureNames().size();
            try {
                // Takes the single axis at the factory's measure-axis index. If the lookup throws,
                // measuresAxis stays null, and with more than one measure no cell is then colored,
                // because neither branch below sets measureUsed.
                measuresAxis = factory.getResultSetMetadata().getAxes(
                        factory.getMeasureAxis(),
                        1)[0];
            } catch (OLAPException e) {
                e.printStackTrace();
            }
        }

        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {

            Component component = super.getTableCellRendererComponent(table, value,
                    isSelected, hasFocus, row, column);
            // The renderer component is reused for every cell, so white and black are reset on
            // each call. Otherwise the previous cell's color would carry over.
            Color background = Color.white;
            OLAPDataSetInterface olapDataSet = olapTableModelAdapter.getModel();

            component.setBackground(background);
            component.setForeground(Color.black);

            try {

                // Column comes first, then row. The resulting ordinal indexes both
                // perCellTupleCoords and getCells.
                int[] cellCoordinates = {column, row};
                long cellIndex = (row * (olapDataSet.getCellCount() / olapTableModelAdapter
                        .getRowCount())) + column;
                long cellOrdinal = OLAPUtil.calculateCellOrdinal(olapDataSet
                        .getResultSetMetadata(), cellCoordinates);

                /* is the unique level name in the current cell a measure?
				 * if not, then we shouldn't color it-- we should do the default */
                boolean measureUsed = false;
                if (measureCount > 1 && measuresAxis != null) {
                    // Finds this cell's tuple on the measures axis, then scans that tuple's
                    // elements for the chosen measure name.
                    int tupleCoordinate =
                        perCellTupleCoords[(int) cellOrdinal][measuresAxis.getAxisNumber()];

                    TupleElementInterface[] tupleElements =
                        measuresAxis.getTuples(tupleCoordinate, 1)[0]
                            .getElements(0, -1);
                    for (int i = 0; i < tupleElements.length; i++) {
                        TupleElementInterface tupleElement =
                            tupleElements[i];
                        if (uniqueLevelName.equals(tupleElement.getName())) {
                            measureUsed = true;
                            break;
                        }
                    }
                } else if (measureCount <= 1) {
                    measureUsed = true;
                }

                if (measureUsed) {
                    // Passing the same ordinal as start and end reads exactly one cell. Only
                    // Double values are mapped; any other value leaves the background white.
                    Object cellValue[] = (olapDataSet.getCells(cellOrdinal,
                            cellOrdinal));
                    if (cellValue[0] instanceof Double) {
                        double doubleValue = ((Double) cellValue[0]).doubleValue();
                        background = colorMap.getValue(doubleValue);
                    }
                    component.setBackground(background);
                }

                // The border is applied whether or not the cell was colored. The cast works
                // because the superclass returns this renderer itself.
                Border border =
                    isSelected ? selectedBorder : unselectedBorder;
                ((DefaultTableCellRenderer) component).setBorder(border);

            } catch (OLAPException e) {
                // On failure, the cell keeps the plain white and black set above.
                e.printStackTrace();
            }

            return component;
        }

    }

    /**
     * Rebuilds the table's model and renderer when the action provider or the GraphOLAPDataSet
     * reports new contents.
     */
    private ContentsChangedListener contentsChangedListener =
        new ContentsChangedListener() {

            public void contentsChanged(ContentsChangedEvent event) {

                // Events of any other type are ignored.
                if (event instanceof ActionProviderEvent) {

                    // The old renderer is removed first, so a failed factory lookup leaves default
                    // rendering rather than a renderer built for the previous data.
                    tableView.setCellRenderer(-1, -1, null);
                    OLAPDataSetInterface olapDataSet = (OLAPDataSetInterface) ((ActionProviderEvent) event)
                        .getSource();

                    // A GraphOLAPDataSet is unwrapped to its delegate, and the adapter is detached
                    // from a business-query delegate, matching what setModel does.
                    if (olapDataSet instanceof GraphOLAPDataSet) {
                        GraphOLAPDataSet graphOLAPDataSet =
                            (GraphOLAPDataSet) olapDataSet;
                        olapTableModelAdapter.setModel(graphOLAPDataSet
                                .getDelegateModel());
                        if (graphOLAPDataSet.getDelegateModel() instanceof BusinessQueryToOLAPDataSetAdapter) {
                            ((BusinessQueryToOLAPDataSetAdapter) graphOLAPDataSet
                                    .getDelegateModel())
                                .removeContentsChangedListener(
                                        olapTableModelAdapter);
                        }

                    } else if (olapDataSet != olapTableModelAdapter.getModel()) {

                        olapTableModelAdapter.setModel(olapDataSet);

                    }

                    try {
                        // If this lookup fails, no color renderer is installed for the new data.
                        factory = (OLAPVariableFactory) GraphOLAPDataSet
                                .getGraphInfo(olapDataSet);
                        setupCellRenderer();
                    } catch (OLAPException e) {
                        e.printStackTrace();
                    }
                    repaint();

                }
            }
        };
    /**
     * Holds the data set last passed to setModel, so its listener can be removed when it is
     * replaced.
     */
    private OLAPDataSetInterface model;

    /**
     * A null style is ignored by setGraphStyle, leaving the defaults.
     */
    public ColorMappedTable(GraphStyle gs) {
        this();
        setGraphStyle(gs);
    }

    public ColorMappedTable() {
        colorMap = new ContinuousRangeToColorMap();

        olapTableModelAdapter = new OLAPTableModelAdapter();
        contentsChangedList = new ContentsChangedListenerList();

        tableView = new OLAPTableView();

        tableView.setColumnSelectionAllowed(false);
        tableView.setRowSelectionAllowed(false);
        tableView.setCellSelectionEnabled(true);

        // The table view is added to this component's own contents-changed listener list.
        contentsChangedList.add(tableView);
        JScrollPane jsp = new JScrollPane(tableView);

        legend = new ColorRampLegend();
        // The legend's colors and labels are connected to the color map's outputs, so rescaling
        // the map feeds the legend.
        legend.colors.connectFrom(colorMap.uniqueValue);
        legend.labels.connectFrom(colorMap.label);
        legend.setOrientation(SwingConstants.VERTICAL);
        legend.setTitleOn(true);
        legend.setTitlePosition(SwingConstants.TOP);

        // The three ramp stops at 0, 0.5 and 1 line up with the three spectrum values min,
        // midpoint and max set in setupCellRenderer.
        NumericVector values = new NumericVector();
        values.addValue(0.0);
        values.addValue(0.5);
        values.addValue(1.0);
        legend.rampPercentage.connectFrom(values);

        jlegend = new JLegend();
        jlegend.setColorRampLegend(legend);
        // Insets the legend 30 pixels on the left and right.
        jlegend.setBorder(new EmptyBorder(0, 30, 0, 30));

        setLayout(new BorderLayout());
        this.add(jsp, BorderLayout.CENTER);
        this.add(jlegend, BorderLayout.SOUTH);

    }

    private static Color getBackgroundFromStyle(GraphStyle gs) {
        Color color =
            gs.getBackgroundFillStyle().getSolidFillColor();
        return color;
    }

    /**
     * graphStyle must be stored before the three apply methods run, because each one reads it.
     */
    public void setGraphStyle(GraphStyle gs) {
        if (gs != null) {
            this.graphStyle = gs;
            applyGraphStyleToMapper();
            applyGraphStyleToTable();
            applyGraphStyleToLegend();
        }
    }

    public JTableHeader getColumnHeader() {
        return tableView != null ? tableView.getColumnHeader() : null;
    }

    public RowHeader getRowHeader() {
        return tableView != null ? tableView.getRowHeader() : null;
    }

    /**
     * applies the start, neutral and end colors of the graph style to the
     * color mapper
     */
    private void applyGraphStyleToMapper() {
        // The start, neutral and end colors pair in order with the min, midpoint and max spectrum
        // values.
        Color colorStart =
            graphStyle.getDataElementStyles()
                    .getContinuousFillThreeColorStartColor();
        Color colorNeutral =
            graphStyle.getDataElementStyles()
                    .getContinuousFillThreeColorNeutralColor();
        Color colorEnd =
            graphStyle.getDataElementStyles()
                    .getContinuousFillThreeColorEndColor();
        colorMap.setColorSpectrumColors(new Color[]{colorStart, colorNeutral,
            colorEnd});
    }

    /**
     * applies the look and feel to the legend
     */
    private void applyGraphStyleToLegend() {
        // Relies on the legend's first element being a Composite that holds the axis at index 0
        // and a Legend at index 1. A different layout throws ClassCastException.
        Composite composite = (Composite) legend.getElement(0);
        RectangularAxis axis =
            (RectangularAxis) composite.getElement(0);
        Legend l = (Legend) composite.getElement(1);
        l.getStyle().setBackgroundOn(false);
        axis.getStyle().getTitleStyle().setFont(
                graphStyle.getLabelTextStyle().getFont());
        axis.getStyle().getLabelStyle().setFont(
                graphStyle.getValueTextStyle().getFont());

        /* set the background of the legend to match the background of the table */
        jlegend.setBackground(graphStyle.getBackgroundFillStyle()
                .getSolidFillColor());
    }

    /**
     * applies look and feel to the table and its components
     */
    private void applyGraphStyleToTable() {
        Color color = getBackgroundFromStyle(graphStyle);
        tableView.setFont(graphStyle.getValueTextStyle().getFont());
        // The column header, origin and table header take the style background, while the row
        // header uses the row-axis color.
        tableView.getColumnHeader().setBackground(color);
        tableView.getRowHeader().setBackground(
                graphStyle.getRowAxisBackgroundColor());
        tableView.setBackground(color);
        tableView.getOriginComponent().setBackground(color);
        tableView.getTableHeader().setBackground(color);

        // Child components are recolored one by one, because setting a container's background does
        // not change the backgrounds its children paint.
        Component[] rowHeaderComponents =
            tableView.getRowHeader().getComponents();
        for (int i = 0; i < rowHeaderComponents.length; i++) {
            rowHeaderComponents[i].setBackground(
                    graphStyle.getRowAxisBackgroundColor());
        }

        Component[] columnHeaderComponents =
            tableView.getColumnHeader().getComponents();
        for (int i = 0; i < columnHeaderComponents.length; i++) {
            columnHeaderComponents[i].setBackground(color);
        }

        Component[] originComponents =
            tableView.getOriginComponent().getComponents();
        for (int i = 0; i < originComponents.length; i++) {
            originComponents[i].setBackground(color);
        }

        Component[] tableHeaderComponents =
            tableView.getTableHeader().getComponents();
        for (int i = 0; i < tableHeaderComponents.length; i++) {
            tableHeaderComponents[i].setBackground(color);
        }

    }

    /**
     * Registers the listener so provider changes reach contentsChangedListener, and gives the
     * table view the same provider.
     */
    public void setActionProvider(SwingActionProvider ap) {
        ap.addContentsChangedListener(contentsChangedListener);
        tableView.setActionProvider(ap);
    }

    public void setModel(OLAPDataSetInterface olapDataSet) {
        // Detaches the listener from the previous data set before it is replaced.
        if (model instanceof GraphOLAPDataSet) {
            ((GraphOLAPDataSet) model).removeContentsChangedListener(contentsChangedListener);
        }
        model = olapDataSet;
        if (olapDataSet instanceof GraphOLAPDataSet) {
            ((GraphOLAPDataSet)olapDataSet).addContentsChangedListener(contentsChangedListener);
            OLAPDataSetInterface delegateModel = ((GraphOLAPDataSet)olapDataSet).getDelegateModel();
            olapTableModelAdapter.setModel(delegateModel );
        	
        	// Stops the adapter from reacting to the delegate's change events itself.
        	if (delegateModel instanceof BusinessQueryToOLAPDataSetAdapter)
        		((BusinessQueryToOLAPDataSetAdapter)delegateModel).removeContentsChangedListener(olapTableModelAdapter);

        } else
        	olapTableModelAdapter.setModel(olapDataSet);
        tableView.setModel(olapTableModelAdapter);

        // With a null data set, the adapter and table are still reset, but the renderer and color
        // map keep their previous settings.
        if (olapDataSet != null) {
            setup(olapDataSet);
        }

    }

    public void setSelectionModel(ListSelectionModel selectionModel) {
        tableView.setSelectionModel(selectionModel);
    }

    public ListSelectionModel getSelectionModel() {
        return tableView.getSelectionModel();
    }

    private void setup(OLAPDataSetInterface olapDataSet) {
        try {
            factory = (OLAPVariableFactory) GraphOLAPDataSet
                    .getGraphInfo(olapDataSet);
            setupCellRenderer();
        } catch (OLAPException e) {
            // On failure, the renderer is removed so the table falls back to default rendering.
            tableView.setCellRenderer(-1, -1, null);
            e.printStackTrace();
        }
    }

    /**
     * installs the color renderer for the chosen measure and scales the
     * color map and legend to its range
     */
    private void setupCellRenderer() {

        String uniqueLevelName;
        double min = 0.0;
        double max = 0.0;
        String label = "";
        GTKFormat format = null;

        List measureNames = factory.getMeasureNames();

        // With no measures, no renderer is installed. The map is scaled to 0..0 with a null
        // format, and the legend title is set empty.
        if (measureNames.size() > 0) {

            // The second measure is chosen when there are several. For example, measures [A, B, C]
            // color cells of B; with [A] alone, A is used.
            if (measureNames.size() > 1) {
                uniqueLevelName = (String) measureNames.get(1);
            } else {
                uniqueLevelName = (String) measureNames.get(0);
            }

            OLAPMeasureVariable olapMeasureVariable = new OLAPMeasureVariable();
            // The measure variable supplies the label, format, min and max used below.
            olapMeasureVariable.connectFrom(factory, uniqueLevelName);

            renderer = new OLAPTableCellRenderer(factory,
                    uniqueLevelName);
            tableView.setCellRenderer(-1, -1, renderer);
            label = olapMeasureVariable.getLabel();
            format = olapMeasureVariable.getFormat();
            min = olapMeasureVariable.getMin();
            max = olapMeasureVariable.getMax();
        }

        // Example: min 10 and max 30 give spectrum values 10, 20 and 30, which map to the start,
        // neutral and end colors.
        colorMap.setColorSpectrumValues(new double[]{min,
                min + (max - min) / 2, max});
        colorMap.setFormat(format);
        // init runs only after the spectrum values and format are set, so the map is initialised
        // with both.
        colorMap.init(new AInitAction());
        legend.title.setValue(label);
    }

}
