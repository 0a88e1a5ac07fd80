/*
 * Export action that runs an ExportToHTMLCommand and, for HttpAction instances, builds its request
 * URL from a template aimed at MethodInvocationServlet. A VDEID attribute is registered in
 * initialize through the util object's getVDEID method, and the template carries %VDEID, %CMDID,
 * %APNAME and %DYNAMICATTRS placeholders. Its status gains bit 2 when the explorer's data viewer
 * reports an invalid model.
 */
package com.ralnoro.dataexplorer.actionprovider.strategies.dataexplorer;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.HttpAction;
import com.ralnoro.dataexplorer.commands.ExportToHTMLCommand;
import com.ralnoro.servlet.tbeans.TransformationInterface;
import com.ralnoro.servlet.tbeans.dataexplorer.html.DataViewer;
import com.ralnoro.servlet.tbeans.dataexplorer.html.VisualDataExplorer;
import com.ralnoro.util.SimpleTemplate;

public class ExportToExcelStrategy extends BaseVDEStrategy
{
   // Resource Bundle key
   static final String RB_KEY = "ExportToExcelStrategy.";
   private static final String printImage = "ExportTable.gif";
   private static final String printDisabledImage = "ExportTableDisabled.gif";

   public ExportToExcelStrategy() 
   {
       super();
   }
   
   public ExportToExcelStrategy(boolean isServer, VisualDataExplorerActionUtil util) 
   {
       super(isServer, util);
   }
   
	protected void initialize()
	{
	    super.initialize();
	    Object util = getUtilObject();
	    // Registers VDEID, the same name the URL template below uses as its %VDEID placeholder.
	    addDynamicValueInfo("VDEID", "getVDEID", util, null);
	}

    protected void initializeActionAttributes(BaseAction baseAction, String area, java.util.Locale locale)
	{
        super.initializeActionAttributes(baseAction, area, locale);
        
        baseAction.setCommand(new ExportToHTMLCommand());
        
        baseAction.putValue("Target", "_none");
        baseAction.getAttributeDescriptor("Target").setSupplementalProperty("DYNAMIC", Boolean.FALSE);
        
        baseAction.setReturnStatus(18);

        // Stores only an initial null; the value is registered as dynamic in initialize.
        baseAction.putValue("VDEID", null);
        
        // Only HttpAction accepts a URL template, so other action types get none.
        if (baseAction instanceof HttpAction) {
            HttpAction action = (HttpAction) baseAction;
            
            // Placeholders start with %. A new template is built on each call, so each action gets
            // its own instance.
            SimpleTemplate ST_GET_URL = new SimpleTemplate(
                "MethodInvocationServlet?CLASS_PARAMETER=" + 
                "com.ralnoro.servlet.tbeans.dataexplorer.html.ExecuteActionUtil" + 
                "&sas_VisualDataExplorerServlet=%VDEID&CMDID=%CMDID" + 
                "&APNAME=%APNAME&%DYNAMICATTRS");

            action.setURLTemplate(ST_GET_URL);
        }
        
	}
	
    public String getName(java.util.Locale locale)
    {
	    return RB.getStringResource(RB_KEY, "name.txt", locale);        
    }
    
    public String getDescription(java.util.Locale locale)
    {
        return RB.getStringResource(RB_KEY, "description.txt", locale);
    }
    
    public String getImageName()
    {
        return printImage;
    }
    
    public String getDisabledImageName()
    {
        return printDisabledImage;
    }

    /**
     * <code>getActionStatus</code> marks the action as disabled in case the data viewer model is not valid.
     * 
     * @param baseAction a <code>BaseAction</code> value
     * @param filter an <code>ActionSupportFilter</code> value
     * @return an <code>int</code> value
     */
    public int getActionStatus(BaseAction baseAction, ActionSupportFilter filter) 
    {
        int ret = super.getActionStatus(baseAction, filter);
        
        VisualDataExplorer vde = (VisualDataExplorer) filter.getAttribute(VDE);
        if (vde != null) {
            
            // Only a DataViewer component is checked. Any other component, or a missing one,
            // leaves the status unchanged, because instanceof is false for null.
            TransformationInterface component = vde.getComponent("VISUALDATAEXPLORER_DATAVIEWER");
            DataViewer dataViewer = null;
            
            if (component instanceof DataViewer) {
                dataViewer = (DataViewer)component;
                
                if (!dataViewer.isModelValid()) {
                   // ORs in bit 2 and keeps every inherited flag.
                   ret = ret | 2;
                }
            }
        }

        return ret;
    }
}
