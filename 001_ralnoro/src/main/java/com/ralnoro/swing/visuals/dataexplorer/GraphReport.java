package com.ralnoro.swing.visuals.dataexplorer;

import com.ralnoro.graphics.components.GraphActionListener;
import com.ralnoro.report.models.SASReport;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.swing.models.OLAPTableModelAdapter;
import com.ralnoro.swing.visuals.olaptableview.OLAPTableView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.xml.sax.SAXException;

/**
 * Shows a report parsed from XML, optionally together with tables of its data.
 */
class GraphReport extends JComponent
{
	private final int TABLE_WIDTH = 640;
	private final int TABLE_HEIGHT = 200;
	private JPanel contentPanel = new JPanel();
	private Vector elements;
	private SASReport sasReport;
	private Object data;
	private SessionContextInterface session;
	private boolean olap;
	
	public GraphReport( String xml ) throws SAXException
	{
		this( xml, false );
	}
	
	public GraphReport( String xml, boolean showMapData ) throws SAXException
	{
		this( xml, null, showMapData );
	}
	
	public GraphReport( String xml, SessionContextInterface session ) throws SAXException
	{
		this( xml, session, false );
	}
	
	public GraphReport( String xml, SessionContextInterface session, boolean showMapData ) throws SAXException
	{
		contentPanel.setLayout( new GridLayout( 1, 1, 0, 0 ) );
		// A 1x1 grid makes the content panel, and its single child, fill the component.
		setLayout( new GridLayout( 1, 1, 0, 0 ) );
		add( contentPanel );
		this.session = session;
		parseXML( xml, showMapData );
	}
	
	public boolean save( OutputStream os )
	{
		return true;
	}
	
	private void parseXML( String xml, boolean showMapData ) throws SAXException
	{
		StringReader stringReader = new StringReader( xml );
		StringReaderInputStream inputStream = new StringReaderInputStream( stringReader );
		// retrieve the contents of the report
		ReportContents reportContents = new ReportContents( inputStream, session, getLocale() );
		elements = reportContents.getElements();
		// Create a JPanel in order to hold the reportLayout
		JPanel graphPanel = new JPanel();
		// Only the first data element sets data and the olap flag. Without data, data stays null
		// and olap false.
		Vector vReportData = reportContents.getDataVector();
		if ( vReportData != null && vReportData.size() > 0 )
		{
			data = vReportData.get( 0 );
			if ( data instanceof OLAPDataSetInterface )
			{
				olap = true;
			}
		}
		graphPanel.setLayout( new BorderLayout() );
		// add the reportLayout to the graphPanel
		graphPanel.add( reportContents );
		// If the data is available show it in a tableModel
		if ( vReportData != null && showMapData )
		{
			// Initialize a JPanel to hold the various data displays
			JPanel dataPanel = new JPanel();
			//Initialize a GridLayout to hold the various data displays
			dataPanel.setLayout( new GridLayout( vReportData.size(), 1, 0, 0 ) );
			// There is one table per data element, stacked in equal grid rows. With an empty
			// vector the panel stays empty.
			for ( int i = 0; i < vReportData.size(); i++ )
			{
				Object tableObject = vReportData.get( i );
				JTable table = null;
				// Any element that is not a TableModel is cast to OLAPDataSetInterface, so another
				// type throws ClassCastException.
				if ( tableObject instanceof TableModel )
				{
					table = new JTable( (TableModel)vReportData.get( i ) );
				}
				else
				{
					table = new OLAPTableView( new OLAPTableModelAdapter( (OLAPDataSetInterface)vReportData.get( i ) ) );
				}
				table.setColumnSelectionAllowed( false );
				table.setRowSelectionAllowed( true );
				table.setCellSelectionEnabled( true );
				table.getTableHeader().setReorderingAllowed( false );
				dataPanel.add( new JScrollPane( table ) );
			}
			// Set up a JSplitPane to hold both the reportLayout and the tableModel
			JSplitPane reportSplitPane = new JSplitPane( JSplitPane.VERTICAL_SPLIT, graphPanel, dataPanel );
			// Allow the user the ability to expand the graph/table using a single click
			reportSplitPane.setOneTouchExpandable( true );
			// Each table is given 200 px of preferred height; for example, 3 tables in the
			// table-only case ask for 640x600.
			if ( elements != null && elements.size() > 0 )
			{
				// Place the reportLayout and the tableModel into a JSplitPane
				contentPanel.add( reportSplitPane );
				// Adjust the table/graph size to accommodate the default table size
				dataPanel.setPreferredSize( new Dimension( graphPanel.size().width, TABLE_HEIGHT * vReportData.size() ) );
			}
			else
			{
				// Add only the table to the contentPanel
				contentPanel.add( dataPanel );
				// Adjust the table/graph size to accommodate the default table size
				dataPanel.setPreferredSize( new Dimension( TABLE_WIDTH, TABLE_HEIGHT * vReportData.size() ) );
			}
		}
		else
		{
			// Add only the graph to the contentPanel
			contentPanel.add( graphPanel );
		}
	}
	
	public JComponent getViewer()
	{
		return null;
	}
	
	public void setGraphActionListener( GraphActionListener listener )
	{
	}
	
	public Object getData()
	{
		return data;
	}
	
	public boolean isOlap()
	{
		return olap;
	}
}
