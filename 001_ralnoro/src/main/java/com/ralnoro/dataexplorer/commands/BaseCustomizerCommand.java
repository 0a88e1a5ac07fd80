/*
 * Connects a data-selector customizer to a BaseTransformation. show hands the transformation to
 * the selector as its model, commit records it as the event source along with the request and
 * response attributes, and cancel drops any pending event data. Each of these clears the inherited
 * eventInfo map before delegating to the base selector command. A static helper creates a
 * customizer selector for a given object by reflection.
 */
package com.ralnoro.dataexplorer.commands;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.CommandSupportedInterface;
import com.ralnoro.beans.BaseCustomizerUtil;
import com.ralnoro.commands.dataselectors.BaseSelectorCommand;
import com.ralnoro.servlet.tbeans.BaseTransformation;
import com.ralnoro.servlet.tbeans.dataselectors.BaseDataSelector;

import java.io.IOException;

/**
 * The <code>BaseCustomizerCommand</code> class is a command extension that
 * supports running dataselector customizers.
 */
public class BaseCustomizerCommand extends BaseSelectorCommand implements CommandSupportedInterface 
{
	/**
	 * Resource bundle key prefix
	 */
	public static final String RB_KEY = "BaseCustomizerCommand.";

	protected BaseTransformation baseTransformation;

	/**
     * Default constructor, required for class loading.
     */
    public BaseCustomizerCommand()
    {
        super();     
    }

	/**
     * Constructor
     * @param id
     */
    public BaseCustomizerCommand(String id) 
    {
        super(id);
    }

	/**
	 * Constructor
	 * @param id
	 * @param actionClass
	 */
	public BaseCustomizerCommand(String id, String actionClass) 
	{
		this(id);
		this.actionClass = actionClass;
	}

	/**
	 * Show the customizer
	 * @param context
	 */
	protected void show(Object context) {
	    try 
        {
        	// Any failure here, including a null selector, is printed and swallowed, so the
        	// customizer is still shown.
        	getSelector().setSelectorModel(getBaseTransformation());
        }
	    catch (ClassCastException ignore){ ignore.printStackTrace(); }
		catch (Exception ignore){ ignore.printStackTrace(); }

		// Event data left from an earlier round is dropped before the selector is displayed.
		eventInfo.clear();
		super.show(context);

	}
	
	/**
	 * Cancel the customization
	 * @param context
	 */
	public void cancel(Object context) 
	{
		eventInfo.clear();
		super.cancel(context);
	}

	/**
	 * Commit the customization
	 * @param context
	 */
	protected void commit(Object context) throws IOException 
	{
		eventInfo.clear();
		// Listeners reading the event info get the transformation as the source, plus the request
		// and response attributes.
		contentsChanged = true;
		eventSource = getBaseTransformation();

		eventInfo.clear();
		eventInfo.put("request", getAttribute("request"));
		eventInfo.put("response", getAttribute("response"));

		super.commit(context);
	}	

    /**
     * Identifies whether this is a supported command
     * @param filter
     * @return boolean
     */
    public boolean isSupported(ActionSupportFilter filter) {

    	// Supported only when the filter carries a baseTransformation attribute and a selector has
    	// been set.
    	if (filter.getAttribute("baseTransformation") == null) return false;
    	return getSelector() != null;

    }
    
	public BaseTransformation getBaseTransformation() 
	{
		return baseTransformation;
	}

	public void setBaseTransformation(BaseTransformation baseTransformation) 
	{
		this.baseTransformation = baseTransformation;
	}

	public static BaseDataSelector getCustomizerSelector(Object baseTransoformation, boolean autoAddApply) 
	{
		// Returns null when no customizer class is known, when instantiation fails (the exception
		// is printed), or when the instance is not a BaseDataSelector.
		Class customizerClass = BaseCustomizerUtil.getCustomizerClass(baseTransoformation,autoAddApply);
		if( customizerClass==null) return null; 
		Object o = null;
		try 
        {
			o = customizerClass.newInstance();
			if( o instanceof BaseDataSelector) 
            {
				return (BaseDataSelector)o;
			}
		} 
        catch (Exception e) { e.printStackTrace(); }
		return null;
	}

}
