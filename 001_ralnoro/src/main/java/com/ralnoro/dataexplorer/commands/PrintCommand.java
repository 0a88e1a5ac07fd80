/*
 * Builds a PDF of the current visual data explorer and streams it to the caller's output stream,
 * as a command that can be enabled or disabled. execute gathers the data viewer's OLAP or
 * relational query provider, header and footer bands, map, legend and tile chart images, and
 * passes them to the report builder and printer in Util. addElementsToBand turns configured images
 * and texts into a compacted grid for each band, using setAlignment to map alignment words. The
 * request and response are kept in fields so the error handlers can write an alert page. Temporary
 * image files and the query connection render state are released in a finally block.
 */
package com.ralnoro.dataexplorer.commands;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.CommandStatusInterface;
import com.ralnoro.actionprovider.CommandSupportedInterface;
import com.ralnoro.commands.BaseCommand;
import com.ralnoro.commands.ContentsChangedInterface;
import com.ralnoro.dataexplorer.Util;
import com.ralnoro.dataexplorer.views.BookmarkInterface;
import com.ralnoro.dataexplorer.views.DataExplorationInterface;
import com.ralnoro.iquery.intelligentquery.BusinessQueryProviderInterface;
import com.ralnoro.report.models.Band;
import com.ralnoro.report.models.Container;
import com.ralnoro.report.models.Footer;
import com.ralnoro.report.models.Header;
import com.ralnoro.report.models.Image;
import com.ralnoro.report.models.layout.GriddedConstraint;
import com.ralnoro.report.models.layout.GriddedLayout;
import com.ralnoro.report.models.layout.Length;
import com.ralnoro.report.models.text.Text;
import com.ralnoro.servlet.tbeans.TransformationInterface;
import com.ralnoro.servlet.tbeans.dataexplorer.html.DataViewer;
import com.ralnoro.servlet.tbeans.dataexplorer.html.VisualDataExplorer;
import com.ralnoro.servlet.tbeans.graphics.html.MapComponent;
import com.ralnoro.servlet.tbeans.graphics.html.MapComposite;
import com.ralnoro.servlet.tbeans.tableview.AbstractBaseTableView;
import com.ralnoro.servlet.util.BaseUtil;
import com.ralnoro.servlet.util.QueryConnectorManager;
import com.ralnoro.servlet.util.VisualDataExplorerConfig;
import com.ralnoro.storage.iquery.BusinessQueryToTableModelAdapter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *  PrintCommand is an implementation of BaseCommand to
 *  support the Print ActionSupportFilter facility.
 *  The command simply creates a PDF of current Visual Data Explorer. 
 */
public class PrintCommand extends BaseCommand implements ContentsChangedInterface, CommandSupportedInterface, 
															CommandStatusInterface {

  public static final String RB_KEY = "PrintCommand.";

  /**
   * Stored only by the constructor that also takes a name.
   */
  private String                actionClass;
  private Object                visualDataExplorer;
  /**
   * Gates getEventInfo, which returns the event map only while this is true.
   */
  private boolean               contentsChanged;    
  /**
   * Created only by the name-and-action-class constructor, so the other two constructors leave it
   * null.
   */
  private HashMap               eventInfo;
  private Object                eventSource;
  /**
   * Read from the command's attributes during execute and kept here so the exception handlers can
   * still write to the response.
   */
  protected HttpServletResponse response;
  protected HttpServletRequest  request;

  private static String         MS_PDF_FORMAT = "application/pdf"; //$NON-NLS-1$
  /**
   * The 36 digits and uppercase letters; indices 0 to 35 match rand.nextInt(36), used to build
   * random PDF file names.
   */
  private static char[]         charArray     = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 
  											      'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 
  											      'U', 'V', 'W', 'X', 'Y', 'Z' };

  /**
   * Creates a new PrintCommand instance.
   */
  public PrintCommand() {
    super();
  }

  /**
   * Creates a new PrintCommand instance.
   */
  public PrintCommand(String name) {
    super(name);
  }

  /**
   * Creates a new PrintCommand instance.
   */
  public PrintCommand(String name, String actionClass) {
    // Delegates to the name constructor first so the base command is set up before the extra
    // fields are assigned.
    this(name);
    this.actionClass = actionClass;
    eventInfo = new HashMap(2);
  }

  //convenience function to convert css horizontal and vertical align to GriddedLayout's halign/valign
  private static void setAlignment(String hAlignment, String vAlignment, GriddedConstraint gc){
	    // Matching is trimmed and case-insensitive, so " RIGHT " gives "right"; null or any other
	    // word falls back to left, and likewise to top for the vertical value.
	    if ( hAlignment != null && hAlignment.trim().equalsIgnoreCase("Center") ) {
	        gc.setHalign("center");
	    }
	    else if ( hAlignment != null && hAlignment.trim().equalsIgnoreCase("Right") ) {
	    	gc.setHalign("right");
	    }
	    else {
	    	gc.setHalign("left");
	    }
	    
	    if ( vAlignment != null && vAlignment.trim().equalsIgnoreCase("Bottom") ) {
	    	gc.setValign("bottom");
	    }
	    else if ( vAlignment != null && vAlignment.trim().equalsIgnoreCase("Middle") ) {
	    	gc.setValign("middle");
	    }
	    else {
	    	gc.setValign("top");
	    }
  }

  /**
   * Fills a header or footer band with up to four elements (image, text, secondary image,
   * secondary text) on a grid whose row and column numbers come from config, then removes empty
   * rows and columns. dynamicText replaces the static text of any text element whose dynamic flag
   * is set.
   */
  private static void addElementsToBand( Band band, String imageFolderUrl, VisualDataExplorerConfig config, String dynamicText ) {
	  String  alternateImage            = null;
	  String  alternateText             = null;
	  boolean alternateTextDynamic      = false;
	  int     alternateImageRow         = -1;
	  int     alternateImageColumn      = -1;
	  int     alternateTextRow          = -1;
	  int     alternateTextColumn       = -1;

	  String  alternateSecondaryImage         = null;
	  String  alternateSecondaryText          = null;
	  boolean alternateSecondaryTextDynamic   = false;
	  int     alternateSecondaryImageRow      = -1;
	  int     alternateSecondaryImageColumn   = -1;
	  int     alternateSecondaryTextRow       = -1;
	  int     alternateSecondaryTextColumn    = -1;
	  
	  boolean hasText = false, hasSecondaryImage = false, hasSecondaryText = false, hasImage = false; 

	  // Any band that is not a Header reads the footer settings.
	  if ( band instanceof Header ) {
		  alternateImage                     = config.getAlternateHeaderImage();
		  alternateSecondaryImage            = config.getAlternateHeaderSecondaryImage();
		  alternateText                      = config.getAlternateHeaderText();
		  alternateSecondaryText             = config.getAlternateHeaderSecondaryText();
		  alternateTextDynamic               = config.isAlternateHeaderTextDynamic();
		  alternateSecondaryTextDynamic      = config.isAlternateHeaderSecondaryTextDynamic();
		  alternateImageRow                  = config.getAlternateHeaderImageRow();
		  alternateImageColumn               = config.getAlternateHeaderImageColumn();
		  alternateTextRow                   = config.getAlternateHeaderTextRow();
		  alternateTextColumn                = config.getAlternateHeaderTextColumn();
		  alternateSecondaryTextRow          = config.getAlternateHeaderSecondaryTextRow();
		  alternateSecondaryTextColumn       = config.getAlternateHeaderSecondaryTextColumn();
		  alternateSecondaryImageRow         = config.getAlternateHeaderSecondaryImageRow();
		  alternateSecondaryImageColumn      = config.getAlternateHeaderSecondaryImageColumn();
	  } else {
		  alternateImage                     = config.getAlternateFooterImage();
		  alternateSecondaryImage            = config.getAlternateFooterSecondaryImage();
		  alternateText                      = config.getAlternateFooterText();
		  alternateSecondaryText             = config.getAlternateFooterSecondaryText();
		  alternateTextDynamic               = config.isAlternateFooterTextDynamic();
		  alternateSecondaryTextDynamic      = config.isAlternateFooterSecondaryTextDynamic();
		  alternateImageRow                  = config.getAlternateFooterImageRow();
		  alternateImageColumn               = config.getAlternateFooterImageColumn();
		  alternateTextRow                   = config.getAlternateFooterTextRow();
		  alternateTextColumn                = config.getAlternateFooterTextColumn();
		  alternateSecondaryTextRow          = config.getAlternateFooterSecondaryTextRow();
		  alternateSecondaryTextColumn       = config.getAlternateFooterSecondaryTextColumn();
		  alternateSecondaryImageRow         = config.getAlternateFooterSecondaryImageRow();
		  alternateSecondaryImageColumn      = config.getAlternateFooterSecondaryImageColumn();
	  }

	  //index by position in the grid.
	  int         numberOfVisuals = 0;
	  // Bit i records that 1-based row or column i+1 holds an element; the deflate loops below
	  // read these bits.
	  BitSet      rowAxis         = new BitSet();
	  BitSet      columnAxis      = new BitSet();

	  // The layout is attached before any element is added; its row and column counts are filled
	  // in at the end, once the compacted size is known.
	  GriddedLayout layout = new GriddedLayout();
	  layout.setRowGutter(new Length(((double) 10), "px"));
	  layout.setColumnGutter(new Length(((double) 10), "px"));
	  band.setLayout(layout);

	  // An image counts only when its name has non-blank text.
	  if ( alternateImage != null && alternateImage.trim().length() > 0 ) {
		  hasImage = true;
		  numberOfVisuals++;
		  rowAxis.set(alternateImageRow-1);
		  columnAxis.set(alternateImageColumn-1);
	  } else {
		  // An absent element gets position 0, so the deflate steps never shift it (0 is never
		  // greater than i+1), it never raises the row or column maximum, and no constraint is set
		  // from it.
		  alternateImageRow = 0;
		  alternateImageColumn = 0;
	  }

	  // Text is present when the static text is non-blank, or when the dynamic flag is set and
	  // dynamicText is non-null, even if the static text is empty.
	  if ( (alternateText != null && alternateText.trim().length() > 0 ) || (alternateTextDynamic && dynamicText != null) ) {
		  hasText = true;
		  numberOfVisuals++;
		  rowAxis.set(alternateTextRow-1);
		  columnAxis.set(alternateTextColumn-1);
	  } else {
		  alternateTextRow = 0;
		  alternateTextColumn = 0;
	  }

	  if ( alternateSecondaryImage != null && alternateSecondaryImage.trim().length() > 0 ) {
		  hasSecondaryImage = true;
		  numberOfVisuals++;
		  rowAxis.set(alternateSecondaryImageRow-1);
		  columnAxis.set(alternateSecondaryImageColumn-1);
	  } else {
		  alternateSecondaryImageRow = 0;
		  alternateSecondaryImageColumn = 0;
	  }

	  if ( (alternateSecondaryText != null && alternateSecondaryText.trim().length() > 0 ) || (alternateSecondaryTextDynamic && dynamicText != null) ) {
		  hasSecondaryText = true;
		  numberOfVisuals++;
		  rowAxis.set(alternateSecondaryTextRow-1);
		  columnAxis.set(alternateSecondaryTextColumn-1);
	  } else {
		  alternateSecondaryTextRow = 0;
		  alternateSecondaryTextColumn = 0;
	  }

	  //deflate the grid
	  {
		  // Walks rows from the highest occupied index down and pulls every element above an empty
		  // row up by one. Example: image in row 1, text in row 3 gives bits {0,2}; at i=1 the
		  // text row 3 > 2 becomes 2, so the band ends up with 2 rows instead of 3.
		  for (int i=rowAxis.length()-1; i>=0; i--) {
			  if ( !rowAxis.get(i) ) {
				  if ( alternateImageRow > i+1 ) {
					  alternateImageRow--;
				  }
				  if ( alternateTextRow > i+1 ) {
					  alternateTextRow--;
				  }
				  if ( alternateSecondaryTextRow > i+1 ) {
					  alternateSecondaryTextRow--;
				  }
				  if ( alternateSecondaryImageRow > i+1 ) {
					  alternateSecondaryImageRow--;
				  }
			  } 
		  }
	  }

	  {
		  // Same compaction for columns: elements in columns 2 and 5 end in columns 1 and 2 after
		  // the three empty columns are skipped.
		  for (int i=columnAxis.length()-1; i>=0; i--) {
			  if ( !columnAxis.get(i) ) {
				  if ( alternateImageColumn > i+1 ) {
					  alternateImageColumn--;
				  }
				  if ( alternateTextColumn > i+1 ) {
					  alternateTextColumn--;
				  }
				  if ( alternateSecondaryTextColumn > i+1 ) {
					  alternateSecondaryTextColumn--;
				  }
				  if ( alternateSecondaryImageColumn > i+1 ) {
					  alternateSecondaryImageColumn--;
				  }
			  } 
		  }
	  }

	  int rows    = 0;
	  int columns = 0;
	  // After compaction the highest position is the grid size; it stays 0 when the band holds no
	  // element.
	  rows    = Math.max(alternateImageRow, Math.max(alternateTextRow, Math.max(alternateSecondaryImageRow, alternateSecondaryTextRow)));
	  columns = Math.max(alternateImageColumn, Math.max(alternateTextColumn, Math.max(alternateSecondaryImageColumn, alternateSecondaryTextColumn)));

	  // Elements are added in the order image, text, secondary text, secondary image, so this is
	  // the order they appear in the band's element list.
	  if ( hasImage ) {		  
		  //add image
		  Image bandImage = new Image();
		  // The file is the folder URL followed directly by the configured name; no separator is
		  // added here.
		  bandImage.setFile(imageFolderUrl + alternateImage);
		  GriddedConstraint imageConstraint = new GriddedConstraint();
		  if ( band instanceof Header ) {
			  setAlignment(config.getAlternateHeaderImageHAlignment(), config.getAlternateHeaderImageVAlignment(), imageConstraint);
		  } else {
			  setAlignment(config.getAlternateFooterImageHAlignment(), config.getAlternateFooterImageVAlignment(), imageConstraint);
		  }
		  // A 0 position leaves the constraint's row or column unset.
		  if ( alternateImageRow != 0 ) {
			  imageConstraint.setRow(alternateImageRow);
		  }
		  if ( alternateImageColumn != 0 ) {
			  imageConstraint.setColumn(alternateImageColumn);
		  }
		  bandImage.setConstraint(imageConstraint);
		  band.getVisualElements().add(bandImage);
	  }	      

	  if ( hasText ) {
		  //add title
		  Text propEditorText;
		  // The dynamic text wins over the static text whenever both are available.
		  if ( alternateTextDynamic && dynamicText != null ) {
			  propEditorText = new Text(dynamicText); 
		  } else {
			  propEditorText = new Text(alternateText);
		  }
		  GriddedConstraint propEditorTextConstraint = new GriddedConstraint();
		  if ( alternateTextRow != 0 ) {
			  propEditorTextConstraint.setRow(alternateTextRow);
		  }
		  if ( alternateTextColumn != 0 ) {
			  propEditorTextConstraint.setColumn(alternateTextColumn);
		  }

		  if ( band instanceof Header ) {
			  setAlignment(config.getAlternateHeaderTextHAlignment(), config.getAlternateHeaderTextVAlignment(), propEditorTextConstraint);
		  } else {
			  setAlignment(config.getAlternateFooterTextHAlignment(), config.getAlternateFooterTextVAlignment(), propEditorTextConstraint);
		  }

		  propEditorText.setConstraint(propEditorTextConstraint);
		  band.getVisualElements().add(propEditorText);      	    
	  } 
	  
	  if ( hasSecondaryText ) {
		  //add secondary text
		  Text propEditorText;
		  // Both text elements receive the same dynamicText when their dynamic flags are set.
		  if ( alternateSecondaryTextDynamic && dynamicText != null ) {
			  propEditorText = new Text(dynamicText); 
		  } else {
			  propEditorText = new Text(alternateSecondaryText);
		  }
		  GriddedConstraint propEditorTextConstraint = new GriddedConstraint();
		  if ( alternateSecondaryTextRow != 0 ) {
			  propEditorTextConstraint.setRow(alternateSecondaryTextRow); 
		  }
		  if ( alternateSecondaryTextColumn != 0 ) {
			  propEditorTextConstraint.setColumn(alternateSecondaryTextColumn);
		  }

		  if ( band instanceof Header ) {
			  setAlignment(config.getAlternateHeaderSecondaryTextHAlignment(), config.getAlternateHeaderSecondaryTextVAlignment(), propEditorTextConstraint);
		  } else {
			  setAlignment(config.getAlternateFooterSecondaryTextHAlignment(), config.getAlternateFooterSecondaryTextVAlignment(), propEditorTextConstraint);
		  }
			  
		  propEditorText.setConstraint(propEditorTextConstraint);
		  band.getVisualElements().add(propEditorText);      	    
	  } 

	  if ( hasSecondaryImage ) {
		  //add secondary image
		  Image bandSecondaryImage = new Image();
		  // Built the same way as the primary image, from the same folder URL.
		  bandSecondaryImage.setFile(imageFolderUrl + alternateSecondaryImage);
		  GriddedConstraint imageConstraint = new GriddedConstraint();
		  if ( alternateSecondaryImageRow != 0 ) {
			  imageConstraint.setRow(alternateSecondaryImageRow); 
		  }
		  if ( alternateSecondaryImageColumn != 0 ) {
			  imageConstraint.setColumn(alternateSecondaryImageColumn);
		  }
		  if ( band instanceof Header ) {
			  setAlignment(config.getAlternateHeaderSecondaryImageHAlignment(), config.getAlternateHeaderSecondaryImageVAlignment(), imageConstraint);
		  } else {
			  setAlignment(config.getAlternateFooterSecondaryImageHAlignment(), config.getAlternateFooterSecondaryImageVAlignment(), imageConstraint);
		  }

		  bandSecondaryImage.setConstraint(imageConstraint);
		  band.getVisualElements().add(bandSecondaryImage);     
	  } 

	  //finalize
	  if ( rows != 0 ) {
		  layout.setRows(rows);
	  }
	  if ( columns != 0 ) {
		  layout.setColumns(columns);
	  }

  }

  /**
   *  Execute the Print command, this will create a PDF of the current Visual Data Explorer.
   */ 
  @Override
public void execute(Object param) {
    // The outer try catches IOExceptions from the PDF writing and from both alert-page handlers,
    // which only print a stack trace.
    try {
      // Declared outside the inner try so the finally block can tell whether an adapter must be
      // closed.
      BusinessQueryProviderInterface bqProviderInterface = null; 

      //get relational or OLAP business query
      VisualDataExplorer vde           = (VisualDataExplorer) getVisualDataExplorer();

      //resolve through DOM component
      TransformationInterface bean = vde.getComponent("VISUALDATAEXPLORER_DATAVIEWER"); //DataViewer

      QueryConnectorManager connMgr    = null;
      DataViewer            dataViewer = null;
      // Every temporary image file is recorded here so the finally block deletes it, whether or
      // not printing succeeded.
      List                  tempFiles  = new ArrayList();
      
      //resolve DataViewer instance
      if ( bean instanceof DataViewer ) {
    	  dataViewer = (DataViewer) bean; 
      }

      //create the ability to "print"
      try {
    	  //pick the OLAP or relational query provider
    	  if ( dataViewer != null ) {
    		// OLAP explorers use the viewer's OLAP adapter; otherwise the relational adapter is
    		// used below.
    		if ( vde.isOLAP() ) {
    			bqProviderInterface = dataViewer.getOLAPBusinessQueryAdapter();
    		}

    		// The request is read only when a DataViewer was found; it is needed for the session,
    		// locale and base URL.
    		request = (HttpServletRequest) this.getAttribute("request"); //$NON-NLS-1$

    		if ( !vde.isOLAP() ) {
    			bqProviderInterface = dataViewer.getRelationalBusinessQueryAdapter();
    			
          		//create BusinessQueryToTableModelAdapter if using offline result sets
    			if ( dataViewer.isUsingOfflineResultSets() ) {
        			// With offline result sets, the relational query is wrapped in a table-model
        			// adapter whose retrieval page size is taken from the table view's row page
        			// size; this wrapped adapter is what the finally block closes.
        			bqProviderInterface = Util.createBusinessQueryToTableModelAdapter( 
        										bqProviderInterface.getBusinessQuery(), 
        										dataViewer.getQueryConnector(),
        										true, 
        										Util.createRetrievalPolicy(
        											false, 
        											((AbstractBaseTableView) dataViewer.getTable().getComponent("TABLEVIEW_TABLEDATA")).getRowPageSize()));
        		}
    				
				// The connection manager comes from the session and is only looked up on the
				// relational path, so renderEnds below only runs for relational prints.
				connMgr = (QueryConnectorManager) request.getSession().getAttribute("QUERY_CONN_MANAGER");    		
				if ( connMgr != null ) {
					// Paired with renderEnds in the finally below.
					connMgr.renderBegins(dataViewer.getQueryConnector());
				}

    		}

		  // The response is stored before any output so the IllegalStateException handler can
		  // write its alert page to it.
		  response = (HttpServletResponse) this.getAttribute("response"); //$NON-NLS-1$
		  // Any IllegalStateException raised from here on is turned into a browser alert by the
		  // handler below, instead of a PDF.
		  Util.validateModel(bqProviderInterface.getBusinessQuery(), request.getLocale());    
    	  	  
		  // A PDF is produced only when the caller passes an OutputStream; for any other param
		  // nothing is written.
		  if ( param instanceof OutputStream ) {
		  //create random file name
		  OutputStream os = (OutputStream) param;
		  // Eight symbols from 36 give names such as "K3Z09QAB.pdf", out of 36^8 =
		  // 2,821,109,907,456 possible names.
		  Random rand = new Random();
		  StringBuffer fileName = new StringBuffer();
		  for ( int i=0; i<8; i++ ) {
			  int num = rand.nextInt(36);
			  fileName.append(charArray[num]);
		  }
		  fileName.append(".pdf");

		  // Prepare the response with the correct content type/header.
		   response.setContentType(MS_PDF_FORMAT);
		   // The random name is sent as the download's file name.
		   response.setHeader("Content-Disposition", "inline;filename=" + fileName.toString());
		   // The bands stay null when the explorer has no viewer config and are passed to the
		   // report builder as null.
		   Header headerBand = null;
		   Footer footerBand = null;

		      //determined from HTTP request
		      String httpBaseUrl = new StringBuffer().append(request.getScheme())
		                                             .append("://")  //$NON-NLS-1$
		                                             .append(request.getServerName())
		                                             .append(":") //$NON-NLS-1$
		                                             .append(request.getServerPort())
		                                             .append(request.getContextPath())
		                                             .append("/") //$NON-NLS-1$
		                                             .toString();
	      //setup header and footer components
	      if ( vde.getVisualDataExplorerViewerConfig() != null ) {
	          VisualDataExplorerConfig config               = vde.getVisualDataExplorerViewerConfig();
			  // With a bookmark the dynamic text is "exploration - bookmark" (for example "Sales -
			  // Q1"), or just the bookmark name when there is no active exploration; without a
			  // bookmark it is the map name.
			  BookmarkInterface        bookmark             = vde.getActiveBookmark();
			  String                   dataExplorationName = null;
			  if ( bookmark != null ) {
				  dataExplorationName = bookmark.getName();
	              DataExplorationInterface dataExploration = vde.getActiveDataExploration();
	              if ( dataExploration != null ) {
	                  dataExplorationName = new StringBuffer().append(dataExploration.getName()).append(" - ").append(dataExplorationName).toString(); //$NON-NLS-1$
	              }
			  } else {
				  dataExplorationName = Util.getMapName(vde);
			  }
	
		      headerBand        = new Header();
		      footerBand        = new Footer();
	   	  
		      //page header and footer
		      String imageFolderUrl = new StringBuffer().append(httpBaseUrl).append(vde.getImageLocation()).toString();
		      // Both bands share the same image folder URL and dynamic text; only their config
		      // settings differ.
		      addElementsToBand(headerBand, imageFolderUrl, config, dataExplorationName );
		      addElementsToBand(footerBand, imageFolderUrl, config, dataExplorationName );
	
		      // single differentiator between header and footer.
		      if ( footerBand.getAttributeExtensions().getProperty("reportStudio:pdfSectionFooter") == null ) {
		    	  // This attribute is what marks the band as a page footer, and it is set only
		    	  // when the band does not already carry a value for it.
		    	  footerBand.getAttributeExtensions().setProperty("reportStudio:pdfSectionFooter", "pageFooter");
		      }

	      }
      
		  List visuals = vde.getVisuals();		  
		  
		  //create map and legend images and add them to the PDF
		  Container mapContainer = null;
		  // The map and its legend become two GIF temp files, referenced from the PDF by file URL.
		  if ( vde.getVisuals() != null && vde.getVisuals().contains("MAP") ) {
			  // Assumes the map chart is a MapComposite whose chart component is a MapComponent;
			  // otherwise a ClassCastException ends execute.
			  MapComponent mapChart = (MapComponent) ((MapComposite) dataViewer.getMapChart()).getComponent("OLAPGRAPH_CHART"); //$NON-NLS-1$
			  byte[] byteStream     = mapChart.getMapImageMimeData();
			  File   file           = File.createTempFile("MAP", ".gif"); //$NON-NLS-1$ //$NON-NLS-2$
			  tempFiles.add(file);
			  BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
			  try {
			  bos.write(byteStream, 0, byteStream.length);
			  bos.flush();
			  } finally {
			  // Closing in a finally releases the file handle even if the write fails.
			  bos.close();
			  }
			  // The report refers to the image by its local file URL, so the file must still exist
			  // when Util.print runs; deletion waits for the finally block.
			  String mapUrl = file.toURL().toString();
			  Image mapImage = new Image();
			  mapImage.setFile(mapUrl);
			  GriddedConstraint mapImageConstraint = new GriddedConstraint();
			  // Map in row 1, column 1 and legend in row 1, column 2 of a one-row, two-column
			  // container.
			  mapImageConstraint.setRow(1);
			  mapImageConstraint.setColumn(1);
			  mapImageConstraint.setHalign("left");
			  mapImage.setConstraint(mapImageConstraint);
			  
			  // The byte array, file and stream variables are reused for the legend; the map file
			  // is already in tempFiles, so it is still deleted later.
			  byteStream            = mapChart.getLegendImageMimeData();
			  file                  = File.createTempFile("MAP", ".gif"); //$NON-NLS-1$ //$NON-NLS-2$
			  tempFiles.add(file);
			  bos = new BufferedOutputStream(new FileOutputStream(file));
			  try {
			  bos.write(byteStream, 0, byteStream.length);
			  bos.flush();
			  } finally {
			  bos.close();
			  }
			  String legendUrl = file.toURL().toString();
			  Image legendImage = new Image();
			  legendImage.setFile(legendUrl);
			  GriddedConstraint legendImageConstraint = new GriddedConstraint();
			  legendImageConstraint.setRow(1);
			  legendImageConstraint.setColumn(2);
			  legendImageConstraint.setHalign("left");
			  legendImage.setConstraint(legendImageConstraint);
			  
			  // The container holds exactly the map and legend, with 10 px gutters like the header
			  // and footer bands.
			  mapContainer = new Container();
			  GriddedLayout layout = new GriddedLayout();
			  layout.setRowGutter(new Length(((double) 10), "px"));
			  layout.setColumnGutter(new Length(((double) 10), "px"));
			  layout.setRows(1);
			  layout.setColumns(2);
			  mapContainer.setLayout(layout); 
			  mapContainer.getVisualElements().add(mapImage);
			  mapContainer.getVisualElements().add(legendImage);
			  
		  }
		  
		  //Setup tile chart url
		  String tileChartUrl = null;
		  // The tile chart goes into the report as a single image URL rather than a container.
		  if ( vde.getVisuals() != null && vde.getVisuals().contains("TILE_CHART") ) {
			  byte []   byteStream  = dataViewer.getTileChart().getByteStream();
			  File      file        = File.createTempFile("TILE_CHART", ".gif"); //$NON-NLS-1$ //$NON-NLS-2$
			  tempFiles.add(file);
			  BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
			  try {
			  bos.write(byteStream, 0, byteStream.length);
			  bos.flush();
			  } finally {
			  bos.close();
			  }
			  tileChartUrl = file.toURL().toString();
		  }

		  //grab view style
		  int layoutStyle = 1;
		  // A view layout style of 10 becomes report layout style 2; every other value becomes 1.
		  if ( vde.getLayoutStyle() == 10 ) {
			  layoutStyle = 2;
		  }
		  
		  //get the output rules of the data viewer
		  Map outputRules = Util.getRulesMap((DataViewer) vde.getComponent("VISUALDATAEXPLORER_DATAVIEWER"));	  
		  // The report is built from the visuals, bands, map container, tile chart URL, query
		  // provider and output rules, then written to the caller's stream through the viewer's
		  // query connector.
		  Util.print(Util.createSASReport( visuals, 
						  							 layoutStyle, 
						  							 dataViewer.isAppliedFiltersVisible(), 
						  							 dataViewer.isDrillStateVisible(), 
						  							 headerBand, 
						  							 footerBand, 
						  							 mapContainer, 
						  							 tileChartUrl, 
						  							 bqProviderInterface, 
						  							 outputRules,
						  							 dataViewer.getLocale()),
				dataViewer.getQueryConnector(), os);
		  }
    	  }

    }  	catch ( final IllegalStateException e ) { //$LOCALIZABLE
        // Instead of a PDF, writes a small HTML page that shows the exception message in an alert
        // and closes the window, falling back to the parent frame when there is no opener.
        OutputStream os = (OutputStream) response.getOutputStream();
    	os.write("<html><body>".getBytes()); //$NON-NLS-1$
    	os.write("<script>".getBytes()); //$NON-NLS-1$
    	os.write("var myParent = this;".getBytes()); //$NON-NLS-1$
    	os.write("if (!window.opener) { myParent=parent; }".getBytes()); //$NON-NLS-1$

    	// The message is escaped before being placed inside the JavaScript string literal.
    	os.write(new StringBuffer().append("alert(\"").append(BaseUtil.escapeSpecialCharacters(e.getMessage())).append("\");").toString().getBytes()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    	os.write("myParent.window.close();".getBytes()); //$NON-NLS-1$
    	os.write("</script>".getBytes()); //$NON-NLS-1$
    	os.write("</body></html>".getBytes()); //$NON-NLS-1$
    }
      finally {
    		// Temp files are deleted on every path out of the inner try, including after the alert
    		// handler.
    		for ( int i=0; i<tempFiles.size(); i++ ) {
    			((File) tempFiles.get(i)).delete();
    		}
    		// Adapter cleanup runs only for a BusinessQueryToTableModelAdapter on a DataViewer. It runs
    		// after a normal print and after the IllegalStateException handler alike.
    		if ( bqProviderInterface instanceof BusinessQueryToTableModelAdapter && bean instanceof DataViewer  ) {
	      		// Closing the offline adapter can fail on its own; that failure becomes its own
	      		// alert page.
	      		try {
	      			((BusinessQueryToTableModelAdapter) bqProviderInterface).close();      		
	      		}
	      		catch ( final Exception e ) { //$LOCALIZABLE
	              // This alert page does not close the window, unlike the IllegalStateException
	              // page.
	              OutputStream os = (OutputStream) response.getOutputStream();
	          	os.write("<html><body>".getBytes()); //$NON-NLS-1$
	          	os.write("<script>".getBytes()); //$NON-NLS-1$
	          	os.write(new StringBuffer().append("alert(\"").append(BaseUtil.escapeSpecialCharacters(e.getMessage())).append("\");").toString().getBytes()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	          	os.write("</script>".getBytes()); //$NON-NLS-1$
	          	os.write("</body></html>".getBytes()); //$NON-NLS-1$
	          	    		}
	      		finally {
	      			// renderEnds sits in the inner finally so the connection render state is
	      			// released even when closing the adapter fails.
	      			if ( connMgr != null ) {
	      				connMgr.renderEnds(dataViewer.getQueryConnector());
	      			}
	      		}

      		
      		}
      		else if ( connMgr != null ) {
      			// Together with the inner finally, this calls renderEnds once per execute whenever
      			// renderBegins ran.
      			connMgr.renderEnds(dataViewer.getQueryConnector());
      		}
      	}
    } 
    catch ( final IOException e ) {
      // IO failures, including those from writing an alert page, are only printed; the caller gets
      // no error back.
      e.printStackTrace();
    }

  }

  /**
   * @see com.ralnoro.actionprovider.CommandStatusInterface#getCommandStatus(com.ralnoro.actionprovider.ActionSupportFilter)
   */
  public int getCommandStatus(ActionSupportFilter actionSupportFilter) {
    // Status 16 unless the checks below pass, in which case the status is 0.
    int status = 16;
    
    //see if model has prequisites for PDF generation else it will fail anyway.
    VisualDataExplorer vde = (VisualDataExplorer) actionSupportFilter.getAttribute("visualDataExplorer"); //$NON-NLS-1$
    // Without a data model, or without a DataViewer component whose model is valid, the status
    // stays 16.
    if ( vde.getDataModel() != null ) {
        TransformationInterface bean = vde.getComponent("VISUALDATAEXPLORER_DATAVIEWER"); //DataViewer
        	
        if ( bean instanceof DataViewer ) {
        	DataViewer dataViewer = (DataViewer) bean;
        	//if data model is valid, then enable
        	if ( dataViewer.isModelValid() ) {
        		status = 0;
        	}
        }
    }
    
    return status;
  }

  /**
   * @see com.ralnoro.actionprovider.CommandSupportedInterface#isSupported(com.ralnoro.actionprovider.ActionSupportFilter)
   */
  public boolean isSupported(ActionSupportFilter actionSupportFilter) {
    // The command is reported as supported for every filter; enabling is decided by
    // getCommandStatus.
    return true;
  }

  /**
   * @see com.ralnoro.commands.ContentsChangedInterface#isContentsChanged()
   */
  public boolean isContentsChanged() {
    return contentsChanged;
  }

  /**
   * @see com.ralnoro.commands.ContentsChangedInterface#getEventInfo()
   */
  public HashMap getEventInfo() {
    // Returns null while contentsChanged is false, even when the event map exists.
    if ( contentsChanged ) {
      return eventInfo;
    } else {
      return null;
    }
  }

  /**
   * @see com.ralnoro.commands.ContentsChangedInterface#getEventSource()
   */
  public Object getEventSource() {
    return eventSource;
  }

  /**
   * @see com.ralnoro.commands.ContentsChangedInterface#setEventSource(java.lang.Object)
   */
  public void setEventSource(Object eventSource) {
    this.eventSource = eventSource;
  }

  /**
   * Typed as Object; execute casts it to VisualDataExplorer, so it must be set to one before
   * execute runs.
   */
  public Object getVisualDataExplorer() {
    return visualDataExplorer;
  }

  public void setVisualDataExplorer(Object visualDataExplorer) {
    this.visualDataExplorer = visualDataExplorer;
  }

}
