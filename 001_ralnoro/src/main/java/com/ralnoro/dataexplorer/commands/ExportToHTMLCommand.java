package com.ralnoro.dataexplorer.commands;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.CommandStatusInterface;
import com.ralnoro.actionprovider.CommandSupportedInterface;
import com.ralnoro.dataexplorer.util.ReportExporter;
import com.ralnoro.dataexplorer.views.BookmarkInterface;
import com.ralnoro.dataexplorer.views.DataExplorationInterface;
import com.ralnoro.dataselectors.export.HTMLExportCSSInfo;
import com.ralnoro.dataselectors.export.HTMLExportCSSInfoInterface;
import com.ralnoro.iquery.intelligentquery.BusinessQueryProviderInterface;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.servlet.commands.olap.export.BaseOLAPExportCommand;
import com.ralnoro.servlet.tbeans.BaseTransformation;
import com.ralnoro.servlet.tbeans.TransformationInterface;
import com.ralnoro.servlet.tbeans.dataexplorer.html.DataViewer;
import com.ralnoro.servlet.tbeans.dataexplorer.html.VisualDataExplorer;
import com.ralnoro.servlet.tbeans.graphics.html.MapComponent;
import com.ralnoro.servlet.tbeans.graphics.html.MapComposite;
import com.ralnoro.servlet.tbeans.olaptableview.html.OLAPTableView;
import com.ralnoro.servlet.tbeans.olaptableview.html.OLAPTableViewComposite;
import com.ralnoro.servlet.tbeans.tableview.DefaultTableColumnModel;
import com.ralnoro.servlet.tbeans.tableview.TableColumn;
import com.ralnoro.servlet.tbeans.tableview.TableColumnModel;
import com.ralnoro.servlet.tbeans.tableview.html.TableView;
import com.ralnoro.servlet.tbeans.tableview.html.TableViewComposite;
import com.ralnoro.servlet.util.HeaderUtil;
import com.ralnoro.servlet.util.VisualDataExplorerConfig;
import com.ralnoro.storage.iquery.BusinessQueryToOLAPDataSetAdapter;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.swing.visuals.olaptableview.OLAPDrillStateUtil;
import com.ralnoro.table.FormattedInterface;
import com.ralnoro.util.UncheckedException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Command used to export the table view or graphical views to HTML, packaged as a zip stream.
 */
public class ExportToHTMLCommand  extends BaseOLAPExportCommand implements CommandSupportedInterface,CommandStatusInterface {
	
	/** Resource Bundle */
	protected static final String RB_KEY = "Util." ; //$NON-NLS-1$	
 	
	/** Holds the VisualDataExplorer object */
	private Object visualDataExplorer;

	/** Define the relative path where additionnal resources should be copied to export the html file */
	private static final String EXPORTED_FILES_DIRECTORY = "sasExport_files/"; //$NON-NLS-1$

	/** Flag to indicate that the table view has a new configuration and must be reset to
		its original settings */
	private boolean isViewerSettingsToBeRestored = false;
	
	// Property needed to remember Table viewer form actions
	/** Property representing the viewer in all actions visible state*/ 
	private boolean isViewerAllActionsVisible;
	/** Property representing the viewer row range and page size */ 
	private int viewerStartRow, viewerEndRow, viewerRowPageSize;
 	/** Property representing the viewer column range and page size */ 
	private int viewerStartColumn, viewerEndColumn, viewerColumnPageSize;
	/** Property representing the viewer request */
	private HttpServletRequest viewerRequest;
	/** Property representing the viewer response */
	private HttpServletResponse viewerResponse;	
	
	/** Property used to remember if the model data is formatted */
	private boolean isFormattedDataUsed;
	/** Property used to remember the viewer flush enabled state */
	protected boolean  isFlushEnabled;
	
	/** Property needed to store original form enabled property upon entry. It is 
		used to restore the value at command exit. */
	private boolean isViewerFormEnabled;	
	
	/** Column model of the table view, saved before export */
	private TableColumnModel columnModel;
	
	/**
	 *  Creates a new ExportToHTMLCommand object.
	 */
	public ExportToHTMLCommand(){
	}
	public void execute(Object component){
		VisualDataExplorer dataExplorer = (VisualDataExplorer)getVisualDataExplorer();
		DataViewer viewer = (DataViewer)dataExplorer.getComponent("VISUALDATAEXPLORER_DATAVIEWER"); //$NON-NLS-1$

		// Flag to know if the olap model is used
		boolean isOLAPModel =  dataExplorer.isOLAP();

		Object model = null;
		// table view used in case of OLAP
		OLAPTableView olapTableView = null;
		// table view used in case of non OLAP
		TableView tableView = null;
		
		// Print writer receiving the HTML content
		PrintWriter out;

		// Populate the model property for this component.
		if(isOLAPModel){
			model = viewer.getOLAPBusinessQueryAdapter();
			OLAPTableViewComposite transformation = (OLAPTableViewComposite)viewer.getTable();
			if(transformation != null)
				olapTableView = (OLAPTableView)transformation.getComponent("OLAPTABLEVIEW_TABLEDATA"); //$NON-NLS-1$ 
			else
				olapTableView = null;
			  
			// set the model property
			try{
				setAttribute("model",(OLAPDataSetInterface)model);
			}
			catch (Exception e){}
		}
		else{
			model = viewer.getRelationalBusinessQueryAdapter();
			tableView = (TableView)((TableViewComposite)viewer.getTable()).getComponent("TABLEVIEW_TABLEDATA"); //$NON-NLS-1$ 
			// set the model property
			try{
				setAttribute("model",model);
			}
			catch (Exception e){}
		}

		// Initialize the HTML output stream
		HttpServletRequest  request = (HttpServletRequest) getAttribute("request");
		HttpServletResponse response = (HttpServletResponse) getAttribute("response");
		ServletContext context = request.getSession().getServletContext();
		
		// The export is sent as a zip stream
		response.setContentType("application/zip;");
        response.setHeader("Content-disposition", "inline;filename="+com.ralnoro.servlet.commands.jdbc.export.Util.getExportFileName(".zip"));		
        
		// Temporary directory receiving the supporting files
		String tmpDir = System.getProperty("java.io.tmpdir"); //$NON-NLS-1$
		// Assign a default value if no specified
		if(tmpDir == null ){tmpDir = "";} //$NON-NLS-1$ 
		File tmpTargetImageDir = null;
		tmpTargetImageDir = new File( (new File(tmpDir)).getAbsolutePath() + File.separator + "/sasSWOV"); //$NON-NLS-1$ 
		// Check for existence before trying to create the directory
		if(!tmpTargetImageDir.exists())
		{
			tmpTargetImageDir.mkdirs();
		}
		
		String subFolderName = EXPORTED_FILES_DIRECTORY;
		
		//returns an array of strings
		List visualizations = dataExplorer.getVisuals();
		// The writer is never created here, so it is not closed here
		boolean isNewPrintWriter = false;
		ReportExporter reportExporter = new ReportExporter();
		out = reportExporter.getPrintWriter(context);
		
							HTMLExportCSSInfoInterface[] htmlCSSInfoArray = new HTMLExportCSSInfoInterface[1];
							HTMLExportCSSInfoInterface htmlCSSInfo = new HTMLExportCSSInfo();
							htmlCSSInfoArray[0] = htmlCSSInfo;
										
							String relativeCSSImagePath = htmlCSSInfo.getCSSURL();
							//need to copy the css file to the export directory
							//get directory info
							int index = relativeCSSImagePath.lastIndexOf("/");
							
							//get the file name, including its leading "/"
							String relativeFileName = relativeCSSImagePath.substring(index,relativeCSSImagePath.length());
							
							 boolean isExistingFile = HeaderUtil.createFile(context,relativeCSSImagePath.substring(0,index),relativeFileName);
		try{
								
			//point the css url to the copied file
			if(isExistingFile){
				String newPath = "sasExport_files"+relativeFileName;
				htmlCSSInfo.setCSSURL(newPath);
			}
							
			out.write(com.ralnoro.servlet.commands.jdbc.export.Util.getHTMLHeader(htmlCSSInfoArray, null));
			
		}catch(Exception e){
			throw new UncheckedException(e,null);
		}								
		try
		{
			// Write the logo header
						VisualDataExplorerConfig keysObject = dataExplorer.getVisualDataExplorerViewerConfig();
						if(keysObject != null){
							if(keysObject.getAlternateHeaderImage() != null || keysObject.getAlternateHeaderText() != null || keysObject.isAlternateHeaderSecondaryTextDynamic()) {
								
								//strings used as secondary text if dynamic
									String headerText = null;
									
									if(keysObject.isAlternateHeaderSecondaryTextDynamic()) {
										BookmarkInterface bookmark = dataExplorer.getActiveBookmark();
										if(bookmark != null) {
											headerText = encodeHTML(bookmark.getName());

											DataExplorationInterface activeDataExploration=dataExplorer.getActiveDataExploration();
											if(activeDataExploration!=null)
											{
												headerText = encodeHTML(activeDataExploration.getName())+" - "+headerText;
											}
									    }		
									    else {
											headerText = com.ralnoro.dataexplorer.Util.getMapName(dataExplorer);
									    }
									}	

								com.ralnoro.servlet.util.HeaderUtil headerUtil = new com.ralnoro.servlet.util.HeaderUtil(dataExplorer.getVisualDataExplorerViewerConfig(),dataExplorer.getImageLocation(),context,headerText);
								headerUtil.setRequest(request);
								headerUtil.setResponse(response);
											
								out.write(headerUtil.toString());
							} 
						}
	
						//may be wise to have the summary string override the bookmark description
						if (dataExplorer.getActiveBookmark() != null) {
							out.write("<span>"+encodeHTML(dataExplorer.getActiveBookmark().getDescription())+"</span>");
						}
						
						
						if (isOLAPModel  && viewer.isDrillStateVisible() && (model instanceof BusinessQueryToOLAPDataSetAdapter)) {
							BusinessQuery bq = ((BusinessQueryProviderInterface)model).getBusinessQuery();
							List olapDrillStateInfo = OLAPDrillStateUtil.getOLAPDrillStateInfo(new BusinessQueryToOLAPDataSetAdapter(bq), false);
							StringBuffer htmlContent= new StringBuffer();
							htmlContent.append("<table>\n");	
							boolean hasDrillPathState=false;
							if (olapDrillStateInfo.size() > 0 ) {
								htmlContent.append("<tr><td style='font-weight:bold'>"+com.ralnoro.dataexplorer.RB.getStringResource(RB_KEY, "drillPath.txt",dataExplorer.getLocale())+"</td></tr>\n");
							}
							
							int sz = olapDrillStateInfo.size();
							int levelIndex = 0;
							for (int i = 0; i < sz; i++) {
								List rowInfo = (List)olapDrillStateInfo.get(i);
								// the fourth entry holds the level names of the drill path
								List levelNames = (List)rowInfo.get(3);
								String vString = "";
								htmlContent.append("<tr><td style='white-space:nowrap;'>\n");
								levelIndex=0;
								for (int j = 0; j < levelNames.size(); j++) {
								
									vString = vString+((String)levelNames.get(j)).trim();
									if ((levelIndex+1)!=levelNames.size())
										vString=vString+" > ";
									hasDrillPathState=true;
									levelIndex+=1;
								}
								htmlContent.append(vString);
								htmlContent.append("</td></tr>\n");
							}
							htmlContent.append("</table>\n");
							if(hasDrillPathState==true)
								out.write(htmlContent.toString());
						}
						
						// insert the applied filters, if any
					    if (viewer.isAppliedFiltersVisible()) {
					    	com.ralnoro.iquery.metadata.business.BusinessQuery query = null;
					    	if ( model instanceof BusinessQueryProviderInterface ) {
					    		query = ((BusinessQueryProviderInterface)model).getBusinessQuery();
					    	}
					    	else if ( model instanceof com.ralnoro.iquery.metadata.business.BusinessQuery ) {
					    		query = (com.ralnoro.iquery.metadata.business.BusinessQuery) model;
					    	}

					    	java.util.List rs = com.ralnoro.dataexplorer.Util.getAppliedFilters(query,dataExplorer.getLocale());
 
					    	if ( rs.size() > 0 ) {
					    		StringBuffer htmlContent=new StringBuffer();
					    	     htmlContent.append("<table>");
						    	 htmlContent.append("<tr><td style='font-weight:bold'> "+com.ralnoro.dataexplorer.RB.getStringResource(RB_KEY, "appliedFilters.txt",dataExplorer.getLocale())+"</td></tr>" );
							    	for ( int i = 0; i < rs.size(); i++ ) {
							    		htmlContent.append("<tr><td> " + rs.get(i) + "</td></tr>" );
							    	}
							    	htmlContent.append("</table>");
							    	out.write(htmlContent.toString());
					    	  }
						  }
				// make sure we clear variables
				File barGraphImage = null;
				File legendImage = null;
				// Loop through all viewers
				for(int i = 0 ; i<visualizations.size(); i++) {
					// If Table is in the list
					if(visualizations.get(i).equals("TABLE")) {
						// If not OLAP
						if(!isOLAPModel) {
								// Contains logic to set the transformation properties
								tableView = (TableView)getViewer(tableView);
								tableView.write(out);
						}
						else {
								// If table view  is used to display OLAP data, then get the appropriate instance
								olapTableView = (OLAPTableView)getViewer(olapTableView);
								olapTableView.write(out);
						}
					}
					// bar chart
					else if(visualizations.get(i).equals("BAR_CHART")) {
						byte[] barGraphByteStream = viewer.getBarChart().getByteStream();						
						barGraphImage = createTemporaryImage(barGraphByteStream,tmpTargetImageDir,"BAR_CHART");
							
					}// pie chart
					else if(visualizations.get(i).equals("PIE_CHART")) {
						byte[] pieGraphByteStream = viewer.getPieChart().getByteStream();						
						barGraphImage = createTemporaryImage(pieGraphByteStream,tmpTargetImageDir,"PIE_CHART");
						
					}// bar/line chart
					else if(visualizations.get(i).equals("BARLINE_CHART")) {
						byte[] barLineGraphByteStream = viewer.getBarLineChart().getByteStream();						
						barGraphImage = createTemporaryImage(barLineGraphByteStream,tmpTargetImageDir,"BARLINE_CHART");
						
					}
					// scatter plot
					else if(visualizations.get(i).equals("SCATTER_PLOT")) {
						byte[] scatterGraphByteStream = viewer.getScatterPlot().getByteStream();						
						barGraphImage = createTemporaryImage(scatterGraphByteStream,tmpTargetImageDir,"SCATTER_PLOT");
						
					}
					// line plot
					else if(visualizations.get(i).equals("LINE_PLOT")) {
						byte[] scatterGraphByteStream = viewer.getLinePlot().getByteStream();						
						barGraphImage = createTemporaryImage(scatterGraphByteStream,tmpTargetImageDir,"LINE_PLOT");
						
					}
					// line chart
					else if(visualizations.get(i).equals("LINE_CHART")) {
						byte[] barLineGraphByteStream = viewer.getLineChart().getByteStream();						
						barGraphImage = createTemporaryImage(barLineGraphByteStream,tmpTargetImageDir,"LINE_CHART");
						
					}
					// tile Chart
					else if(visualizations.get(i).equals("TILE_CHART")) {
						byte[] barLineGraphByteStream = viewer.getTileChart().getByteStream();						
						barGraphImage = createTemporaryImage(barLineGraphByteStream,tmpTargetImageDir,"TILE_CHART");
						
					}
					// map
					else if(visualizations.get(i).equals("MAP")) {
						MapComponent mapComponent = (MapComponent)((MapComposite)viewer.getMapChart()).getComponent("OLAPGRAPH_CHART");
						barGraphImage = createTemporaryImage( mapComponent.getMapImageMimeData(),tmpTargetImageDir,"MAP");
						legendImage = createTemporaryImage( mapComponent.getLegendImageMimeData(),tmpTargetImageDir,"MAP_legend");
						
					}
					// Make sure that the image is generated
					if(barGraphImage != null) {
						if(barGraphImage != null) {
							out.write("<img src=\"" + subFolderName + barGraphImage.getName() + "\"/>" ); //$NON-NLS-1$
							
							//need to append the legend image for Map
							if(legendImage != null)
							{
								out.write("<img src=\"" + subFolderName + legendImage.getName() + "\"/>" );
								legendImage = null;
							}
						}
						
					}
					// Clear reference to the bar graph temp file
					barGraphImage = null;					
				}	
				
			// Write the footer, if any
			if(keysObject != null){
										String alternateFooterImage = keysObject.getAlternateFooterImage();
										String alternateFooterSecondaryImage = keysObject.getAlternateFooterSecondaryImage();
										String alternateFooterText = keysObject.getAlternateFooterText();
										String alternateFooterSecondaryText = keysObject.getAlternateFooterSecondaryText();
										if((alternateFooterImage != null) || (alternateFooterSecondaryImage != null) || (alternateFooterText != null) || (alternateFooterSecondaryText != null)) {
											out.write("<table>"); //$NON-NLS-1$
											if((alternateFooterImage!=null)&&(alternateFooterImage.trim().length()>0)) {
													// copy the footer image to the export directory
													boolean result = 
													HeaderUtil.createFile(context,dataExplorer.getImageLocation(),alternateFooterImage);
													
											if(result){
												out.write("<tr><td><img src='"+EXPORTED_FILES_DIRECTORY+alternateFooterImage +"'/></td></tr>");											
											}
													
											}
												if(alternateFooterText!=null) {
												out.write(alternateFooterText);
											}	
												if((alternateFooterSecondaryImage!=null)&&(alternateFooterSecondaryImage.trim().length()>0)) {
												
												// copy the secondary footer image to the export directory
												boolean result =
												 HeaderUtil.createFile(context,dataExplorer.getImageLocation(),alternateFooterSecondaryImage);
											if(result){
												out.write("<tr><td><img src='"+EXPORTED_FILES_DIRECTORY+alternateFooterSecondaryImage +"'/></td></tr>");											
											}
											}
											if(alternateFooterSecondaryText!=null) {
												out.write("<tr><td>"+alternateFooterSecondaryText+"</td></tr>");
											}
											out.write("</table>"); //$NON-NLS-1$
										}		
						}
					}
		// IO errors while writing the content are ignored
		catch (IOException e) {
		}
		try{
			out.write(com.ralnoro.servlet.commands.jdbc.export.Util.getHTMLFooter());
			out.flush();
			// If a new print writer is created then close the stream
			if(isNewPrintWriter) {
				out.close();
			}
		}catch(Exception e){
			throw new UncheckedException(e,null);
		}
		// Make sure that we reset the table viewer properties if needed
		if(isViewerSettingsToBeRestored){
			// Reset the table viewer attributes
			if(olapTableView != null) {
				restoreViewerSettings(olapTableView);
			}
			else if (tableView != null) {
				restoreViewerSettings(tableView);
			}
			
		}
		
		try
		{
			reportExporter.exportReport(response.getOutputStream(), tmpTargetImageDir, context);
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}

	public static String encodeHTML(String text) {
		if (text == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	private File createTemporaryImage( byte[] b, File targetDir, String resourceName) {
		try {
			File tempFile = File.createTempFile(resourceName,".png",targetDir);
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(tempFile)); 					
			try {
			bos.write(b, 0, b.length);
			bos.flush();
			} finally {
			bos.close();
			}
			return tempFile;
		} 
		catch (IOException e) {}						
		return null;
	}

	/**
	 *  Implement the isSupported method from the CommandSupportedInterface
	 *
	 * @param  af  the action support filter
	 * @return  always true
	 */
	public boolean isSupported(ActionSupportFilter af){
		
		return true;
	}

	/**
	 *  Implement the getCommandStatus method from the CommandStatusInterface
	 *
	 * @param  af  the action support filter
	 * @return  0 if the data viewer has a valid model, 16 otherwise
	 */
	public int getCommandStatus(ActionSupportFilter af){
		VisualDataExplorer vde = (VisualDataExplorer)af.getAttribute("visualDataExplorer"); //$NON-NLS-1$
		if(vde.getDataModel() != null){
			
			TransformationInterface transformation = vde.getComponent("VISUALDATAEXPLORER_DATAVIEWER"); //$NON-NLS-1$
			
			if(transformation instanceof DataViewer){
				
				if(((DataViewer)transformation).isModelValid())
					return 0;
			}
		}
		return 16;
	}
	/**
	 *  Returns the visual data explorer.
	 */
	public Object getVisualDataExplorer(){
		return visualDataExplorer;
	}
	/**
	 *  Sets the visual data explorer.
	 */
	public void setVisualDataExplorer(Object obj){
		visualDataExplorer = obj;
	}
	
	/**
	 * Backs up the viewer settings and configures the viewer for export.
	 */
	public BaseTransformation getViewer (BaseTransformation transformation){

		// Remember original properties
		backupViewerSettings(transformation);
		
		transformation.setResponse((HttpServletResponse) getAttribute("response"));
		transformation.setRequest((HttpServletRequest) getAttribute("request"));
		transformation = configureViewerForExport(transformation);

		return transformation;
	}
	private void backupViewerSettings(BaseTransformation transformation){

		if(transformation instanceof OLAPTableView){
			OLAPTableView viewer = (OLAPTableView)transformation;
			isViewerFormEnabled = viewer.isFormEnabled();
			isViewerAllActionsVisible = viewer.isAllActionsVisible();
			viewerRowPageSize = viewer.getRowPageSize();
			viewerColumnPageSize = viewer.getColumnPageSize();
			viewerStartRow = viewer.getStartRow();
			viewerEndRow = viewer.getEndRow();
			viewerStartColumn = viewer.getStartColumn();
			viewerEndColumn = viewer.getEndColumn();
			isFlushEnabled = viewer.isFlushEnabled();
			viewerRequest = viewer.getRequest();
			viewerResponse = viewer.getResponse();
		}
		else if (transformation instanceof TableView){
			TableView viewer = (TableView)transformation;
			columnModel = viewer.getColumnModel();
			
			isViewerAllActionsVisible = viewer.isAllActionsVisible();
			viewerRowPageSize = viewer.getRowPageSize();
			viewerColumnPageSize = viewer.getColumnPageSize();
			viewerStartRow = viewer.getStartRow();
			viewerEndRow = viewer.getEndRow();
			viewerStartColumn = viewer.getStartColumn();
			viewerEndColumn = viewer.getEndColumn();
			isFlushEnabled = viewer.isFlushEnabled();
			viewerRequest = viewer.getRequest();
			viewerResponse = viewer.getResponse();
		}
		Object model = getAttribute("model");
		if(model instanceof FormattedInterface)isFormattedDataUsed = ((FormattedInterface)model).isFormattedDataUsed();

		// Remember to reset the properties
		isViewerSettingsToBeRestored = true;
			
	}
	
	private BaseTransformation configureViewerForExport(BaseTransformation transformation) {
		
		if(transformation instanceof OLAPTableView){
			
											((OLAPTableView)transformation).setFormEnabled(false);
											((OLAPTableView)transformation).setAllActionsVisible(false);
											// setExportToExcel makes the viewer render itself in printable form
											((OLAPTableView)transformation).setExportToExcel(true);
											((OLAPTableView)transformation).setRowPageSize(-1);
											((OLAPTableView)transformation).setColumnPageSize(-1);
											((OLAPTableView)transformation).setStartRow(0);
											((OLAPTableView)transformation).setEndRow(-1);
											((OLAPTableView)transformation).setFlushEnabled(false);
							
		}
		else if(transformation instanceof TableView){
			((TableView)transformation).setAllActionsVisible(false);
			((TableView)transformation).setExportToExcel(true);
									    configureColumnModel(((TableView)transformation));
		
									    ((TableView)transformation).setRowPageSize(-1);
									    ((TableView)transformation).setColumnPageSize(-1);
									    ((TableView)transformation).setStartRow(0);
									    ((TableView)transformation).setFlushEnabled(false);
		}
		
		// Make sure we print out an unformatted viewer
		Object model = null;
		model = getAttribute("model");
		if(model instanceof FormattedInterface){
			((FormattedInterface)model).setFormattedDataUsed(false);
		}
		
		return transformation;
	}
	private void restoreViewerSettings(BaseTransformation transformation){

		if(transformation instanceof OLAPTableView){
			 ((OLAPTableView)transformation).setFormEnabled(isViewerFormEnabled);
			 ((OLAPTableView)transformation).setAllActionsVisible(isViewerAllActionsVisible);
			 ((OLAPTableView)transformation).setExportToExcel(false);
			 ((OLAPTableView)transformation).setRowPageSize(viewerRowPageSize);
			 ((OLAPTableView)transformation).setColumnPageSize(viewerColumnPageSize);
			 ((OLAPTableView)transformation).setStartRow(viewerStartRow);
			 ((OLAPTableView)transformation).setEndRow(viewerEndRow);
			 ((OLAPTableView)transformation).setStartColumn(viewerStartColumn);
			 ((OLAPTableView)transformation).setEndColumn(viewerEndColumn);
			 ((OLAPTableView)transformation).setFlushEnabled(isFlushEnabled);
			 ((OLAPTableView)transformation).setRequest(viewerRequest);
			 ((OLAPTableView)transformation).setResponse(viewerResponse);

		}
		else if(transformation instanceof TableView){
			((TableView)transformation).setColumnModel(columnModel);
			 ((TableView)transformation).setAllActionsVisible(isViewerAllActionsVisible);
		
			((TableView)transformation).setExportToExcel(false);
			 ((TableView)transformation).setRowPageSize(viewerRowPageSize);
			 ((TableView)transformation).setColumnPageSize(viewerColumnPageSize);
			 ((TableView)transformation).setStartRow(viewerStartRow);
			 ((TableView)transformation).setEndRow(viewerEndRow);
			 ((TableView)transformation).setStartColumn(viewerStartColumn);
			 ((TableView)transformation).setEndColumn(viewerEndColumn);
			 ((TableView)transformation).setFlushEnabled(isFlushEnabled);
			 ((TableView)transformation).setRequest(viewerRequest);
			 ((TableView)transformation).setResponse(viewerResponse);

		}

		// Restore the formatted state of the model
		Object model = null;
		model = getAttribute("model");
		if(model instanceof FormattedInterface){
			((FormattedInterface)model).setFormattedDataUsed(isFormattedDataUsed);
		}
		// Set the flag back to false
		isViewerSettingsToBeRestored = false;

	}
	// Rebuilds the column model from the data model and copies renderers, header values
	// and identifiers from the saved column model; falls back to default columns when
	// the saved columns cannot be mapped.
	private void configureColumnModel(TableView newTable) {
		//Reset the new table model
		newTable.setColumnModel(new DefaultTableColumnModel());
		newTable.createDefaultColumnsFromModel();
		TableColumnModel newColumnModel = newTable.getColumnModel();
		TableColumn oldColumn = null;
		boolean columnIssue=false;
		Enumeration oldColumns = null;
		if((newColumnModel !=null)&&(columnModel!=null)){

				oldColumns = columnModel.getColumns();
				if(oldColumns != null){

					while (oldColumns.hasMoreElements()) {
						oldColumn = (TableColumn) oldColumns.nextElement();

						if (oldColumn == null) {
							columnIssue = true;
							break;
						}

						int mi = oldColumn.getModelIndex();

						if (mi <0 ) {
							continue;
						}

						TableColumn newTableColumn = null;

						newTableColumn = newColumnModel.getColumn(mi);

						if (newTableColumn == null) {
							columnIssue = true;
							break;
						}

						newTableColumn.setCellRenderer(oldColumn.getCellRenderer());
						newTableColumn.setHeaderRenderer(oldColumn.getHeaderRenderer());
						newTableColumn.setHeaderValue(oldColumn.getHeaderValue());
						newTableColumn.setIdentifier(oldColumn.getIdentifier());

					} //end while

				} //end if
				else {
					columnIssue = true;
				}

				if(columnIssue)
				{
					newTable.setColumnModel(new  DefaultTableColumnModel());
					newTable.createDefaultColumnsFromModel();
				}
		}
	}
	
	public void execute(Object paramObject, int paramInt1, int paramInt2, boolean paramBoolean1, boolean paramBoolean2) {
		execute(paramObject);
	}


} // End Class
