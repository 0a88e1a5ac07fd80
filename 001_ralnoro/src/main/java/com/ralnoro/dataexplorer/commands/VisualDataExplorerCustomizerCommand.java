package com.ralnoro.dataexplorer.commands;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.iquery.intelligentquery.BusinessQueryProviderInterface;
import com.ralnoro.iquery.intelligentquery.IntelligentQueryException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.BusinessQueryActionType;
import com.ralnoro.iquery.metadata.business.BusinessQueryProperty;
import com.ralnoro.servlet.tbeans.TransformationInterface;
import com.ralnoro.servlet.tbeans.dataexplorer.html.DataViewer;
import com.ralnoro.servlet.tbeans.dataexplorer.html.VisualDataExplorer;

import java.io.IOException;

/**
 * 
 * Customizer command that applies the layout style and
 * the empty data suppression setting to the selected
 * visual data explorer.
 * 
 */
public class VisualDataExplorerCustomizerCommand extends
        BaseCustomizerCommand {

    public static final String RB_KEY = "VisualDataExplorerCustomizerCommand.";

    private String suppressEmptyData;

    private String layoutType;

    /**
     * Constructs a new command with no arguments.
     */
    public VisualDataExplorerCustomizerCommand() {
        // Empty.
    }

    /**
     * Constructs a new command with the given name.
     * @param customizerName The command name.
     */
    public VisualDataExplorerCustomizerCommand(String customizerName) {
        super(customizerName);
    }

    /**
     * Constructs a new command with the given name.
     * @param customizerName The command name.
     * @param actionClass The action class
     */
    public VisualDataExplorerCustomizerCommand(String customizerName, String actionClass) {
        this(customizerName);
        this.actionClass = actionClass;
    }

    protected void show(Object model) {
        // Errors setting the selector model are printed and swallowed, so the dialog is still
        // shown.
        try {
                // Set the selector model.
                ( getSelector() ).setSelectorModel(getModel());
        } catch (ClassCastException cce){
            cce.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Ensure that info from previous events gets cleared out.
        eventInfo.clear();
        // eventInfo must be non-null here, since it is cleared before this call.
        super.show(model);
        
    }

    /**
     * Commit the dialog settings to the selected 
     * component
     * 
     *
     * @param model
     * @throws IOException
     */
    protected void commit(Object model) throws IOException {
        boolean queryChanged = false;
        // Adapter whose business query was modified; becomes the event source.
        BusinessQueryProviderInterface modifiedBIQueryAdapter = null;
        
        VisualDataExplorer vde ;
        
        // Only a VisualDataExplorer receives the layout and suppression settings; any other
        // transformation goes straight to the base commit.
        if( getBaseTransformation() instanceof VisualDataExplorer ){
        	vde = (VisualDataExplorer) getBaseTransformation();

	    	String layoutKey = getLayoutType();
	    	// A null layout type leaves the style unchanged. The value is compared with the
	    	// localized label for the explorer's locale, and any other non-null value selects
	    	// style 11.
	    	if ( layoutKey != null ) {
	    		if( layoutKey.equals(com.ralnoro.servlet.tbeans.dataexplorer.html.RB.getStringResource("VisualDataExplorerCustomizerPanel.", "twoColumnsLayoutType.txt", vde.getLocale()) ) ){
	    			vde.setLayoutStyle( 10 );
	    		}else{
	    			vde.setLayoutStyle( 11 );
	    		}
	    	}
	        
	    	TransformationInterface dataViewer;
			if( ( dataViewer = vde.getComponent("VISUALDATAEXPLORER_DATAVIEWER") ) instanceof DataViewer ){
				// With an invalid model, the query is neither read nor changed.
				if( ((DataViewer) dataViewer).isModelValid() ){

			        // Pick the business query adapter matching the data type.
			        DataViewer dv = ((DataViewer) dataViewer);
			        BusinessQuery businessQuery = null;
			        boolean isOLAP = vde.isOLAP();
					
			        if( isOLAP ){
			        	modifiedBIQueryAdapter = dv.getOLAPBusinessQueryAdapter();
			                
			        }else{
			        	modifiedBIQueryAdapter = dv.getRelationalBusinessQueryAdapter();
			                
			        }
			        // The query is read for relational data too, but only OLAP data uses it.
			        businessQuery = modifiedBIQueryAdapter.getBusinessQuery();
			        
			        if(isOLAP){
				        try{
					        if (businessQuery.isActionSupported(BusinessQueryActionType.PROPERTY_EXCLUDE_EMPTY_DATA)){
					            boolean isSuppressEmptyData = false;
					            // Only the exact value "suppressEmptyData" turns suppression on;
					            // null or any other value turns it off.
					            if ("suppressEmptyData".equals(getSuppressEmptyData())){
					                isSuppressEmptyData = true;
					            }
					            // The property is written and the adapter refreshed only when the
					            // value differs, so an unchanged setting causes no refresh and no
					            // event.
					            if (isSuppressEmptyData != businessQuery.getQueryProperty(BusinessQueryProperty.EXCLUDE_EMPTY_DATA)){
					                businessQuery.setQueryProperty(BusinessQueryProperty.EXCLUDE_EMPTY_DATA,isSuppressEmptyData);
					                queryChanged = true;
					            }
					            
					            if (queryChanged){
					                modifiedBIQueryAdapter.refreshBusinessQuery(businessQuery);
					            }
					            
					        }
				        }catch(MetadataException e){
				        	// If refreshBusinessQuery fails after the property was set,
				        	// the change is not reported and no event is raised.
				        	queryChanged = false;
				        	e.printStackTrace();
				        }catch(IntelligentQueryException e){
				        	queryChanged = false;
				        	e.printStackTrace();
				        }
			        }
				}
			}
        }

        // The event details are set only after the base commit.
        super.commit(model);
        
        if (queryChanged){
	        eventInfo.put("ROW_COLUMN", "INITIALIZE");
	        // The adapter whose query changed becomes the event source.
	        eventSource = modifiedBIQueryAdapter;
        }
        else{
            // No action required.
        	contentsChanged = false;
        }
    }

    /**
     * Tells the transformation whether the action is supported or not
     * 
     * @param filter The action filter that determines if the action is supported
     */
    public boolean isSupported(ActionSupportFilter filter) {
    	
    	// Only the presence of the attribute is checked, not its type.
    	if( filter.getAttribute("visualDataExplorer") != null ){

    		return true;
            
    	}else{
            
    		return false;

    	}

    }

    
    // **** JavaBeans getters and setters. ****

	public String getLayoutType() {
		return layoutType;
	}

	public void setLayoutType(String string) {
		layoutType = string;
	}

	public String getSuppressEmptyData() {
		return suppressEmptyData;
	}

	public void setSuppressEmptyData(String string) {
		suppressEmptyData = string;
	}

}
