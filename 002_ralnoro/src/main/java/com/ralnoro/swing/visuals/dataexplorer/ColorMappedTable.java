/*
 * Shows an OLAP data set as a Swing table whose cells are shaded by value, with a color-ramp
 * legend beneath it that explains the colors. setModel points one shared table adapter at the data
 * (the delegate, when given a GraphOLAPDataSet). It then reads the data set's graph info to choose
 * a measure, builds a new cell renderer and sets the color map's range, format and legend title.
 * When the action provider or a bound GraphOLAPDataSet sends an ActionProviderEvent, the same
 * rebuild runs for the event's source. setGraphStyle feeds three colors into the color map, whose
 * outputs are connected to the legend, so the renderer and legend read from one mapping.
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

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * <code>ColorMappedTable</code> provides a JTable with a ColorRamp
 * legend to explain as the grid cell is painted with 
 * a color to represent its value, also shown in the cell. 
 */
public class ColorMappedTable extends JComponent
{
    /**
     * Shared by every instance; both borders inset the cell by one pixel, so selecting a cell
     * draws the yellow line without shifting its text.
     */
    private static Border selectedBorder   = new LineBorder( Color.yellow );
    private static Border unselectedBorder = new EmptyBorder( 1, 1, 1, 1 ); 

    /**
     * Replaced by setupCellRenderer each time a model is bound or an event arrives, since it
     * caches lookups taken from the current factory.
     */
    private OLAPTableCellRenderer renderer;
    /**
     * Graph info of the current data set; supplies measure names, per-cell tuple coordinates and
     * result metadata to the renderer and the color range.
     */
    private OLAPVariableFactory factory;
    private OLAPTableView tableView;
    private JLegend jlegend;
    /**
     * One value-to-color mapping, used both by the cell renderer and by the legend's colors and
     * labels.
     */
    private ContinuousRangeToColorMap colorMap = new ContinuousRangeToColorMap();
    private ColorRampLegend legend;
    /**
     * Single table model handed to tableView; only the data set inside it is swapped when the
     * model changes.
     */
    private OLAPTableModelAdapter olapTableModelAdapter = new OLAPTableModelAdapter();
    /**
     * Last model passed to setModel, kept so its listener can be detached on the next call.
     */
    private OLAPDataSetInterface model;
    private GraphStyle graphStyle;
    private ContentsChangedListenerList contentsChangedList = new ContentsChangedListenerList();

    /**
     * Registered on the action provider and on a bound GraphOLAPDataSet; only ActionProviderEvent
     * instances trigger a rebuild, and any other event is ignored.
     */
    private ContentsChangedListener contentsChangedListener = new ContentsChangedListener()
    {
        public void contentsChanged(ContentsChangedEvent contentsChangedEvent)
        {
            if(contentsChangedEvent instanceof ActionProviderEvent)
            {
                // Clears the renderer before the data changes, so cells are not painted with tuple
                // coordinates built for the previous data.
                tableView.setCellRenderer( -1, -1, null );
                
                // The event source must be an OLAPDataSetInterface; any other source throws
                // ClassCastException here.
                OLAPDataSetInterface olapdsi = (OLAPDataSetInterface) ( (ActionProviderEvent) contentsChangedEvent ).getSource();

                if(olapdsi instanceof GraphOLAPDataSet)
                {
                    GraphOLAPDataSet graphOLAPDataSet = (GraphOLAPDataSet) olapdsi;
                    // Mirrors setModel: the table shows the delegate rather than the graph
                    // wrapper, and is detached from a business-query delegate's change events.
                    olapTableModelAdapter.setModel( graphOLAPDataSet.getDelegateModel() );

                    if( graphOLAPDataSet.getDelegateModel() instanceof BusinessQueryToOLAPDataSetAdapter )
                    {
                        BusinessQueryToOLAPDataSetAdapter adapter = 
                            (BusinessQueryToOLAPDataSetAdapter)graphOLAPDataSet.getDelegateModel();

                        adapter.removeContentsChangedListener( olapTableModelAdapter );
                    }
                }
                else if( olapdsi != olapTableModelAdapter.getModel() )
                {
                    olapTableModelAdapter.setModel( olapdsi );    
                }

                try
                {
                    // If this throws, the renderer stays removed and the color range is not
                    // rebuilt.
                    factory = (OLAPVariableFactory) GraphOLAPDataSet.getGraphInfo( olapdsi );
                    setupCellRenderer();
                }
                catch( OLAPException oe )
                {
                    oe.printStackTrace();
                }

                // Repaints whether or not the rebuild succeeded, so the cleared or new renderer
                // takes effect.
                ColorMappedTable.this.repaint();
            }
        }
    };

    /**
     * Constructs a <code>ColorMappedTable</code> that uses the specified GraphStyle. 
     * @param graphStyle the GraphStyle used to style the table and legend
     */
    public ColorMappedTable( GraphStyle graphStyle )
    {
        // Delegates first so the table, legend and layout exist before the style is applied to
        // them.
        this();
        setGraphStyle( graphStyle );
    }
    
    /**
     * Constructs a <code>ColorMappedTable</code>.
     */
    public ColorMappedTable()
    {
        // Whole-row and whole-column selection are off, so the renderer's isSelected flag marks
        // single cells.
        tableView = new OLAPTableView();
        tableView.setColumnSelectionAllowed( false );
        tableView.setRowSelectionAllowed( false );
        tableView.setCellSelectionEnabled( true );
        contentsChangedList.add( tableView );

        JScrollPane jscrollpane = new JScrollPane( tableView );

        legend = new ColorRampLegend();
        // Connects the legend's colors and labels to colorMap outputs; colorMap itself is
        // configured later by setGraphStyle and setupCellRenderer.
        legend.colors.connectFrom( colorMap.uniqueValue );
        legend.labels.connectFrom( colorMap.label );
        legend.setOrientation( 1 );
        legend.setTitleOn( true );
        legend.setTitlePosition( 1 );

        // Three ramp stops at 0, 50 and 100 percent, matching the three spectrum colors from
        // applyGraphStyleToMapper and the three values from setupCellRenderer.
        NumericVector rampPercentages = new NumericVector();
        rampPercentages.addValue( 0.0 ); // start position in % 
        rampPercentages.addValue( .5 ); //neutral
        rampPercentages.addValue( 1.0 ); //End
        legend.rampPercentage.connectFrom( rampPercentages );

        jlegend = new JLegend();
        jlegend.setColorRampLegend( legend );
        jlegend.setBorder( new EmptyBorder( 0, 30, 0, 30 ) );
        
        setLayout( new BorderLayout() );
        add( jscrollpane, BorderLayout.CENTER );
        add( jlegend, BorderLayout.SOUTH );
    }
    
    /**
     * Requires a non-null style; used to give the table parts one shared background.
     */
    private static Color getBackgroundFromStyle( GraphStyle graphStyle )
    {
        return graphStyle.getBackgroundFillStyle().getSolidFillColor();
    }

    /**
     * Sets the GraphStyle of the table and legend.
     * @param graphStyle the style to apply to the table and legend
     */
    public void setGraphStyle( GraphStyle graphStyle )
    {
        // A null style is ignored and the previous style stays in effect.
        if( graphStyle != null )
        {
            this.graphStyle = graphStyle;
            applyGraphStyleToMapper();
            applyGraphStyleToTable();
            applyGraphStyleToLegend();            
        }
    }
    
    private void applyGraphStyleToMapper()
    {
        // Start, neutral and end colors form a three-point spectrum, lined up with the min,
        // midpoint and max values set in setupCellRenderer.
        Color startColor = graphStyle.getDataElementStyles().getContinuousFillThreeColorStartColor();
        Color neutralColor = graphStyle.getDataElementStyles().getContinuousFillThreeColorNeutralColor();
        Color endColor = graphStyle.getDataElementStyles().getContinuousFillThreeColorEndColor();
        colorMap.setColorSpectrumColors( new Color[]{ startColor, neutralColor, endColor } );
    }

    private void applyGraphStyleToLegend()
    {
        //reach into the legend composite to set the fonts on the axis title and labels.
        Composite composite = (Composite) legend.getElement( 0 );
        // Assumes the legend's first element is a Composite holding the axis at index 0 and an
        // inner Legend at index 1; any other layout fails with ClassCastException.
        RectangularAxis rectangularAxis = (RectangularAxis) composite.getElement( 0 );
        ((Legend)composite.getElement( 1 )).getStyle().setBackgroundOn( false );
        rectangularAxis.getStyle().getTitleStyle().setFont( graphStyle.getLabelTextStyle().getFont() );
        rectangularAxis.getStyle().getLabelStyle().setFont( graphStyle.getValueTextStyle().getFont() );
        // The legend background uses the same solid fill color as the table.
        jlegend.setBackground( graphStyle.getBackgroundFillStyle().getSolidFillColor() );
    }
    
    private void applyGraphStyleToTable()
    {
        Color backgroundColor = getBackgroundFromStyle( graphStyle );
        tableView.setFont( graphStyle.getValueTextStyle().getFont() );
        tableView.getColumnHeader().setBackground( backgroundColor );
        tableView.getRowHeader().setBackground( backgroundColor );
        tableView.setBackground( backgroundColor );
        tableView.getScrollPane().setBackground( backgroundColor );
        tableView.getOriginComponent().setBackground( backgroundColor );
        tableView.getTableHeader().setBackground( backgroundColor );

        // Children of each header carry their own background, so each child of the row header,
        // column header, origin and table header is set explicitly as well.
        Component[] comps = tableView.getRowHeader().getComponents();
        for( int i = 0; i < comps.length; i++ )
        {
            comps[ i ].setBackground( backgroundColor );
        }

        comps = tableView.getColumnHeader().getComponents();
        for( int i = 0; i < comps.length; i++ )
        {
            comps[ i ].setBackground( backgroundColor );
        }

        comps = tableView.getOriginComponent().getComponents();
        for( int i = 0; i < comps.length; i++ )
        {
            comps[ i ].setBackground( backgroundColor );
        }

        comps = tableView.getTableHeader().getComponents();
        for( int i = 0; i < comps.length; i++ )
        {
            comps[ i ].setBackground( backgroundColor );
        }
    }

    /**
     * Sets the action provider that supports the bound data model. 
     * @param actionProvider the ActionProvider the supports the model
     */
    public void setActionProvider( SwingActionProvider actionProvider )
    {
        // Listens first, then hands the provider to the table; the provider's ActionProviderEvents
        // drive the rebuild in contentsChangedListener.
        actionProvider.addContentsChangedListener( contentsChangedListener );
        tableView.setActionProvider( actionProvider );
    }

    /**
     * Binds the table data to an OLAPDataSetInterface. Optionally the
     * data set may be a GraphOLAPDataSet. When the model is
     * bound to a GraphOLAPDataSet, an ActionProvider should also be specified 
     * via the setActionProvider method.
     * @param model the data model to bind to
     */
    public void setModel( OLAPDataSetInterface model )
    {
        // Detaches from the previous GraphOLAPDataSet so its events no longer rebuild this table
        // once it is replaced.
        if( this.model instanceof GraphOLAPDataSet )
            ((GraphOLAPDataSet)this.model).removeContentsChangedListener( contentsChangedListener );

        this.model = model;
        
        if( model instanceof GraphOLAPDataSet )
        {
            GraphOLAPDataSet graphOLAPDataSet = (GraphOLAPDataSet) model;
            graphOLAPDataSet.addContentsChangedListener( contentsChangedListener );
            OLAPDataSetInterface delegateModel = graphOLAPDataSet.getDelegateModel();
            // The table shows the wrapped delegate; the wrapper supplies the events and, in setup,
            // the graph info.
            olapTableModelAdapter.setModel( delegateModel );

            if( delegateModel instanceof BusinessQueryToOLAPDataSetAdapter )
            {
                BusinessQueryToOLAPDataSetAdapter adapter = 
                    (BusinessQueryToOLAPDataSetAdapter) delegateModel;
                    // Stops the business-query delegate's contents-changed events from going
                    // straight to the table adapter.
                    adapter.removeContentsChangedListener( olapTableModelAdapter );
            }
        }
        else
        {
            olapTableModelAdapter.setModel( model );
        }

        // Runs even for a null model; setup is then skipped, leaving the previous renderer and
        // color range as they were.
        tableView.setModel( olapTableModelAdapter );
        
        if( model != null )
            setup( model );
    }

    /**
     * Sets the cell selection model.
     * @param listSelectionModel model that controls selected cells.
     */
    public void setSelectionModel( ListSelectionModel listSelectionModel )
    {
        tableView.setSelectionModel( listSelectionModel );
    }
    
    public ListSelectionModel getSelectionModel()
    {
        return tableView.getSelectionModel();
    }

    /**
     * Colors a cell only when it holds a Double for the chosen measure; every other cell gets a
     * white background.
     */
    private class OLAPTableCellRenderer extends DefaultTableCellRenderer
    {
        private String uniqueLevelName;
        private AxisInterface measuresAxis;
        /**
         * With more than one measure, each cell must be checked for membership in the chosen
         * measure before it is colored.
         */
        private int measureCount;
        /**
         * Indexed first by logical cell number, then by axis number, giving each cell's tuple
         * position on that axis.
         */
        private int[][] perCellTupleCoords;

        public OLAPTableCellRenderer( OLAPVariableFactory factory, 
                                      String uniqueLevelName )
        {
            this.uniqueLevelName = uniqueLevelName;
            this.perCellTupleCoords = factory.getPerCellTupleCoordinates();
            this.measureCount = factory.getMeasureNames().size();
            try
            {
                // Takes the first of one axis at the measure axis number; on failure it stays
                // null, and the renderer then colors no cell when several measures exist.
                this.measuresAxis = factory.getResultSetMetadata().getAxes( 
                                             factory.getMeasureAxis(), 1 )[0];
            }
            catch( OLAPException e )
            {
                e.printStackTrace();
            }
        }

        public Component getTableCellRendererComponent(JTable table, 
                                                       Object value, 
                                                       boolean isSelected, 
                                                       boolean hasFocus, 
                                                       int row, 
                                                       int column)
        {
            Component cellComp = super.getTableCellRendererComponent(table, 
                                                                     value, 
                                                                     isSelected, 
                                                                     hasFocus, 
                                                                     row, 
                                                                     column);
            Color cellColor = Color.white;

            OLAPDataSetInterface dataSet = olapTableModelAdapter.getModel();
            // The same label component is reused for every cell, so colors are reset on each call
            // to stop the previous cell's colors carrying over.
            cellComp.setBackground( cellColor );
            cellComp.setForeground( Color.black );

            try
            {
                //assumes row major order of cells in table
                long logicalCellIdx = ( row*( dataSet.getCellCount()/olapTableModelAdapter.getRowCount() ) ) 
                                                                         + column;
                // The logical index is row times cells-per-row plus column: with 12 cells over 3
                // rows, row 2 column 1 gives 2*4+1 = 9, used for tuple coordinates. The visible
                // index comes from the metadata with column on axis 0 and row on axis 1, and is
                // used to read the value.
                long visibleCellIdx = OLAPUtil.calculateCellOrdinal( dataSet.getResultSetMetadata(), 
                                                                     new int[]{ column, row } );
                // With a single measure every cell is colored; with several, the check below
                // clears this flag unless the cell's tuple names the chosen measure.
                boolean measureFound = true;

                if( measureCount > 1 && measuresAxis == null )
                {
                    measureFound = false;
                }
                else if( measureCount > 1 )
                {
                    measureFound = false;
                    int measureTupleIndex = perCellTupleCoords[ (int)logicalCellIdx ]
                                                              [ measuresAxis.getAxisNumber() ];
                    // The element names of this cell's measure tuple are compared with
                    // uniqueLevelName; the first match marks the cell as showing the chosen
                    // measure.
                    TupleElementInterface[] tupleElements = measuresAxis.getTuples( measureTupleIndex, 1 )[0].getElements( 0, -1 );

                    for( int i = 0; i < tupleElements.length ; i++ )
                    {
                        TupleElementInterface tupleElement = tupleElements[ i ];
                        String measureName = tupleElement.getName();
                        if( uniqueLevelName.equals( measureName ) )
                        {
                            measureFound = true;
                            break;
                        }
                    }
                }

                if( measureFound )
                {
                    // Reads just one cell by passing the same ordinal as start and end.
                    Object[] cellValues = dataSet.getCells( visibleCellIdx, visibleCellIdx );

                    // A value that is not a Double leaves cellColor white.
                    if( cellValues[0] instanceof Double )
                    {
                        double value1 = ((Double)cellValues[ 0 ]).doubleValue();
                        cellColor = colorMap.getValue( value1 );
                    }
                    
                    cellComp.setBackground( cellColor );
                }

                Border border = null;

                if( isSelected )
                {
                    border = selectedBorder;
                }
                else
                {
                    border = unselectedBorder;
                }

                ((DefaultTableCellRenderer)cellComp).setBorder( border );
            }
            catch ( OLAPException e )
            {
                // A failed lookup leaves the white background and whatever border the superclass
                // set.
                e.printStackTrace();
            }

            return cellComp;
        }
    }

    /**
     * Called by setModel for a non-null model; unlike the listener path, it clears the renderer
     * only when the graph info cannot be read.
     */
    private void setup( OLAPDataSetInterface model )
    {
        try
        {
            factory = (OLAPVariableFactory) GraphOLAPDataSet.getGraphInfo( model );
            setupCellRenderer();
        }
        catch( OLAPException oe )
        {
            tableView.setCellRenderer( -1, -1, null );
            oe.printStackTrace();
        }
    }

    /**
     * Picks the measure to color by, installs a fresh renderer for it, and sets the color map's
     * range and format and the legend title from that measure.
     */
    private void setupCellRenderer()
    {
        double min = 0, max = 0;
        String measureName = "";
        GTKFormat format = null;

        List measureNames = factory.getMeasureNames();
        // With no measure names, no renderer is installed, the map range becomes 0, 0, 0 with a
        // null format, and the legend title is empty.
        if( measureNames.size() > 0 )
        {
            String uniqueLevelName;

            // With several measures the second name is chosen, otherwise the only one.
            if( measureNames.size() > 1 )
                uniqueLevelName = (String)measureNames.get( 1 );
            else
                uniqueLevelName = (String)measureNames.get( 0 );

            OLAPMeasureVariable measureVariable = new OLAPMeasureVariable();
            measureVariable.connectFrom( factory, uniqueLevelName );

            renderer = new OLAPTableCellRenderer( factory, uniqueLevelName );
            tableView.setCellRenderer( -1, -1, renderer );
            measureName = measureVariable.getLabel();
            format = measureVariable.getFormat();
            min = measureVariable.getMin();
            max = measureVariable.getMax();
        }

        // Three map values: min, midpoint and max. For min 10 and max 30, span 20 and half-span 10
        // give 10, 20, 30.
        double spanOfRange = ( max - min );
        double midpointOfRange = spanOfRange / 2;
        double[] rangeForMap =  new double[] 
        {    
           min,
           min + midpointOfRange,
           max
        };

        colorMap.setColorSpectrumValues( rangeForMap );
        colorMap.setFormat( format );
        // Re-initializes the map after its values and format change; the renderer reads it through
        // getValue on its next paint.
        colorMap.init( new AInitAction() );
        legend.title.setValue( measureName );
    }
}
