/*
 * Turns a report XML stream into a list of Swing components and a list of data objects, then lays
 * the components out inside this component. All constructors lead to the four-argument one. It
 * reads the report, or, if that throws IOException, resets the stream and reads it again as an XML
 * table. It then collects table models or query adapters into the data vector and walks the view
 * tree (readView, readSection, readBody or readHeader, then the per-element readers) to append
 * components to elements and register grid cells. Labels that come just before a graph are moved
 * into that graph's title, and layoutElements runs last, reading the elements, grid and gridded
 * state that the readers filled in.
 */
package com.ralnoro.swing.visuals.dataexplorer;

import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.components.treetable.SasCellRenderer;
import com.ralnoro.graphics.components.treetable.TreeTable;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.report.models.Body;
import com.ralnoro.report.models.Header;
import com.ralnoro.report.models.Image;
import com.ralnoro.report.models.SASReport;
import com.ralnoro.report.models.Section;
import com.ralnoro.report.models.View;
import com.ralnoro.report.models.data.EmbeddedData;
import com.ralnoro.report.models.data.IQData;
import com.ralnoro.report.models.data.Value;
import com.ralnoro.report.models.data.Values;
import com.ralnoro.report.models.data.ValuesList;
import com.ralnoro.report.models.data.Variable;
import com.ralnoro.report.models.formats.Formats;
import com.ralnoro.report.models.layout.ConstraintElement;
import com.ralnoro.report.models.layout.GriddedConstraint;
import com.ralnoro.report.models.layout.GriddedLayout;
import com.ralnoro.report.models.table.Table;
import com.ralnoro.report.models.text.Span;
import com.ralnoro.report.models.text.StringData;
import com.ralnoro.report.models.text.Text;
import com.ralnoro.report.models.xml.XML;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.storage.iquery.BusinessQueryToOLAPDataSetAdapter;
import com.ralnoro.storage.iquery.BusinessQueryToTableModelAdapter;
import com.ralnoro.text.SASFormat;
import com.ralnoro.visuals.AutoSizingGridLayout;
import com.ralnoro.visuals.Resources;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.xml.sax.SAXException;

/**
 * Holds the parsed report state; everything is built in the constructor, so there is no separate
 * load step to call.
 */
class ReportContents extends JComponent {

	/**
	 * Font for the title label placed above a table built by the fallback path.
	 */
	private final static Font DEFAULT_TABLE_TITLE_FONT = new Font("Dialog", Font.BOLD, 16);
	/**
	 * Bottom padding, in pixels, between the fallback table title and the table.
	 */
	private final static int TABLE_TITLE_SPACE = 10;

	/**
	 * Remains null when the report read fails, which skips the data and view steps in the
	 * constructor.
	 */
	private SASReport sasReport = null;
	/**
	 * Components in the order they were read; labels folded into graph titles are removed before
	 * layout.
	 */
	private Vector elements = new Vector();
	private Vector data = new Vector();
	/**
	 * Records each component's row and column and the grid dimensions, used only when gridded is
	 * true.
	 */
	private GraphGrid grid = new GraphGrid();
	/**
	 * Set only by readGriddedLayout when both dimensions are positive; otherwise the layout is a
	 * single column.
	 */
	private boolean gridded = false;

	/**
	 * <p>ReportContents constructs an object of this class containing all of the components 
	 * parsed from the input source specified</p>
	 * 
	 * @param inputSource <code>InputStream</code> to be read from
	 */
	public ReportContents(InputStream inputSource) throws SAXException {

		// A null locale is carried through; newSASFormat replaces it with the default locale when
		// building column formats.
		this(inputSource, (Locale)null);
	}

	/**
	 * <p>ReportContents constructs an object of this class containing all of the components
	 * parsed from the input source specified</p>
	 * 
	 * @param inputSource <code>InputStream</code> to be read from
	 */
	public ReportContents(InputStream inputSource, Locale locale) throws SAXException {

		// The session context is null here, and it is what gets passed to getBusinessQuery for any
		// business queries.
		this(inputSource, null, locale);
	}

	/**
	 * <p>ReportContents constructs an object of this class containing all of the components
	 * parsed from the input source, using the specified session context for any data or business metadata,
	 * and using the default locale.</p>
	 * 
	 * @param inputSource <code>InputStream</code> to be read from
	 * @param sci <code>SessionContextInterface</code> containing session and user information
	 */
	public ReportContents(InputStream inputSource, SessionContextInterface sci) throws SAXException {

		this(inputSource, sci, Locale.getDefault());
	}
	

	
	/**
	 * <p>ReportContents constructs an object of this class containing all of the components
	 * parsed from the input source, using the specified session context for any data or business metadata,
	 * and using the specified locale.</p>
	 * 
	 * @param inputSource <code>InputStream</code> to be read from
	 * @param sci <code>SessionContextInterface</code> containing session and user information
	 * @param locale the locale to format the data
	 */
	public ReportContents(InputStream inputSource, SessionContextInterface sci, Locale locale) throws SAXException {

		try {

			// An IOException from this read sends control to the table-model fallback below
			// instead of failing construction.
			sasReport = (SASReport)XML.readReport(inputSource);

		} catch (IOException io) {

			//when read as a report fails, we catch the exception and proceed on as if it were a table model
			try {
				// Rewinds the stream so the whole document can be reread as text; this relies on
				// the stream supporting reset.
				inputSource.reset();

				XmlTableModel model = new XmlTableModel(buildString(inputSource));

				data.add(model);
				TreeTable table = new TreeTable(model);
				// The first bgColor entry colors the table header and the rest become row
				// backgrounds, so three colors give a header color and a two-entry row array.
				Vector hrzLines = (Vector)model.getProperty("bgColor");
				Color[] hLines = new Color[hrzLines.size()-1];
				for (int i=1; i < hrzLines.size(); i++)
					hLines[i-1] = (Color)hrzLines.get(i);
				table.getTableHeader().setBackground((Color)hrzLines.get(0));
				table.setBackgroundArray(hLines);
				JLabel tableTitle = new JLabel((String)model.getProperty("title"), SwingConstants.CENTER);
				tableTitle.setFont(DEFAULT_TABLE_TITLE_FONT);
				tableTitle.setBorder(BorderFactory.createEmptyBorder(0, 0, TABLE_TITLE_SPACE, 0));
				elements.add(tableTitle);
				elements.add(table);
				// The format vector is indexed by column; a null entry leaves that column's
				// default renderer in place.
				Vector cellRenderer = (Vector)model.getProperty("format");
				TableColumnModel columns = table.getColumnModel();
				for (int i=0; i < cellRenderer.size(); i++) {
					if (cellRenderer.get(i) != null) {
						
						SasCellRenderer renderer = new SasCellRenderer(newSASFormat((String)cellRenderer.get(i), locale));
						// Columns whose class is numeric are right-aligned so digits line up.
						if (Number.class.isAssignableFrom(model.getColumnClass(i)))
							renderer.setHorizontalAlignment(SwingConstants.RIGHT);
						columns.getColumn(i).setCellRenderer(renderer);
					}
				}

			} catch (IOException io2) {
				// Fallback failures are only printed, so the component is still built, just with
				// whatever elements were added before the failure.
				io2.printStackTrace();
			} catch (SAXException se2) {
				se2.printStackTrace();
			}
		}

		// Each level can be absent, so each is checked before the IQData list is walked.
		if (sasReport != null && sasReport.getData() != null && sasReport.getData().getIQDataList() != null) {
			List iqList = sasReport.getData().getIQDataList();
			for (int i=0; i<iqList.size(); i++) {
				IQData iqData = (IQData)iqList.get(i);
				// When an IQData has embedded data, its business queries are not read; queries are
				// used only when there is no embedded data.
				if (iqData.getEmbeddedDataCount() > 0) {
					for (int j=0; j<iqData.getEmbeddedDataCount(); j++) {
						data.add(createTableModel(iqData.getEmbeddedData(j)));
					}
				} else {
					for (int j=0; j<iqData.getBusinessQueryCount(); j++) {
						try {
							BusinessQuery query = iqData.getBusinessQuery(j, sci);
							// OLAP structures become data sets, and everything else becomes a
							// table model.
							if (query.getBusinessModel().getStructure().isOLAP()) {
								//adapt the OLAP query to an OLAPDataSet
								data.add(new BusinessQueryToOLAPDataSetAdapter(query));
							} else {
								//adapt the query to a TableModel
								BusinessQueryToTableModelAdapter table = new BusinessQueryToTableModelAdapter(query);
								// Asks the adapter for raw values and an exact row count.
								table.setFormattedDataReturned(false);
								table.setTrueRowCountCalculated(true);
								data.add(table);
							}
						} catch (MetadataException me) {
							// A query that fails on metadata is skipped and the remaining queries
							// are still processed.
							me.printStackTrace();
						}
					}
				}
			}
		}

		if(sasReport != null && sasReport.getView() != null) readView(sasReport.getView());

		//find and take away any title for the graph
		int lastTable = -1;
		// Labels are collected first and removed after the scan, so indexes stay valid while
		// looping.
		Vector removeLabels = new Vector();
		for (int i=0; i<elements.size(); i++) {
			if (elements.get(i) instanceof Graph) {
				Graph graph = (Graph)elements.get(i);
				int lineNum = 1;
				for (int j=lastTable+1; j<i; j++) {
					if (elements.get(j) instanceof JLabel) {
						JLabel label = (JLabel)elements.get(j);
						if (label.getText() != null) {
							graph.getTitle(lineNum++).setText(label.getText());
							removeLabels.add(label);
						}
					}
				}
				// Moving the boundary here stops labels already used, or sitting before a table,
				// from being taken by a later graph.
				lastTable = i;
			} else if (elements.get(i) instanceof JTable) {
				lastTable = i;
			}
		}
		for (int i=0; i<removeLabels.size(); i++)
			elements.remove(removeLabels.get(i));

		// Runs after all readers, because it needs the final element list and whatever grid state
		// was read.
		layoutElements();
	}

	/**
	 * Places the elements either in the report's grid, with row and column numbers starting at 1,
	 * or one per row in a single column.
	 */
	private void layoutElements() {

		if(gridded) {
			if(elements != null && elements.size() > 0) {
				int rows = grid.getRows();
				int columns = grid.getColumns();

				// A missing dimension is derived from the element count; for example, 5 elements
				// with 2 columns give 3 rows.
				if(rows == -1) rows = (int)Math.ceil((double)elements.size() / (double)columns);
				if(columns == -1) columns = (int)Math.ceil((double)elements.size() / (double)rows);

				AutoSizingGridLayout ag = new AutoSizingGridLayout(rows, columns, 0, 0, true, true, true);
				setLayout(ag);


				for(int row=1; row <= rows; row++) {
					for(int column=1; column <= columns; column++) {
						// Each matching element is added at this position; when nothing matches, a
						// blank label fills the cell so later cells keep their places.
						boolean found = false;
						for(int element=0; element < elements.size(); element++) {
							if(grid.getRow((JComponent)elements.get(element)) == row && grid.getColumn((JComponent)elements.get(element)) == column) {
								found = true;
								// Tables are wrapped in a scroll pane so headers and long content
								// can scroll.
								if(elements.get(element) instanceof JTable) {
									JScrollPane scroll = new JScrollPane((JComponent)elements.get(element));
									add(scroll);
								} else {
									if (elements.get(element)!=null)
										add( (JComponent) elements.get(element));
								}
							}
						}
						if(!found) add(new JLabel());
					}
				}
			}
		} else {

			if(elements != null) {
				// One row per element in a single column, keeping the read order.
				setLayout(new AutoSizingGridLayout(elements.size(), 1, 0, 0, true, true, true));
				for(int element=0; element < elements.size(); element++) {
					if(elements.get(element) instanceof JTable) {
						JScrollPane scroll = new JScrollPane((JComponent)elements.get(element));
						add(scroll);
					} else {
						add((JComponent)elements.get(element));
					}
				}
			}
		}
	}

	/**
	 * <p>Method getDataVector returns the data found in a report structure. The report
	 * itself may contain any combination of embedded (i.e. hard coded) data and data from 
	 * business queries. The returned vector contains table models and OLAP data sets
	 * adapted from the queries.</p>
	 * 
	 * @return the vector of the data objects
	 */
	public Vector getDataVector() {

		// Returns the field itself, so callers share the same vector that this object filled.
		return data;

	}

	/**
	 * @return the report's elements (graphs, tables, images and their headers and footers) in the order read
	 */
	public Vector getElements() {
		return elements;
	}

	private void readView(View view) {

		// Only Section children of the view are read; other child types are ignored.
		List viewList = view.getChildren();
		for(int count=0; count < viewList.size(); count++) {
			if(viewList.get(count) instanceof Section) {
				readSection((Section)viewList.get(count));
			}
		}
	}

	private void readSection(Section section) {

		// Sections can nest, so this recurses, reading bodies and headers at any depth.
		List viewList = section.getChildren();
		for(int count=0; count < viewList.size(); count++) {
			if(viewList.get(count) instanceof Section) {
				readSection((Section)viewList.get(count));
			} else if(viewList.get(count) instanceof Body) {
				readBody((Body)viewList.get(count));
			} else if(viewList.get(count) instanceof Header) {
				readHeader((Header)viewList.get(count));
			}
		}
	}

	private void readBody(Body body) {

		List viewList = body.getChildren();
		for(int count=0; count < viewList.size(); count++) {
			if(viewList.get(count) instanceof com.ralnoro.report.models.graph.Graph) {
				readGraph((com.ralnoro.report.models.graph.Graph)viewList.get(count));
			} else if(viewList.get(count) instanceof Image) {
				readImage((Image)viewList.get(count));
			} else if(viewList.get(count) instanceof Table) {
				readTable((Table)viewList.get(count));
			} else if(viewList.get(count) instanceof Text) {
				readText((Text)viewList.get(count));
			} else if(viewList.get(count) instanceof GriddedLayout) {
				readGriddedLayout((GriddedLayout)viewList.get(count));
			}
		}
	}

	private void readGraph(com.ralnoro.report.models.graph.Graph model) {

		Graph graph = null;

		// Report formats are loaded before any chart adapter runs.
		Formats formats = model.getSASReport().getFormats();
		if( formats != null )
			formats.loadFormats();

		java.util.List schemes = model.getSASReport().getSchemes();
		// chart type codes: 1 bar, 2 pie, 5 bar-line, 3 line, 7 line plot, 4 scatter plot, 9 radar
		if(model.getChartType() == 1) {
			graph = BarChartAdapter.adapt(model, schemes);
		} else if(model.getChartType() == 2) {
			graph = PieChartAdapter.adapt(model, schemes);
		} else if(model.getChartType() == 5) {
			graph = BarLineChartAdapter.adapt(model, schemes);
		} else if(model.getChartType() == 3) {
			graph = LineChartAdapter.adapt(model, schemes);
		} else if(model.getChartType() == 7){
			graph = LinePlotAdapter.adapt(model, schemes);
		} else if(model.getChartType() == 4){
			graph = ScatterPlotAdapter.adapt(model, schemes);
		} else if (model.getChartType() == 9) {
			graph = RadarChartAdapter.adapt(model, schemes);
		}

		// Chart types other than the listed codes leave graph null, and nothing is added to
		// elements.
		if (graph != null)
			elements.add(graph);

		ConstraintElement ce = model.getConstraint();
		if(ce != null && ce instanceof GriddedConstraint)
			grid.addCell(graph, ((GriddedConstraint)ce).getRow(), ((GriddedConstraint)ce).getColumn());
	}

	private void readGriddedLayout(GriddedLayout layout) {

		// Dimensions are stored even when not positive, but only positive ones switch on grid
		// layout.
		if(layout.getRows() > 0 && layout.getColumns() > 0) gridded = true;
		grid.setDimensions(layout.getRows(), layout.getColumns());
	}

	private void readImage(Image image) {

		ImageIcon icon = null;
		InputStream imgStream = null;
		try {
			// A missing file is ignored and no element is added for this image.
			imgStream = new FileInputStream(image.getFile());
		} catch (FileNotFoundException e) {
		}

		if (imgStream != null) {
			java.awt.Image img = null;
			ByteArrayOutputStream imgBuffer = new ByteArrayOutputStream();
			if (imgBuffer != null) {
				boolean success = true;
				try {
					int b;
					// The file is copied byte by byte into memory so the image can be created from
					// a byte array.
					while ((b = imgStream.read()) >= 0) {
						imgBuffer.write(b);
					}
					Toolkit kit = Toolkit.getDefaultToolkit();
					// Even on this early return, the finally block below still closes the file
					// stream.
					if (kit == null)
						return;
					img = kit.createImage(imgBuffer.toByteArray());
				} catch (IOException e) {
					success = false;
				} finally {
					try {
						imgStream.close();
					} catch (IOException e) {
					}
				}
				if (success) {
					icon = new ImageIcon(img);
					JLabel lab = new JLabel();
					// A height of -1 means the image could not be decoded, so a 32 by 32
					// placeholder icon is shown instead.
					if ((icon == null) || (icon.getIconHeight() == -1)) {
						icon = new ImageIcon(Resources.getImage("Invalid.gif")
								.getScaledInstance(32, 32, java.awt.Image.SCALE_SMOOTH));
						lab.setSize(640, 480);
					}
					lab.setIcon(icon);
					elements.add(lab);
					ConstraintElement ce = image.getConstraint();
					if ((ce != null) && (ce instanceof GriddedConstraint))
						grid.addCell(lab, ((GriddedConstraint) ce).getRow(),
								((GriddedConstraint) ce).getColumn());
				}
			}
		}
	}

	private void readTable(Table table) {

		// TreeTableAdapter builds the Swing table; it is added in read order and registered in the
		// grid when it has a gridded constraint.
		JTable res = TreeTableAdapter.adapt(table);
		elements.add(res);
		ConstraintElement ce = table.getConstraint();
		if(ce != null && ce instanceof GriddedConstraint)
			grid.addCell(res, ((GriddedConstraint)ce).getRow(), ((GriddedConstraint)ce).getColumn());
	}

	private void readHeader(Header header) {

		List viewList = header.getChildren();
		for(int count=0; count < viewList.size(); count++) {
			if(viewList.get(count) instanceof Text) {
				readText((Text)viewList.get(count));
			}
		}
	}

	/**
	 * Each span inside the text is expanded into labels by readSpan.
	 */
	private void readText(Text text) {

		List viewList = text.getChildren();
		for(int count=0; count < viewList.size(); count++) {
			if(viewList.get(count) instanceof Span) {
				readSpan((Span)viewList.get(count));
			}
		}
	}

	private void readSpan(Span span) {

		// Each StringData becomes its own centered label, which can later become a graph title
		// line.
		List viewList = span.getChildren();
		for(int count=0; count < viewList.size(); count++) {
			if(viewList.get(count) instanceof StringData) {
				elements.add(new JLabel(((StringData)viewList.get(count)).getText(), JLabel.CENTER));
			}
		}
	}

	/**
	 * Builds a table from the first values list only, leaving out variables whose name contains
	 * _FREQ. For example, Region(String), _FREQ_, Sales(Double) become columns Region and Sales,
	 * and the row East, 3, 10.5 maps to column 0 "East" and column 1 10.5.
	 */
	private TableModel createTableModel(EmbeddedData data) {

		MyTableModel model = new MyTableModel();
		Vector colNames = new Vector();
		List variableList = data.getVariables().getVariableList();
		ValuesList valuesList = null;
		if (data.getValuesList()!=null && data.getValuesList().size()>0)
			valuesList = (ValuesList)data.getValuesList().get(0);

		int freqIdx = -1;

		Vector columnClasses = new Vector();

		for (int i=0; i<variableList.size(); i++) {
			Variable variable = (Variable)variableList.get(i);
			if (variable.getName().indexOf("_FREQ") != -1) {
				freqIdx=i;
			} else {
				if (variable.getLabel() != null)
					colNames.add(variable.getLabel());
				else
					colNames.add(variable.getName());
				// Types are matched ignoring case, and unknown types default to String columns.
				if ("String".equalsIgnoreCase(variable.getVariableType())) {
					columnClasses.add(String.class);
				} else if ("Double".equalsIgnoreCase(variable.getVariableType())) {
					columnClasses.add(Double.class);
				} else if ("Numeric".equalsIgnoreCase(variable.getVariableType())) {
					columnClasses.add(Double.class);
				} else if ("Integer".equalsIgnoreCase(variable.getVariableType())) {
					columnClasses.add(Integer.class);
				} else if ("Date".equalsIgnoreCase(variable.getVariableType())) {
					columnClasses.add(java.util.Date.class);
				} else {
					columnClasses.add(String.class);
				}
			}
		}
		model.setColumnIdentifiers(colNames);
		model.setColumnClassVector(columnClasses);

		if (valuesList != null) {
			List valList = valuesList.getValuesElementList();
			// The row count is set before filling, so every setValueAt targets an existing row.
			model.setRowCount(valList.size());
			for (int i=0; i<valList.size(); i++) {
				Values values = (Values)valList.get(i);
				Vector row = new Vector();
				int colIdx = -1;
				for (int j=0; j<values.getValues().size(); j++) {
					// colIdx only advances for kept values, which keeps row data aligned with the
					// reduced column list.
					if (j != freqIdx) {
						colIdx += 1;
						String value = ((Value)values.getValues().get(j)).getString();
						Object convert = null;
						// A null value stays null in the cell; non-null text is parsed according
						// to the column class.
						if (value != null) {
							if (((Class)columnClasses.get(colIdx)).isAssignableFrom(Double.class)) {
								convert = new Double(value);
							} else if (((Class)columnClasses.get(colIdx)).isAssignableFrom(Integer.class)) {
								convert = new Integer(value);
							} else if (((Class)columnClasses.get(colIdx)).isAssignableFrom(java.util.Date.class)) {
								//date values are kept as their numeric value
								convert = new Double(value);
							} else {
								convert = value;
							}
						}
						model.setValueAt(convert, i, colIdx);
					}
				}
			}

			return model;
		} else {
			return model;
		}
	}

	/**
	 * Reads the stream to its end, one byte per character; a read error stops the loop and returns
	 * what was read so far.
	 */
	private String buildString(InputStream input) {
		StringBuffer contents = new StringBuffer();

		try {
			int i;
			while ((i = input.read()) != -1) {
				contents.append((char)i);
			}
		} catch (IOException io) {}

		return contents.toString();
	}

	/**
	 * Returns null when the format is null or blank, or when SASFormat.getInstance throws; that
	 * error message goes to standard error.
	 */
	static public SASFormat newSASFormat(String format, Locale locale) {
		SASFormat result = null;
		if (locale == null)
			locale = Locale.getDefault();
		if (format != null) {
			format = format.trim();
			if (format.length() > 0) {
				try {
					result = SASFormat.getInstance(format, locale);
				} catch (Exception e) {
					System.err.println(e.getMessage());
				}
			}
		}
		return result;
	}

	/**
	 * Table model that reports the per-column classes set by createTableModel, so renderers and
	 * sorting see the declared types.
	 */
	private class MyTableModel extends DefaultTableModel {
		private Vector columnClass;

		public void setColumnClassVector(Vector columnClass) {

			this.columnClass = columnClass;
		}

		/**
		 * setColumnClassVector must be called before this is used, since the class vector starts
		 * out null.
		 */
		public Class getColumnClass(int columnIndex) {

			return (Class)columnClass.get(columnIndex);
		}
	}



}
