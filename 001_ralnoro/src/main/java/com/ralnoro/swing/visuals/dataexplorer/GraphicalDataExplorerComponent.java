package com.ralnoro.swing.visuals.dataexplorer;

import com.ralnoro.dataexplorer.Bookmark;
import com.ralnoro.dataexplorer.BookmarkEntryInterface;
import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.components.GraphActionListener;
import com.ralnoro.graphics.util.PrintSupport;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceFactory;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BriefInformationMap;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.DataSelectionFactory;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.StructureOfDataItem;
import com.ralnoro.iquery.metadata.physical.Cube;
import com.ralnoro.iquery.metadata.physical.OlapSchema;
import com.ralnoro.iquery.metadata.physical.SASOlapServer;
import com.ralnoro.report.repository.EntryInterface;
import com.ralnoro.report.repository.ReportEntryInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.discovery.DiscoveryService;
import com.ralnoro.services.discovery.DiscoveryServiceInterface;
import com.ralnoro.services.discovery.ServiceTemplate;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.storage.jdbc.JDBCConnection;
import com.ralnoro.storage.jdbc.JDBCToTableModelAdapter;
import com.ralnoro.swing.visuals.remotefileselector.RemoteFileSelectorDialog;
import com.ralnoro.visuals.AutoSizingGridLayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JApplet;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This Class provides the implementation for GDE.  
 */
public class GraphicalDataExplorerComponent extends JComponent implements ActionListener {

  public static final String RB_KEY = "DataExplorer."; 

  /** This Variable Stores if the User Opened the GraphicalDataExplorer Window  */
  private boolean gdeViewOpen = false;

  /** The Clients top Most Frame where the Graphical Data Explorer resides */
  private JFrame parentFrame;

  /** The Graphical Data Explorers Status Bar*/
  private JLabel statusLabel;

  /** The Information Services Service */
  private IntelligentQueryMetadataServiceInterface service;

  /** The user's SAS Session Connection Information */
  private SessionContextInterface session;

  /** The File Object being Handled */
  private Object currentFile;

  /** The Last Open Dir */
  private String currentDir;

  /** The Current GDE Bookmark */
  private Bookmark currentBookmark;

  /** The Applications Current IMap (This may be the IMap returned selected from the server or the IMap associated to a Bookmark returned from the server) */ 
  private DataSelection dataSelection;
  
  /** Defines the ViewerModels that make up the various Viewers */
  private LinkedHashMap viewerModels;

  private JPanel gdePanel;

  /** The GDE View (EmptyGDEView, RelationalGDEView or OLAPGDEView-depending on what is opened) */
  private GDEView gdeView;

  /** The Menu Bar for GDE */
  private DataExplorerMenuBar dataExplorerMenuBar;

  /** The Tool Bar for GDE */
  private DataExplorerToolBar dataExplorerToolBar;

  private JDBCConnection jdbcConnection;
  private String iomHost = "localhost";
  private int iomPort = 5310;

  private DataExplorerProgressBar progressBar; 

  private Process spawner;

  private InformationMap informationMap;
 
  /**
   * Constructs a GDE Component for displaying Charts.
   */
  public GraphicalDataExplorerComponent() {
    initViewerModels();
    initLayout();
    initUI();
    createGDEPanel();
    gdeView = new EmptyGDEView(null, dataExplorerMenuBar, dataExplorerToolBar);
    gdePanel.add(gdeView);
    statusLabel = new JLabel();
    add(statusLabel);
  }
  
  /**
   * Constructs a GDE Component for displaying Charts.
   * 
   * @param sessionName the name used to look up the Session Context from the Session Service.
   * This value may be <b>null</b>.
   * @param filePath which, if not <b>null</b>, is used to specify the <i>optional</i> starting file in the user's User Repository 
   * to open at startup.
   */
  public GraphicalDataExplorerComponent(String sessionName, String filePath) {
    initViewerModels();
    initLayout();
    statusLabel = new JLabel();
    if(sessionName != null) {
      initConnection(sessionName); 
    }
    initUI();
    createGDEPanel();
    if(session != null) {
      if(service == null)
        try {
          service = IntelligentQueryMetadataServiceFactory.newService();
        }
        catch(MetadataException e) {
          e.printStackTrace();
        }
      if(filePath != null)
        loadFile(filePath);
    }    
    if(gdeView == null) {
      gdeView = new EmptyGDEView(null, dataExplorerMenuBar, dataExplorerToolBar);
      gdePanel.add(gdeView);
    }
    add(statusLabel);
  }
 
  /**
   * Constructs a GDE Component for displaying a Graph Report defined in <i>xml</i>.
   * 
   * @param xml the XML containing the report
   * @throws SAXException in the event of an error. 
   */
  public GraphicalDataExplorerComponent(String xml) throws SAXException {
    this(xml, (GraphActionListener) null, false);
  }
 
  /**
   * Constructs a GDE Component for displaying a Graph Report defined in <i>xml</i>.
   * 
   * @param xml the XML containing the report
   * @param listener the GraphActionListener to be registered with the GraphReport.
   * @throws SAXException in the event of an error.
   */
  public GraphicalDataExplorerComponent(String xml, GraphActionListener listener) throws SAXException {
    this(xml, listener, false);
  }
  
  /**
   * Constructs a GDE Component for displaying a Graph Report defined in <i>xml</i>.
   * 
   * @param xml the XML containing the report
   * @param validating should DTD Schema validation be be used while parsing the XML Report.
   * @throws SAXException in the event of an error.
   */
  public GraphicalDataExplorerComponent(String xml, boolean validating) throws SAXException {
    this(xml, (GraphActionListener) null, validating);
  }
  
  /**
   * Constructs a GDE Component for displaying a Graph Report defined in <i>xml</i>.
   * 
   * @param xml the XML containing the report
   * @param listener is the GraphActionListener to be registered with the GraphReport.
   * @param validating should DTD Schema validation be be used while parsing the XML Report.
   * @throws SAXException in the event of an error.
   */
  public GraphicalDataExplorerComponent(String xml, GraphActionListener listener, boolean validating) throws SAXException {
    setLayout(new GridLayout(1, 1, 0, 0));
    GraphReport report = new GraphReport(xml, validating);
    if(listener != null)
      report.setGraphActionListener(listener);
    add(report);
  }

  /** Finds the top Most Swing Component/Frame associated with the Swing Component hosting the Graphical Data Explorer */
  private void findParent() {
    Component root = SwingUtilities.getRoot(GraphicalDataExplorerComponent.this);
    parentFrame = (root instanceof JFrame) ? (JFrame)root : new JFrame();
  }

  private void initViewerModels() {
    viewerModels = new LinkedHashMap();
    File viewersConfig = new File(new StringBuffer().append("config\\").append("viewers.config").toString());

    Document doc = null;
    if(viewersConfig.exists()) {
      DocumentBuilder builder = null;
      DocumentBuilderFactory dbfactory = DocumentBuilderFactory.newInstance();
      try {
        // Do not resolve external entities while reading the configuration
        dbfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      }
      catch (ParserConfigurationException e) {
        e.printStackTrace();
      }
      try {
        builder = dbfactory.newDocumentBuilder();
      }
      catch (ParserConfigurationException e) {
        e.printStackTrace();
      }
      
      try {
        doc = builder.parse(viewersConfig);
      }
      catch (SAXException e) {
        e.printStackTrace();
      }
      catch (IOException e) {
        e.printStackTrace();
      }
      Element root = doc.getDocumentElement();
      NodeList viewerElems = root.getChildNodes();
      for(int i = 0; i < viewerElems.getLength(); i++) {
        if(viewerElems.item(i) instanceof Element) {
          Element viewerElem = (Element)viewerElems.item(i);
          if("Viewer".equals(viewerElem.getTagName())) {
            ViewerModel model = new ViewerModel(viewerElem);
            viewerModels.put(model.getLabel(), model);
          }
        }
      }
    }
    else {
      String TABLE = RB.getStringResource("Viewer.Table.txt");
      viewerModels.put(TABLE, new ViewerModel(TABLE, "com.ralnoro.swing.visuals.olaptableview.OLAPTableView",
          "com.ralnoro.swing.visuals.tableview.TableView", "TableViewer.gif"));

      String COLOR_MAPPED_TABLE = RB.getStringResource("Viewer.ColorMappedTable.txt");
      viewerModels.put(COLOR_MAPPED_TABLE, new ViewerModel(COLOR_MAPPED_TABLE, "com.ralnoro.swing.visuals.dataexplorer.ColorMappedTable", "",
          "ColorMappedTable.gif"));

      String BAR_CHART = RB.getStringResource("Viewer.BarChart.txt");
      viewerModels.put(BAR_CHART, new ViewerModel(BAR_CHART, "com.ralnoro.graphics.components.barchart.BarChart",
          "com.ralnoro.graphics.components.barchart.BarChart", "BarGraph.gif"));

      String PIE_CHART = RB.getStringResource("Viewer.PieChart.txt");
      viewerModels.put(PIE_CHART, new ViewerModel(PIE_CHART, "com.ralnoro.graphics.components.piechart.PieChart",
          "com.ralnoro.graphics.components.piechart.PieChart", "PieGraph.gif"));

      String LINE_CHART = RB.getStringResource("Viewer.LineChart.txt");
      viewerModels.put(LINE_CHART, new ViewerModel(LINE_CHART, "com.ralnoro.graphics.components.linechart.LineChart",
          "com.ralnoro.graphics.components.linechart.LineChart", "LinesPlot.gif"));

      String BAR_LINE_CHART = RB.getStringResource("Viewer.BarlineChart.txt");
      viewerModels
      .put(BAR_LINE_CHART, new ViewerModel(BAR_LINE_CHART, "com.ralnoro.graphics.components.barlinechart.BarLineChart",
          "com.ralnoro.graphics.components.barlinechart.BarLineChart", "OverlayGraph.gif"));

      String TILE_CHART = RB.getStringResource("Viewer.TileChart.txt");
      viewerModels.put(TILE_CHART, new ViewerModel(TILE_CHART, "com.ralnoro.graphics.components.tilechart.TileChart",
          "com.ralnoro.graphics.components.tilechart.TileChart", "TreeMap.gif"));

      String LINE_PLOT = RB.getStringResource("Viewer.LinePlot.txt");
      viewerModels.put(LINE_PLOT, new ViewerModel(LINE_PLOT, "com.ralnoro.graphics.components.lineplot.LinePlot",
          "com.ralnoro.graphics.components.lineplot.LinePlot", "LinePlot.gif"));

      String SCATTER_PLOT = RB.getStringResource("Viewer.ScatterPlot.txt");
      viewerModels
      .put(SCATTER_PLOT, new ViewerModel(SCATTER_PLOT, "com.ralnoro.graphics.components.scatterplot.ScatterPlot",
          "com.ralnoro.graphics.components.scatterplot.ScatterPlot", "ScatterPlot.gif"));

    }
  }

  private void initLayout() {
    AutoSizingGridLayout gridLayout = new AutoSizingGridLayout(4, 1, 0, 0, true, true, true);
    gridLayout.setRemainderRow(3);
    setLayout(gridLayout);
  }

  private void initUI() {
    dataExplorerToolBar = new DataExplorerToolBar(this, viewerModels);
    add(dataExplorerToolBar);
    add(new JSeparator());
    dataExplorerMenuBar = new DataExplorerMenuBar(this, viewerModels, (session != null), (session != null), true, true);
    
  }
  
  /** The Following Methods were included to support Rendering the Component into an IMAGE */
  public synchronized void renderAsImage(String filename) {
    Dimension imageSize = getSize();
  if (imageSize.width == 0) {
    imageSize = getPreferredSize();
  }
  // Create a buffered image using the default color model
  int type = BufferedImage.TYPE_INT_RGB;
  BufferedImage image = new BufferedImage(imageSize.width, imageSize.height, type);
  // Create a graphics context
  Graphics2D g2d = image.createGraphics();
  
  setGraphAutoRepaintEnabled(this, false);
  
  // Make the GraphicalDataExplorerComponent displayable
  addNotify();
  
  // Set the GraphicalDataExplorerComponent's size to the requested size
  setBounds(0, 0, image.getWidth(null), image.getHeight(null));
  
  // Lay out the GraphicalDataExplorerComponent before it is rendered
  validate();
  
  // add this so labels wont be cut off.
  prepareGraphsToPaint(this);
  
  paintAll(g2d);
  
  try {
    ImageIO.write(image, "png", new File(filename));
  } catch (IOException ioex) {
    System.err.println("Error: Saving image to disk.");
  } 
  setGraphAutoRepaintEnabled(this, true);
  
  }
  
  private void setGraphAutoRepaintEnabled(JComponent component, boolean on) {
    for (int i=0; i<component.getComponentCount(); i++) {
      Component child = component.getComponent(i);
      if (child instanceof Graph) {
        ((Graph)child).setAutoRepaintEnabled(on);
      } else if (child instanceof JComponent) {
        setGraphAutoRepaintEnabled((JComponent)child, on);
      } 
    } 
  }
  
  private void prepareGraphsToPaint(JComponent component) {
    for (int i=0; i<component.getComponentCount(); i++) {
      Component child = component.getComponent(i);
      if (child instanceof Graph) {
        ((Graph)child).prepareToPaint();
      } else if (child instanceof JComponent) {
        prepareGraphsToPaint((JComponent)child);
      } 
    } 
  }
  
  /** End Methods To Support Rendering as IMAGE */

  /**
   * Adds the specified ContainerListener to receive container events from this component.
   * @param l Container Listener to be registered with the Graphical Data Explorer
   */
  public void addGDEContainerListener(ContainerListener l) {
    gdePanel.addContainerListener(l);
  }

    /**
   * Tries to obtain a Session Context using the SessionService found through the Discovery Service.
   * @param sessionName The name of the SessionInformationObject which contains the Connection Information
   */
  private void initConnection(String sessionName) {
    try {
      Object session = null;
      session = ((SessionServiceInterface)((DiscoveryServiceInterface)DiscoveryService.defaultInstance())
          .findService(new ServiceTemplate(new Class[] {SessionServiceInterface.class}))).getSessionContext(sessionName);
      this.session = (SessionContextInterface)session;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Given a path in the user's repository, attempts to read and open the object found there.
   * <p>
   * BookmarkEntryInterface => A bookmark holding a saved data selection.
   * <p>
   * BriefInformationMap => An Information Map from the Information Services servers.
   * <p>
   * ReportEntryInterface => A report in XML contained in a Report Entry.
   * 
   * @param filePath the file obtained from the File Browser and File Selector
   */
  private void loadFile(String filePath) {
    try {
      RepositoryInterface repository = (RepositoryInterface)session.getUserContext().getRepositories().get(0);
      /** Get the Currently Open GDEView */
      GDEView currGDEView = gdeView;
      /** If The File Exists Try To Get It */
      if(filePath != null) {
        showProgressBar("Opening File...");
        PathUrl pu = new PathUrl(filePath);
        MetadataInterface mi = repository.getObjectByPath(pu);
        /** Must Have been the Root Folder That was was Selected From The File Broswer */
        if(mi == null) {
          FolderInterface root = (FolderInterface)repository.getRootFolders().get(0);
          currentDir = root.getPath();
          progressBar.stop();
          return;
        }
        /** Check The Object Type And Handle It Accordingly */
        if(mi instanceof BookmarkEntryInterface) {
          currentBookmark = Bookmark.read(session, (BookmarkEntryInterface)mi);
          Object model = currentBookmark.getModel();
          if(model instanceof DataSelection) {
            dataSelection = (DataSelection)model;
            /** Check If A Previous Document Was Open */
            if(gdeViewOpen)
              close();
            gdeViewOpen = true;
            // Set the Status Bar Label
            String mapName = com.ralnoro.dataexplorer.Util.getMapName(currentBookmark.getModel());
            statusLabel.setText(mapName);
          }
        }// Contains A Bookmark Entry
        else if(mi instanceof BriefInformationMap) {
          informationMap = service.getInformationMap(session, (BriefInformationMap)mi);
          if(informationMap != null) {
            Hashtable hints = new Hashtable();
            if(informationMap.getStructure().isOLAP()) {
              hints.put(StructureOfDataItem.STRUCTURE_MEASURE, new Integer(1));
              hints.put(StructureOfDataItem.STRUCTURE_LEVEL, new Integer(1));
              hints.put(StructureOfDataItem.STRUCTURE_COLUMN, new Integer(1));
              hints.put(StructureOfDataItem.STRUCTURE_DIMENSION, new Integer(1));
              hints.put(StructureOfDataItem.STRUCTURE_HIERARCHY, new Integer(1));
              dataSelection = DataSelectionFactory.newSampleDataSelection(informationMap, hints);
            }
            else {
              /** Create a Data Selection (iMap) */
              dataSelection = createRelationalDataSelection(informationMap);
            }
            if(gdeViewOpen)
              close();
            gdeViewOpen = true;
            currentBookmark = null;
            // Simply Set The Status Bar Label
            statusLabel.setText(filePath);
          }
        } // Get the Information Map
        else if(mi instanceof ReportEntryInterface) {
          // If The Item Was An Open Report
          statusLabel.setText(filePath);
          ReportEntryInterface re = (ReportEntryInterface)mi;
          EntryInterface serviceObject = (EntryInterface)re.newServiceObject();
          InputStream in = serviceObject.getInputStream();
          GraphReport report = new GraphReport(loadXML(in), session);
          if(report.isOlap())
            gdeView = new OLAPGDEView(report, dataExplorerMenuBar, dataExplorerToolBar);
          else
            gdeView = new TableModelGDEView(report, dataExplorerMenuBar, dataExplorerToolBar);
          gdeViewOpen = true;
          currentBookmark = null;
          statusLabel.setText(filePath);
          gdeView.setName(pu.getName());
          /** Reset The Save Menu Entries */
          dataExplorerMenuBar.setSaveEnabled(false);
        }

        // Build the IMap view from a bookmark or an information map
        if((mi instanceof BookmarkEntryInterface)
            || (mi instanceof BriefInformationMap && dataSelection != null)) {
          if(dataSelection.getStructure().isOLAP())
            gdeView = new OLAPIMapGDEView(dataSelection, informationMap, dataExplorerMenuBar, dataExplorerToolBar);
          else
            gdeView = new RelationalIMapGDEView(dataSelection, dataExplorerMenuBar, dataExplorerToolBar);
        }
        /** Replace The Current Viewer With The New One */
        if(currGDEView != null)
          gdePanel.remove(currGDEView);
        gdePanel.add(gdeView);
        /** Parse The Last Open Dir From The File Path */
        int index = filePath.lastIndexOf("/");
        if(index != -1)
          currentDir = filePath.substring(0, index);
        /** Set the View Title */
        gdeView.setName(gdeView.getName());
        /** Reset The Save Menu Entries */
        dataExplorerMenuBar.setSaveEnabled((currentBookmark != null));
        revalidate();
        progressBar.stop();
      }
      else {
        FolderInterface root = (FolderInterface)repository.getRootFolders().get(0);
        currentDir = root.getPath();
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private DataSelection createRelationalDataSelection(InformationMap imap) {
    /** Create a new data selection (IMap) */
    List dataItems = imap.getObjects(false, DataItem.class);
    int size, i;
    List categoricalDataItems = new ArrayList();
    List aggregateDataItems = new ArrayList();
    for(size = dataItems.size(), i = 0; i < size; i++) {
      DataItem dataItem = (DataItem)dataItems.get(i);
      if(aggregateDataItems.size() == 0 && dataItem.getUsage() == DataItemActionType.USAGE_AGGREGATE)
        aggregateDataItems.add(dataItem);
      if(categoricalDataItems.size() == 0 && dataItem.getUsage() == DataItemActionType.USAGE_CATEGORY)
        categoricalDataItems.add(dataItem);
    }

    DataSelection dataSelection = DataSelectionFactory.newDataSelection(imap);

    // Add The Data Items To The Respective Roles 
    assign(dataSelection, aggregateDataItems, categoricalDataItems);

    return dataSelection;
  }
  
  private void assign(DataSelection dataSelection, List aggregateDataItems, List categoricalDataItems) {
    int i;
    try {
      int categoricalSize = categoricalDataItems.size();
      for(i = 0; i < categoricalSize; i++) {
        DataItem dataItem = (DataItem)categoricalDataItems.get(i);
        dataSelection.addResultItem(dataItem, Role.COLUMN);
      }
      int aggregateSize = aggregateDataItems.size();
      for(i = 0; i < aggregateSize; i++) {
        DataItem dataItem = (DataItem)aggregateDataItems.get(i);
        dataSelection.addResultItem(dataItem, Role.COLUMN);
      }
    }
    catch (MetadataException e) {
      e.printStackTrace();
    }
  }

  private void createGDEPanel() { 
    gdePanel = new JPanel();
    gdePanel.setLayout(new GridLayout(1, 1, 0, 0));
    add(gdePanel);
  }

  /**
   * Return the menu bar that the component contains.
   * @return the menu bar.
   */
  public DataExplorerMenuBar getMenuBar() {
    return dataExplorerMenuBar;
  }

  protected void close() {
    // Reset the Flag and the Status Label
    gdeViewOpen = false;
    dataExplorerToolBar.setItemsEnabled(false);
    statusLabel.setText("");
    dataExplorerMenuBar.setItemsEnabled(false);
    gdeView.close();
  }

  /**
   * Implements the actionPerformed() method for the GraphicalDataExplorerComponent
   * @param ae The Action Event that occurred (ie. Menu Clicked)
   */
  public void actionPerformed(ActionEvent ae) {
    if(parentFrame == null)
      findParent();
    // Get the current menu or toggle button action command, 
    // store it for use later when we check the command
    String command = ae.getActionCommand();
    if(ae.getSource() instanceof JCheckBoxMenuItem)
      gdeView.activateFrame(command);
    else if(command.equalsIgnoreCase("Open Cube...")) {
      openCube();
    }
    else if(command.equalsIgnoreCase("Open Repository...")) {
      openRepository();
    }
    else if(command.equalsIgnoreCase("Open SAS Connection...")) {
      openSASConnection();
    }
    else if(command.equalsIgnoreCase("Open Local XML...")) {
      openLocalXML();
    }
    else if(command.equalsIgnoreCase("Save As...")) {
      saveFileAs();
    }
    else if(command.equalsIgnoreCase("Save")) {
      save();
    }
    else if(command.equalsIgnoreCase("Print...")) {
      print();
    }
    else if(command.equalsIgnoreCase("Export to Excel")) {
      gdeView.export();
    }
    else if(command.equalsIgnoreCase("Cascade")) {
      gdeView.cascadeFrames();
    }
    else if(command.equalsIgnoreCase("Tile")) {
      gdeView.tileFrames();
    }
    else if(command.equalsIgnoreCase("Rank...")) {
      if(gdeView instanceof RelationalIMapGDEView)
        ((RelationalIMapGDEView)gdeView).rank();
      else if(gdeView instanceof OLAPGDEView)
        ((OLAPGDEView)gdeView).rank();
    }
    else if(command.equalsIgnoreCase("Close")) {
      close();
    }
    else if(command.equalsIgnoreCase("Exit")) {
      exit();
    }
    else if(ae.getSource() instanceof AbstractButton) {
      ViewerModel aViewerModel = (ViewerModel)viewerModels.get(command);
      dataExplorerMenuBar.addToWindowMenu(gdeView.addViewer(aViewerModel, command));
    }
  }

  /**
   * This method should be invoked by a GDE Client when the client is done with GDE.
   * For a stand alone application the invoker will quit the application
   * if a JFrame is found.
   * For an Applet, the invoker will hide the Applet.
   */
  public void exit() {
    if(spawner != null)
      spawner.destroy();
    Container frame = getParent();
    while(frame.getParent() != null) {
      frame = frame.getParent();
      if(frame instanceof JFrame)
        System.exit(0);
      if(frame instanceof JApplet) {
        ((JApplet)frame).hide();
        break;
      }
    }
  }

  private void save() {
    try {
      currentBookmark.save();
    }
    catch (MetadataException e) {
      e.printStackTrace();
    }
  }

  private void saveFileAs() {
    try {
      /**
       * If a bookmark is going to be saved, then it must go to the user's repository.
       */
      if(session != null) {
        RepositoryInterface repository = (RepositoryInterface)session.getUserContext().getRepositories().get(0);
        Map filter = new LinkedHashMap();
        filter.put("Bookmarks", "Bookmark");
        DataExplorerInformationServicesSelectorPanel panel = new DataExplorerInformationServicesSelectorPanel(currentDir, repository, filter, false);
        RemoteFileSelectorDialog rfs = new RemoteFileSelectorDialog(parentFrame, "Save As...", true, 1, panel);
        rfs.setVisible(true);
        List returnedFiles = new ArrayList();
        if(!panel.wasCancelled())
          returnedFiles = panel.getReturnedInformation(true);
        if(returnedFiles != null && returnedFiles.size() > 0) {
          String  savedFile = null;
          savedFile = returnedFiles.get(0).toString(); 
          int index = savedFile.lastIndexOf("/");
          if(index != -1)
            currentDir = savedFile.substring(0, index); 
          currentBookmark = new Bookmark(savedFile.substring(index + 1, savedFile.length()), dataSelection);
          currentBookmark.save(createFolderInterface(currentDir));
          String mapName = com.ralnoro.dataexplorer.Util.getMapName(currentBookmark.getModel());
          statusLabel.setText(mapName);
          dataExplorerMenuBar.setSaveEnabled(true);
        }
      }
    }
    catch (Exception rse) {
      rse.printStackTrace();
    }
  }

  private void print() {
    PrintSupport printer = new PrintSupport();
    printer.fitToSinglePage();
    printer.setComponent(gdeView.getDesktop());
    printer.print();
  }
  
  public void openCube() {
    new SwingWorker() {
      public Object construct() {
        CubeChooser cubeChooser = null;
        try {
          showProgressBar("Finding Servers...");
          cubeChooser = new CubeChooser(session, service, "BIP");
          cubeChooser.setSize(500, 500);
          progressBar.stop();
          cubeChooser.setVisible(true);

          showProgressBar("Opening File...");
          FolderInterface reportStudio = service.getBIPTreeRootFolder(session, "BIP").getSubfolder("ReportStudio");
          FolderInterface usersFolder = reportStudio.getSubfolder("Users");
          FolderInterface userFolder = usersFolder.getSubfolder("gdeuser");

          SASOlapServer server = cubeChooser.getServer();
          OlapSchema schema = cubeChooser.getSchema();
          Cube cube = cubeChooser.getCube();

          OLAPInformationMapFactory factory = new OLAPInformationMapFactory(session, service);
          InformationMap imap = factory.createInformationMap(server, schema, cube, Locale.getDefault());
          String filePath = factory.saveInformationMap(imap, userFolder).getPathUrl().toString();
          loadFile(filePath);
        }
        catch (Exception e) {
          e.printStackTrace();
        }
        return null;
      }
    }.start();

  }
    
  
  private void openRepository() {
    new SwingWorker() {
      public Object construct() {
        try {
          if(session != null) {
            showProgressBar("Opening Repository...");
            RepositoryInterface repository = (RepositoryInterface)session.getUserContext().getRepositories().get(0);
            Map filter = new LinkedHashMap();
            filter.put("All Files", "*");
            filter.put("Information Maps", "InformationMap");
            filter.put("Bookmarks", "Bookmark");
            filter.put("Reports", "Report");
            DataExplorerInformationServicesSelectorPanel panel = new DataExplorerInformationServicesSelectorPanel((currentDir != null ? currentDir : ""), repository, filter, false);
            RemoteFileSelectorDialog rfs = new RemoteFileSelectorDialog(null, "Select a file to open", true, 2, panel);
            progressBar.stop();
            rfs.setVisible(true);
            List returnedFiles = new ArrayList();
            if(!panel.wasCancelled())
              returnedFiles = panel.getReturnedInformation(true);
            if(returnedFiles != null && returnedFiles.size() > 0) {
              String  selectedFile = null;
              selectedFile = returnedFiles.get(0).toString(); 
              int index = selectedFile.lastIndexOf("/");
              if(index != -1)
                currentDir = selectedFile.substring(0, index); 
              loadFile(selectedFile);
            }
          }
        }
        catch (RemoteException re) {
          re.printStackTrace();
        }
        return null;
      }
    }.start();
  }
  
  private void tryConnect() throws SQLException, ClassNotFoundException {
    jdbcConnection = new JDBCConnection();
    jdbcConnection.setDatabaseURL("jdbc:sasiom://".concat(iomHost).concat(":").concat(String.valueOf(iomPort)));
    jdbcConnection.setDriverName("com.ralnoro.rio.MVADriver");
    jdbcConnection.setReadOnly(true);
  }
  
  private Process invokeSpawner() {
    Process p = null;
    try {
      p = Runtime.getRuntime().exec("C:/Program Files/SAS/SAS 9.1/objspawn.exe -configFile config/objspawnV9.cfg -nosecurity");
    }
    catch (IOException e) {
      e.printStackTrace();
    }
    return p;
  }

  
  private void openSASConnection() {
    new SwingWorker() {
      public Object construct() {
        if(jdbcConnection == null) {
          try {
            showProgressBar("Opening IOM connection...");
            tryConnect();
          }
          catch (SQLException s) {
            spawner = invokeSpawner(); 
            try {
              tryConnect();
            }
            catch (Exception e) {
              e.printStackTrace();
            }
          }
          catch (ClassNotFoundException e) {
            e.printStackTrace();
          }
          finally {
            progressBar.stop();
          }
        }

        SASConnectionDialog sasConnectionTree = new SASConnectionDialog(parentFrame, jdbcConnection, 300, 400);
        String selectedDataSet = sasConnectionTree.getSelectedDataSet();
        if(selectedDataSet == null)
          return null;
        JDBCToTableModelAdapter aJDBCAdapter = createJDBCAdapter(jdbcConnection, selectedDataSet);
        gdePanel.remove(gdeView);
        gdeView = new TableModelGDEView(aJDBCAdapter, dataExplorerMenuBar, dataExplorerToolBar);
        gdeView.setName(selectedDataSet);
        dataExplorerToolBar.initForTableModel();
        dataExplorerMenuBar.initForTableModel();
        gdePanel.add(gdeView);
        revalidate();
        dataExplorerMenuBar.setSaveEnabled(false);

        return null;
      }
    }.start();
    revalidate();
  }
  
  private void showProgressBar(String title) {    
    if(progressBar == null)
      progressBar = new DataExplorerProgressBar(parentFrame);
    progressBar.setTitle(title);
    progressBar.start();
  }
  
  private JDBCToTableModelAdapter createJDBCAdapter(JDBCConnection aJDBCConnection, String selectedDataSet) {
    if(selectedDataSet == null)
      return null;

    JDBCToTableModelAdapter aJDBCAdapter = new JDBCToTableModelAdapter();
    aJDBCAdapter.setModel(aJDBCConnection);
    aJDBCAdapter.setTrueRowCountCalculated(true);
    aJDBCAdapter.setColumnInfoUsed("Name");
    aJDBCAdapter.setQueryStatement(new StringBuffer().append("select * from ").append(selectedDataSet).toString());

    return aJDBCAdapter;
  }

  private void openLocalXML() {
    new SwingWorker() {
      public Object construct() {
        FileDialog fd = new FileDialog(parentFrame, "Open...", FileDialog.LOAD);
        fd.show();
        String file = fd.getFile();
        GraphReport report;
        showProgressBar("Opening File...");
        if(file != null) {
          String dir = fd.getDirectory();
          if(dir != null) {
            file = new StringBuffer().append(dir).append(file).toString();
          }
          statusLabel.setText(file);
          try {
            report = new GraphReport(loadXML(file), session, false);
          }
          catch (SAXException se) {
            progressBar.stop();
            return null;
          }
          report.setGraphActionListener(new DataExplorerGraphActionListener(createGraphPopupMenu()));
          gdePanel.remove(gdeView);
          if(report.isOlap()) {
            gdeView = new OLAPGDEView(report, dataExplorerMenuBar, dataExplorerToolBar);
          }
          else if(report.getData() != null) {
            gdeView = new TableModelGDEView(report, dataExplorerMenuBar, dataExplorerToolBar);
          }
          else {
            gdeView = new EmptyGDEView(report, dataExplorerMenuBar, dataExplorerToolBar);
          }
          gdeView.setName(file);
          gdePanel.add(gdeView);
          revalidate();
          dataExplorerMenuBar.setSaveEnabled(false);
        }
        progressBar.stop();
        return null;
      }
    }.start();
  }
  
  private static String loadXML(String filename) {
    FileInputStream in = null;
    try {
      in = new FileInputStream(filename);
    }
    catch (FileNotFoundException e) {
      e.printStackTrace();
    }
    return loadXML(in);
  }
  
  private static String loadXML(InputStream in) {
    int i;
    StringBuffer filestring = new StringBuffer();
    try {
      while((i = in.read()) != -1)
        filestring.append((char)i);
    }
    catch (IOException e) {
    }
    return filestring.toString();
  }
  
  private FolderInterface createFolderInterface(String startRoot) throws RemoteException, ServiceException {
    RepositoryInterface repository = (RepositoryInterface)session.getUserContext().getRepositories().get(0);
    PathUrl pu = new PathUrl(startRoot);
    List tokens = new ArrayList();
    // Parse the given path into folder names
    tokens.add(pu.getRootTree());
    createFolderHierarchy(tokens, new StringBuffer().append(pu.getPath()).append('/').append(pu.getName()).toString());
    String treeName = (String)tokens.get(0);
    // Lookup the given tree name in the Repository
    FolderInterface root = repository.getRootFolder(treeName);
    // Create the Root Folder if It Does Not Exist
    if(root == null) {
      root = repository.makeRootFolder(treeName);
      root.update();
    }
    FolderInterface newRoot = root;
    // Walk The Subfolders In The Given Path 
    for(int size = tokens.size(), i = 1; i < size; i++) {
      String folderName = (String)tokens.get(i);
      FolderInterface folder = newRoot.getSubfolder(folderName);
      // If The Selection Is Not Present
      if(folder == null) {
        // Create This Selected Folder
        folder = newRoot.makeSubfolder(folderName);
        // Update the Repository Structure
        newRoot.update();
        newRoot = folder;
      }
      else
        newRoot = folder;

    }
    return newRoot;
  }

  /**
   * Helper method that takes in a path and refactors its name hierarchy into a List
   *
   * @param tokens store in results
   * @param FilePath the path
   */
  private static void createFolderHierarchy(List tokens, String FilePath) {
    String currentStr = FilePath;
    int index = -1;
    do {
      index = currentStr.indexOf("/");
      if(index != -1) {
        String str = currentStr.substring(0, index);
        tokens.add(str);
        currentStr = currentStr.substring(index + 1);
      }
      else {
        String str = currentStr.substring(0);
        tokens.add(str);
        currentStr = null;
      }
    } while (currentStr != null);
  }

  /** Create a GDE Popup Menu */
  protected static JPopupMenu createGraphPopupMenu() {
    JPopupMenu menu = new JPopupMenu();
    createPopupMenuItem(menu, "Graph Properties", true);
    createPopupMenuItem(menu, "Thischart Properties", true);
    createPopupMenuItem(menu, "Thischart2 Properties", false);
    createPopupMenuItem(menu, "Axis Properties", true);
    createPopupMenuItem(menu, "Legend Properties", true);
    createPopupMenuItem(menu, "Data Properties", true);
    return menu;
  }

  protected static void createPopupMenuItem(JPopupMenu menu, String text, boolean enabled) {
    JMenuItem menuItem = new JMenuItem(text);
    menuItem.setVisible(enabled);
    menu.add(menuItem);
  }


}
