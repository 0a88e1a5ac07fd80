/*
 * Describes the bar-chart viewer action: localized name and description from the BarChartStrategy.
 * bundle keys, enabled and disabled icon file names, and the BAR_CHART component id that
 * BaseViewerStrategy stores under viewerComponent and checks against the visuals list to pick the
 * menu styles.
 */
package com.ralnoro.dataexplorer.actionprovider.strategies.dataexplorer;

public class BarChartStrategy extends BaseViewerStrategy
{
   // Resource Bundle key
   static final String RB_KEY = "BarChartStrategy.";
   private static final String barChartImage = "BarChart.gif";
   private static final String barChartDisabledImage = "BarChartDisabled.gif";

   public BarChartStrategy() 
   {
       super();
   }
   
   public BarChartStrategy(boolean isServer, VisualDataExplorerActionUtil util) 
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
        return "BAR_CHART";
    }
}
