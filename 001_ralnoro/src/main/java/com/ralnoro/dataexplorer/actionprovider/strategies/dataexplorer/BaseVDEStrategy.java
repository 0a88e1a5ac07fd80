/*
 * Common base for the data explorer actions: it fixes the shared attribute set on each BaseAction
 * and registers the explorer itself as a dynamic value from the util object. Attributes are first
 * stored as null or static values with DYNAMIC set to false. setLocaleDependentDefaultAttributes
 * then writes Name, ShortDescription and title, and subclasses change specific attributes after
 * calling super. Subclasses supply the name, the description and the two icon names.
 */
package com.ralnoro.dataexplorer.actionprovider.strategies.dataexplorer;

import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.strategies.BaseActionStrategy;
import com.ralnoro.actionprovider.util.dataselector.SelectorActionUtil;

public abstract class BaseVDEStrategy extends BaseActionStrategy
{
   // Resource Bundle key
   static final String RB_KEY = "BaseVDEStrategy.";

   /**
    * Attribute key for the title. It is marked EXTERNAL in initializeActionAttributes and later
    * receives the same text as ShortDescription.
    */
   public static final String ATTR_TITLE = "title";
   /**
    * Key used both as an action attribute and as the filter attribute from which subclasses read
    * the VisualDataExplorer.
    */
   public static final String VDE = "visualDataExplorer";

   public BaseVDEStrategy() 
   {
       super();
   }
   
   public BaseVDEStrategy(boolean isServer, VisualDataExplorerActionUtil util) 
   {
       super(isServer, util);
   }

	protected void initializeActionAttributes(BaseAction baseAction, String area, java.util.Locale locale)
	{
        super.initializeActionAttributes(baseAction, area, locale);
        
        baseAction.putValue("Name", null);
        baseAction.getAttributeDescriptor("Name").setSupplementalProperty("DYNAMIC", Boolean.FALSE);
        
        baseAction.putValue("SmallIconName", getImageName());
        baseAction.getAttributeDescriptor("SmallIconName").setSupplementalProperty("DYNAMIC", Boolean.FALSE);
        
        baseAction.putValue("SmallDisabledIconName", getDisabledImageName());
        baseAction.getAttributeDescriptor("SmallDisabledIconName").setSupplementalProperty("DYNAMIC", Boolean.FALSE);
        
        baseAction.putValue("ShortDescription", null);
        baseAction.getAttributeDescriptor("ShortDescription").setSupplementalProperty("DYNAMIC", Boolean.FALSE);

        baseAction.putValue(ATTR_TITLE, null);
        baseAction.getAttributeDescriptor(ATTR_TITLE).setSupplementalProperty("DYNAMIC", Boolean.FALSE);
        baseAction.getAttributeDescriptor(ATTR_TITLE).setSupplementalProperty("EXTERNAL", Boolean.TRUE);
        
        baseAction.putValue(BaseVDEStrategy.VDE, null);
        baseAction.getAttributeDescriptor(BaseVDEStrategy.VDE).setVisible(false);
        
        // The util object must be a SelectorActionUtil or this cast throws. The style map it
        // returns is chosen by the area and the concrete strategy class, so each subclass can get
        // its own map.
        SelectorActionUtil util = (SelectorActionUtil)getUtilObject();
        baseAction.putValue("StyleMap", util.getNewStyleMap(area, this.getClass()));
        baseAction.getAttributeDescriptor("StyleMap").setSupplementalProperty("DYNAMIC", Boolean.FALSE);
	}
	
    public void setLocaleDependentDefaultAttributes(BaseAction baseAction, String area, java.util.Locale locale)
    {
        super.setLocaleDependentDefaultAttributes(baseAction, area, locale);
        
		baseAction.putValue("Name", getName(locale));
		// The description is read once and reused for both ShortDescription and title.
		String description = getDescription(locale);
		baseAction.putValue("ShortDescription", description);
		baseAction.putValue(ATTR_TITLE, description);
	}
    
    protected void initialize()
    {
        super.initialize();
        
        Object util = getUtilObject();
        addDynamicValueInfo(VDE, null, util, null);
    }
    
    public abstract String getName(java.util.Locale locale);
    
    public abstract String getDescription(java.util.Locale locale);
    
    public abstract String getImageName();
    
    public abstract String getDisabledImageName();
}
