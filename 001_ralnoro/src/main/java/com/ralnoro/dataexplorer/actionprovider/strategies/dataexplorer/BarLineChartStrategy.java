/*
 * Describes the bar-and-line chart viewer action: localized name and description from the
 * BarLineChartStrategy. bundle keys, enabled and disabled icon file names, and the BARLINE_CHART
 * component id that BaseViewerStrategy stores under viewerComponent and checks against the visuals
 * list to pick the menu styles.
 */
package com.ralnoro.dataexplorer.actionprovider.strategies.dataexplorer;

public class BarLineChartStrategy extends BaseViewerStrategy
{
   // Resource Bundle key
   static final String RB_KEY = "BarLineChartStrategy.";
   private static final String barChartImage = "BarLineChart.gif";
   private static final String barChartDisabledImage = "BarLineChartDisabled.gif";

   public BarLineChartStrategy() 
   {
       super();
   }
   
   public BarLineChartStrategy(boolean isServer, VisualDataExplorerActionUtil util) 
   {
       super(isServer, util);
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
        return barChartImage;
    }
    
    public String getDisabledImageName()
    {
        return barChartDisabledImage;
    }
    
    public String getVisualComponent() 
    {
        // Compared with the entries of the visuals list in BaseViewerStrategy.getDynamicValue;
        // only an exact string match gives the selected styles.
        return "BARLINE_CHART";
    }
}
