/*
 * Builds a Swing component from a report read as XML, plus the table models behind it. The
 * constructor parses the stream with XML.readReport. If that throws IOException and the stream
 * supports mark/reset, it rereads the same bytes as an XML table shown in a TreeTable. For a
 * parsed report it first fills data with one model per embedded data block or business query. It
 * then walks View, Section, Body, Header and Footer children, appending components to elements and
 * recording gridded positions in grid. layoutElements runs last and adds elements to this
 * component, so every read step must finish before it.
 */
package com.ralnoro.swing.visuals.dataexplorer;

import com.ralnoro.MissingValues;
import com.ralnoro.graphics.components.TextStyle;
import com.ralnoro.graphics.components.barchart.BarChart;
import com.ralnoro.graphics.components.treetable.SasCellRenderer;
import com.ralnoro.graphics.components.treetable.TreeTable;
import com.ralnoro.graphics.util.cell.LabelComponent;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.report.models.Body;
import com.ralnoro.report.models.Footer;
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
import com.ralnoro.report.models.graph.Box;
import com.ralnoro.report.models.graph.ChartArea;
import com.ralnoro.report.models.graph.Graph;
import com.ralnoro.report.models.graph.HighLow;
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
import java.awt.GridLayout;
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.xml.sax.SAXException;

/**
 * All children are built once, in the constructor; getElements and getDataVector hand out the same
 * vectors this component uses.
 */
class ReportContents
  extends JComponent
{
  /**
   * Set true only by readGriddedLayout, when a layout has positive rows and columns; it selects
   * cell-by-cell placement in layoutElements.
   */
  private boolean gridded = false;
  /**
   * Holds the most recent graph, image label or table that a read method added.
   */
  private Object lastViewer = null;
  /**
   * Built by readHeader and applied to graphs, images and tables read after it in document order;
   * a later Header replaces it.
   */
  private JPanel headerPanel;
  /**
   * Like headerPanel, a Footer only reaches components read after it, because each read method
   * checks the panel as it stands at that moment.
   */
  private JPanel footerPanel;
  
  /**
   * Stays null when the stream could not be read as a report; the data and view steps below are
   * then skipped.
   */
  private SASReport sasReport;
  /**
   * Components in the order the read methods appended them, including header and footer panels for
   * images and tables.
   */
  private Vector elements;
  /**
   * Holds an XmlTableModel on the fallback path; otherwise table models or OLAP data set adapters,
   * one per embedded data block or resolved business query.
   */
  private Vector data;
  /**
   * Collects row and column positions from gridded constraints; layoutElements reads them back per
   * component.
   */
  private GraphGrid grid;

  /**
   * Uses the default locale for any column formats built on the fallback path.
   */
  public ReportContents(InputStream is, SessionContextInterface sci)
    throws SAXException
  {
    this(is, sci, Locale.getDefault());
  }

  /**
   * Passes no session context and a null locale; newSASFormat later maps the null locale to the
   * default.
   */
  public ReportContents(InputStream is) throws SAXException
  {
    this(is, (Locale)null);
  }

  /**
   * With no session context, business queries are requested with a null context.
   */
  public ReportContents(InputStream is, Locale locale) throws SAXException
  {
    this(is, null, locale);
  }

  /**
   * elements, data and grid are created before parsing, because both the fallback path and
   * readView append to them.
   */
  public ReportContents(InputStream is, SessionContextInterface sci, Locale locale)
    throws SAXException
  {
    this.elements = new Vector();
    this.data = new Vector();

    this.grid = new GraphGrid();

    // skip any leading bytes so the stream starts at the first '<'
    if (is.markSupported())
    {
      try
      {
        // Each byte that is not '<' moves the mark past itself. When the loop stops, the mark sits
        // on the '<', and reset() rewinds to it, dropping anything before the document start; input
        // without a '<' ends the loop at its end.
        int c;
        is.mark(Integer.MAX_VALUE);
        while ((c = is.read()) != '<' && c != -1) {
          is.mark(Integer.MAX_VALUE);
        }
        is.reset();
      }
      catch (IOException e)
      {
        // A read error during the scan is printed, and parsing then starts from wherever the
        // stream stands.
        e.printStackTrace();
      }
    }

    try
    {
      this.sasReport = ((SASReport)XML.readReport(is));
    }
    catch (IOException e)
    {
      // not a SAS report; fall back to reading the content as an XML table
      if (is.markSupported()) {
        try
        {
          // reset returns to the mark left on the '<', so the fallback reads the whole document
          // again from its start.
          is.reset();
          // buildString turns each byte into one char, so the model receives the raw document
          // text.
          XmlTableModel tm = new XmlTableModel(buildString(is));
          this.data.add(tm);
          TreeTable tt = new TreeTable(tm);
          tt.setEditable(false);
          // Element 0 of bgColor colors the table header, and elements 1 onward become row
          // backgrounds; for example, three colors give one header color and a two-entry array.
          Vector v = (Vector)tm.getProperty("bgColor");
          Color[] ca = new Color[v.size() - 1];
          // i walks the source vector from 1 while j fills ca from 0, so ca[j] equals v.get(j +
          // 1).
          int i = 1; for (int j = 0; i < v.size(); j++)
          {
            ca[j] = ((Color)v.get(i));i++;
          }
          tt.getTableHeader().setBackground((Color)v.get(0));
          tt.setBackgroundArray(ca);

          // Alignment 0 is SwingConstants.CENTER, so the title is centred above the table.
          JLabel title = new JLabel((String)tm.getProperty("title"), 0);

          title.setFont(DEFAULT_TABLE_TITLE_FONT);
          title.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));

          // The title goes in before the table, so the single-column layout puts it on the row
          // above.
          this.elements.add(title);
          this.elements.add(tt);

          // The format vector holds one entry per column index; a null entry keeps that column's
          // default renderer.
          v = (Vector)tm.getProperty("format");

          TableColumnModel columnModel = tt.getColumnModel();
          for (int ii = 0; ii < v.size(); ii++)
          {

            if (v.get(ii) != null)
            {
              // newSASFormat returns null for a blank or unparseable format string.
              SasCellRenderer cellRenderer = new SasCellRenderer(newSASFormat((String)v.get(ii), locale));

              if (Number.class.isAssignableFrom(tm.getColumnClass(ii))) {
                // 4 is SwingConstants.RIGHT, so numeric columns are right-aligned.
                cellRenderer.setHorizontalAlignment(4);
              }
              columnModel.getColumn(ii).setCellRenderer(cellRenderer);
            }

          }

        }
        catch (IOException ioe)
        {

          // Errors are printed here; if one occurs before the title is added, elements stays
          // empty.
          ioe.printStackTrace();
        } catch (SAXException re) {
          re.printStackTrace();
        }
      }
    }

    if ((this.sasReport != null) && (this.sasReport.getData() != null) && (this.sasReport.getData().getIQDataList() != null))
    {

      List iqDataList = this.sasReport.getData().getIQDataList();

      for (int i = 0; i < iqDataList.size(); i++)
      {
        IQData iqDataInstance = (IQData)iqDataList.get(i);


        // Embedded data takes precedence: business queries are consulted only when a block has no
        // embedded data.
        if (iqDataInstance.getEmbeddedDataCount() > 0)
        {
          for (int ii = 0; ii < iqDataInstance.getEmbeddedDataCount(); ii++) {
            this.data.add(createTableModel(iqDataInstance.getEmbeddedData(ii)));
          }

        }
        else {
          for (int ii = 0; ii < iqDataInstance.getBusinessQueryCount(); ii++)
          {
            try {
              // sci may be null when a constructor without a session context was used.
              BusinessQuery bq = iqDataInstance.getBusinessQuery(ii, sci);

              if (bq != null)
              {
                // OLAP business models get a data set adapter, and all others get a table model
                // adapter.
                if (bq.getBusinessModel().getStructure().isOLAP()) {
                  this.data.add(new BusinessQueryToOLAPDataSetAdapter(bq));
                }
                else {
                  BusinessQueryToTableModelAdapter tm2 = new BusinessQueryToTableModelAdapter(bq);
                  tm2.setFormattedDataReturned(false);
                  tm2.setTrueRowCountCalculated(true);

                  this.data.add(tm2);
                }
              }
            } catch (MetadataException e) {
            }
          }
        }
      }
    }
    if ((this.sasReport != null) && 
      (this.sasReport.getView() != null)) {
      readView(this.sasReport.getView());
    }

    // Runs after every read step, because it adds the finished elements vector to this component.
    layoutElements();
  }

  /**
   * Uses grid placement only when gridded is set and there are at least two elements; otherwise it
   * stacks every element in one column.
   */
  private void layoutElements() {
    if (this.gridded && (this.elements != null) && (this.elements.size() > 1)) {
        int rows = this.grid.getRows();
        int cols = this.grid.getColumns();
        // A -1 dimension is derived from the element count; for example, 5 elements and 2 columns
        // give ceil(5 / 2.0) = 3 rows.
        if (rows == -1) {
          rows = (int)Math.ceil((double)this.elements.size() / cols);
        }
        if (cols == -1) {
          cols = (int)Math.ceil((double)this.elements.size() / rows);
        }
        setLayout(new AutoSizingGridLayout(rows, cols, 0, 0, true, true, true));

        // Cells are visited row by row with 1-based indices that match the grid positions. An
        // empty cell gets a blank JLabel, so later components keep their places in the grid
        // layout.
        for (int i = 1; i <= rows; i++) {
          for (int j = 1; j <= cols; j++) {
            boolean isThereElement = false;
            for (int k = 0; k < this.elements.size(); k++) {
              if ((this.grid.getRow((JComponent)this.elements.get(k)) == i) && (this.grid.getColumn((JComponent)this.elements.get(k)) == j)) {
                isThereElement = true;
                // A JTable is wrapped in a JScrollPane so that its column header is shown and its
                // rows can scroll.
                if ((this.elements.get(k) instanceof JTable)) {
                  add(new JScrollPane((JComponent)this.elements.get(k)));
                } else if (this.elements.get(k) != null) {
                  add((JComponent)this.elements.get(k));
                }
              }
            }
            if (!isThereElement)
            {
              add(new JLabel());
            }
          }
        }
    } else if (this.elements != null) {
      // Without grid placement (or with one element) every element gets its own row in one column, in the order read.
      setLayout(new AutoSizingGridLayout(this.elements.size(), 1, 0, 0, true, true, true));
      for (int i = 0; i < this.elements.size(); i++) {
        if ((this.elements.get(i) instanceof JTable)) {
          add(new JScrollPane((JComponent)this.elements.get(i)));
        } else {
          add((JComponent)this.elements.get(i));
        }
      }
    }
  }

  /**
   * Returns the live vector, so any change a caller makes is seen by this component.
   */
  public Vector getDataVector() {
    return this.data;
  }

  /** Returns the report's elements (graphs, tables, images and their headers and footers) in the order read. */
  public Vector getElements() {
    return this.elements;
  }



  /**
   * Only Section children of the view are read; any other child is ignored.
   */
  private void readView(View view)
  {
    List children = view.getChildren();
    for (int i = 0; i < children.size(); i++) {
      if ((children.get(i) instanceof Section)) {
        readSection((Section)children.get(i));
      }
    }
  }

  /**
   * Children are read in document order, so a Header or Footer affects only content that is read
   * after it.
   */
  private void readSection(Section section) {
    List children = section.getChildren();
    for (int i = 0; i < children.size(); i++) {
      if ((children.get(i) instanceof Section)) {
        readSection((Section)children.get(i));
      }
      else if ((children.get(i) instanceof Body)) {
        readBody((Body)children.get(i));
      }
      else if ((children.get(i) instanceof Header)) {
        readHeader((Header)children.get(i));
      }
      else if ((children.get(i) instanceof Footer)) {
        readFooter((Footer)children.get(i));
      }
    }
  }

  /**
   * Dispatches each child by type; unrecognised children are skipped.
   */
  private void readBody(Body body) {
    List children = body.getChildren();
    for (int i = 0; i < children.size(); i++) {
      if ((children.get(i) instanceof Graph)) {
        readGraph((Graph)children.get(i));
      }
      else if ((children.get(i) instanceof Image)) {
        readImage((Image)children.get(i));
      }
      else if ((children.get(i) instanceof Table)) {
        readTable((Table)children.get(i));
      }
      else if ((children.get(i) instanceof Text)) {
        readText((Text)children.get(i));
      }
      else if ((children.get(i) instanceof GriddedLayout)) {
        readGriddedLayout((GriddedLayout)children.get(i));
      }
    }
  }

  /**
   * Loads the report's formats before any adapter runs. Type codes 1, 2, 5, 3, 7, 4 and 9 each go
   * to one adapter. Any other code scans the chart areas for a HighLow or Box chart, which is then
   * drawn through ScatterPlotAdapter.
   */
  private void readGraph(Graph graph) {
    com.ralnoro.graphics.components.Graph gr = null;
    Formats formats = graph.getSASReport().getFormats();
    if (formats != null) {
      formats.loadFormats();
    }
    List schemes = graph.getSASReport().getSchemes();

    if (graph.getChartType() == 1)
    {
      gr = BarChartAdapter.adapt(graph, schemes);
    }
    else if (graph.getChartType() == 2)
    {
      gr = PieChartAdapter.adapt(graph, schemes);
    }
    else if (graph.getChartType() == 5)
    {
      gr = BarLineChartAdapter.adapt(graph, schemes);
    }
    else if (graph.getChartType() == 3)
    {
      gr = LineChartAdapter.adapt(graph, schemes);
    }
    else if (graph.getChartType() == 7)
    {
      gr = LinePlotAdapter.adapt(graph, schemes);
    }
    else if (graph.getChartType() == 4)
    {
      gr = ScatterPlotAdapter.adapt(graph, schemes);
    }
    else if (graph.getChartType() == 9)
    {
      gr = RadarChartAdapter.adapt(graph, schemes);
    }
    else if ((graph.getChartAreaList() != null) && (graph.getChartAreaList().getChildren() != null)) {
      for (int j = 0; j < graph.getChartAreaList().getChildren().size(); j++) {
        ChartArea area = (ChartArea)graph.getChartAreaList().getChildren().get(j);
        if ((area != null) && (area.getChartList() != null) && (area.getChartList().getChildren() != null)) {
          for (int k = 0; k < area.getChartList().getChildren().size(); k++) {
            if ((area.getChartList().getChildren().get(k) instanceof HighLow)) {
              gr = ScatterPlotAdapter.adapt(graph, schemes);
              // break only leaves the chart loop, so each further area that holds such a chart
              // calls adapt again and replaces gr.
              break;
            }if ((area.getChartList().getChildren().get(k) instanceof Box)) {
              gr = ScatterPlotAdapter.adapt(graph, schemes);
              break;
            }
          }
        }
      }
    }
    // A graph carries its header and footer panels itself, unlike images and tables, which add the
    // panels to elements.
    if (gr != null) {
      this.elements.add(gr);
      this.lastViewer = gr;
      if (this.headerPanel != null)
        gr.setHeader(this.headerPanel);
      if (this.footerPanel != null) {
        gr.setFooter(this.footerPanel);
      }

    }

    // Records the graph's cell so that layoutElements can place it.
    ConstraintElement ce = graph.getConstraint();
    if ((ce != null) && ((ce instanceof GriddedConstraint)))
      this.grid.addCell(gr, ((GriddedConstraint)ce).getRow(), ((GriddedConstraint)ce).getColumn());
  }

  /**
   * Dimensions are stored whatever their values; once set, gridded stays true even if a later
   * layout is not positive.
   */
  private void readGriddedLayout(GriddedLayout layout)
  {
    if ((layout.getRows() > 0) && (layout.getColumns() > 0)) {
      this.gridded = true;
    }
    this.grid.setDimensions(layout.getRows(), layout.getColumns());
  }

  /**
   * Reads the whole file into memory byte by byte and builds the AWT image through the default
   * Toolkit; a missing file adds nothing.
   */
  private void readImage(Image image) {
    java.awt.Image awtImage = null;
    InputStream imageIs = null;
    try {
      imageIs = new FileInputStream(image.getFile());
    }
    catch (FileNotFoundException e)
    {
    }
    if (imageIs != null) {
      boolean success = true;
      ByteArrayOutputStream baos = null;
      if ((baos = new ByteArrayOutputStream()) != null) {
        try {
          int nextChar;
          while ((nextChar = imageIs.read()) >= 0)
            baos.write(nextChar);
        }
        catch (IOException ioEx) {
          success = false;
        }
        finally {
          try {
            imageIs.close();
          }
          catch (IOException closeEx) {
          }
        }
        if (success) {
          Toolkit toolkit = null;
          if ((toolkit = Toolkit.getDefaultToolkit()) == null) {
            return;
          }
          awtImage = toolkit.createImage(baos.toByteArray());
        }
        if (success) {
          // ImageIcon loads the image, and getIconHeight returns -1 when the bytes could not be
          // decoded. The Invalid.gif placeholder is then scaled to 32x32 with Image.SCALE_SMOOTH.
          ImageIcon icon = new ImageIcon(awtImage);
          JLabel label = new JLabel();
          if ((icon == null) || (icon.getIconHeight() == -1)) {
            icon = new ImageIcon(Resources.getImage("Invalid.gif").getScaledInstance(32, 32, 4));

            label.setSize(640, 480);
          }

          label.setIcon(icon);
          // A panel is one component, so the header is added once and the footer moves to the end.
          if (this.headerPanel != null && !this.elements.contains(this.headerPanel)) {
            this.elements.add(this.headerPanel);
          }
          this.elements.add(label);
          if (this.footerPanel != null) {
            this.elements.remove(this.footerPanel);
            this.elements.add(this.footerPanel);
          }
          // Gives the image label its grid cell when the image has a gridded constraint.
          ConstraintElement ce = image.getConstraint();
          if ((ce != null) && ((ce instanceof GriddedConstraint))) {
            this.grid.addCell(label, ((GriddedConstraint)ce).getRow(), ((GriddedConstraint)ce).getColumn());
          }

          this.lastViewer = label;
        }
      }
    }
  }

  /**
   * Adds nothing when TreeTableAdapter returns null.
   */
  private void readTable(Table table)
  {
    JTable tbl = TreeTableAdapter.adapt(table);
    if (tbl != null) {
      this.lastViewer = tbl;
      // A panel is one component, so the header is added once and the footer moves to the end.
      if (this.headerPanel != null && !this.elements.contains(this.headerPanel)) {
        this.elements.add(this.headerPanel);
      }

      this.elements.add(tbl);
      if (this.footerPanel != null) {
        this.elements.remove(this.footerPanel);
        this.elements.add(this.footerPanel);
      }
      ConstraintElement ce = table.getConstraint();
      if ((ce != null) && ((ce instanceof GriddedConstraint)))
        this.grid.addCell(tbl, ((GriddedConstraint)ce).getRow(), ((GriddedConstraint)ce).getColumn());
    }
  }

  /**
   * Each Header builds a new panel with a single-column GridLayout that grows by one row per added
   * component. Text styles come from a fresh BarChart's titles 1 to 4; titleIndex stops at 4, so
   * five texts use titles 1, 2, 3, 4 and 4.
   */
  private void readHeader(Header header)
  {
    List children = header.getChildren();
    this.headerPanel = new JPanel();
    this.headerPanel.setOpaque(false);
    this.headerPanel.setLayout(new GridLayout(0, 1));

    boolean paired = false;
    int titleIndex = 1;
    for (int i = 0; i < children.size(); i++) {
      if ((children.get(i) instanceof Text)) {
        paired = readText((Text)children.get(i), this.headerPanel, new BarChart().getTitle(titleIndex).getTextStyle(), paired);

        if (titleIndex < 4)
          titleIndex++;
      }
    }
  }

  /**
   * Every footer text uses the style of a fresh BarChart's first footnote.
   */
  private void readFooter(Footer footer) {
    List children = footer.getChildren();
    this.footerPanel = new JPanel();
    this.footerPanel.setOpaque(false);
    this.footerPanel.setLayout(new GridLayout(0, 1));

    boolean paired = false;
    for (int i = 0; i < children.size(); i++) {
      if ((children.get(i) instanceof Text))
        paired = readText((Text)children.get(i), this.footerPanel, new BarChart().getFootnote1().getTextStyle(), paired);
    }
  }

  /**
   * Uses only the first Span child and returns whether a half-width pair is still open. Two
   * consecutive spans with width 50% share one row: the first builds a 1x2 pair panel and returns
   * true, and the second joins it and returns false. A Span with no text returns paired unchanged.
   */
  private boolean readText(Text text, JPanel panel, TextStyle textStyle, boolean paired)
  {
    LabelComponent lc = null;
    List children = text.getChildren();
    for (int i = 0; i < children.size(); i++) {
      if ((children.get(i) instanceof Span)) {
        lc = readSpan((Span)children.get(i), textStyle);
        if (lc == null) {
          return paired;
        }
        if ("50%".equals(((Span)children.get(i)).getEffectiveStylePropertyValue("width"))) {
          if (paired) {
            ((JPanel)panel.getComponent(panel.getComponentCount() - 1)).add(lc);
            return false;
          }
          JPanel pair = new JPanel();
          pair.setOpaque(false);
          pair.setLayout(new GridLayout(1, 2, 0, 0));
          pair.add(lc);
          panel.add(pair);
          return true;
        }

        panel.add(lc);
        return false;
      }
    }
    return false;
  }

  /**
   * Builds a label from the first StringData child. A textAlign of right or left changes the
   * justification; any other value keeps the justification of the given style.
   */
  private LabelComponent readSpan(Span span, TextStyle textStyle) {
    List children = span.getChildren();
    for (int i = 0; i < children.size(); i++) {
      if ((children.get(i) instanceof StringData)) {
        LabelComponent rval = new LabelComponent(((StringData)children.get(i)).getText(), textStyle);
        String alignment = span.getEffectiveStylePropertyValue("textAlign");
        if ("right".equals(alignment)) {
          rval.getTextStyle().setJustification(4);
        } else if ("left".equals(alignment)) {
          rval.getTextStyle().setJustification(2);
        }
        return rval;
      }
    }
    return null;
  }

  /**
   * Used for body text: each StringData of each Span becomes its own centred JLabel in elements,
   * without a grid constraint.
   */
  private void readText(Text text)
  {
    List children = text.getChildren();
    for (int i = 0; i < children.size(); i++) {
      if ((children.get(i) instanceof Span)) {
        readSpan((Span)children.get(i));
      }
    }
  }

  private void readSpan(Span span) {
    List children = span.getChildren();
    for (int i = 0; i < children.size(); i++) {
      if ((children.get(i) instanceof StringData)) {
        this.elements.add(new JLabel(((StringData)children.get(i)).getText(), 0));
      }
    }
  }

  /**
   * Makes one column per variable except any whose name contains _FREQ, and fills rows only from
   * the first ValuesList. For example, variables A, X_FREQ and B give columns A and B with
   * freqColIndex 1; values 0 and 2 fill columns 0 and 1, and value 1 is skipped.
   */
  private TableModel createTableModel(EmbeddedData embeddedData) {
    MyTableModel tableModel = new MyTableModel();
    Vector columnIdentifiers = new Vector();
    List variableList = embeddedData.getVariables().getVariableList();
    ValuesList valuesList = null;
    if ((embeddedData.getValuesList() != null) && (embeddedData.getValuesList().size() > 0)) {
      valuesList = (ValuesList)embeddedData.getValuesList().get(0);
    }

    int freqColIndex = -1;
    Vector columnClassVector = new Vector();
    for (int i = 0; i < variableList.size(); i++) {
      Variable variable = (Variable)variableList.get(i);
      if (variable.getName().indexOf("_FREQ") != -1) {
        freqColIndex = i;
      }
      else
      {
        if (variable.getLabel() != null) {
          columnIdentifiers.add(variable.getLabel());
        } else {
          columnIdentifiers.add(variable.getName());
        }

        // Type names match case-insensitively; an unknown or missing type becomes a String column.
        if ("String".equalsIgnoreCase(variable.getVariableType())) {
          columnClassVector.add(String.class);
        }
        else if ("Double".equalsIgnoreCase(variable.getVariableType())) {
          columnClassVector.add(Double.class);
        }
        else if ("Numeric".equalsIgnoreCase(variable.getVariableType())) {
          columnClassVector.add(Double.class);
        }
        else if ("Integer".equalsIgnoreCase(variable.getVariableType())) {
          columnClassVector.add(Integer.class);
        }
        else if ("Date".equalsIgnoreCase(variable.getVariableType())) {
          columnClassVector.add(java.util.Date.class);
        }
        else {
          columnClassVector.add(String.class);
        }
      }
    }

    tableModel.setColumnIdentifiers(columnIdentifiers);
    tableModel.setColumnClassVector(columnClassVector);

    if (valuesList != null)
    {
      List valuesElementList = valuesList.getValuesElementList();
      // Pre-sizes the rows so that setValueAt can fill any cell by index.
      tableModel.setRowCount(valuesElementList.size());

      for (int i = 0; i < valuesElementList.size(); i++) {
        Values values = (Values)valuesElementList.get(i);
        Vector rowData = new Vector();
        int columnIndex = -1;
        for (int ii = 0; ii < values.getValues().size(); ii++) {
          if (ii != freqColIndex) {
            columnIndex++;
            String valueString = ((Value)values.getValues().get(ii)).getString();
            Object o = null;

            if (valueString != null) {
              try
              {
                // Text that does not parse as a number is replaced by MissingValues.get, and a
                // null string leaves the cell null.
                if (((Class)columnClassVector.get(columnIndex)).isAssignableFrom(Double.class)) {
                  o = new Double(valueString);
                } else if (((Class)columnClassVector.get(columnIndex)).isAssignableFrom(Integer.class)) {
                  o = new Integer(valueString);
                } else if (((Class)columnClassVector.get(columnIndex)).isAssignableFrom(java.util.Date.class)) {
                  o = new Double(valueString);
                }
                else
                  o = valueString;
              }
              catch (NumberFormatException badFormatException) {
                o = MissingValues.get(valueString);
              }
            }
            tableModel.setValueAt(o, i, columnIndex);
          }
        }
      }
    }

    return tableModel;
  }

  /**
   * Reads until end of stream; a read error ends the text with whatever was already read.
   */
  private String buildString(InputStream is) {
    StringBuffer buf = new StringBuffer();
    int b;
    try {
      while ((b = is.read()) != -1)
        buf.append((char)b);
    }
    catch (IOException e)
    {
    }

    return buf.toString();
  }
  
  /**
   * Style 1 is Font.BOLD.
   */
  private static final Font DEFAULT_TABLE_TITLE_FONT = new Font("Dialog", 
    1, 16);
  private static final int TABLE_TITLE_SPACE = 10;
  
  /**
   * Returns null for a null or blank format, or when SASFormat.getInstance throws; the exception
   * message is printed to standard error.
   */
  public static SASFormat newSASFormat(String format, Locale locale) { 
      SASFormat f = null;
      if (locale == null)
      {
        locale = Locale.getDefault();
      }
      if (format != null)
      {
        String trimmedFormat = format.trim();
        if (trimmedFormat.length() > 0)
        {
          try
          {
            f = SASFormat.getInstance(trimmedFormat, locale);
          }
          catch (Exception e)
          {
            System.err.println(e.getMessage());
          }
        }
      }
      return f; }

  /**
   * DefaultTableModel reports Object for every column, while this model returns the class chosen
   * for each variable. setColumnClassVector must be called before getColumnClass is used.
   */
  private class MyTableModel extends DefaultTableModel { 
    private Vector columnClass;

    MyTableModel() { super(); }

    public void setColumnClassVector(Vector columnClass)
    {
    	this.columnClass = columnClass;
    }

    public Class getColumnClass(int columnIndex) {
      return (Class)this.columnClass.get(columnIndex);
    }
  }
}
