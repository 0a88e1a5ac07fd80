package com.ralnoro.dataexplorer.actionprovider.strategies.dataselector;

import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.strategies.olap.BaseOLAPModelStrategy;
import com.ralnoro.actionprovider.util.dataselector.SelectorActionUtil;
import com.ralnoro.dataexplorer.commands.SlicerCommand;

import java.util.Locale;

/**
 * Strategy for the slicer action.
 */
public class SlicerStrategy extends BaseOLAPModelStrategy {
	static final String RB_KEY = "OLAPStrategy.";

	/**
	 * Creates the strategy.
	 */
	public SlicerStrategy() {
		super();
		// The no-argument constructor always produces a non-swing strategy.
		setSwing(false);
	}

	/**
	 * Creates the strategy specifying the swing value.
	 * 
	 * @param swing -
	 *            whether the strategy is a swing strategy.
	 * @param util -
	 *            the SelectorActionUtil; not used.
	 */
	public SlicerStrategy(boolean swing, SelectorActionUtil util) {
		// The util argument is ignored. The no-argument super constructor is used, so the
		// factory's shared SelectorActionUtil is not kept.
		super();
		setSwing(swing);
	}

	/**
	 * Initializes the action attributes.
	 */
	protected void initializeActionAttributes(BaseAction action,
			String menuKey, Locale locale) {
	    // super.initializeActionAttributes is not called, so only these three attributes and the
	    // command are set here.
	    action.putValue("model", null);
	    action.putValue("uniqueMemberName", null);
	    action.putValue("memberFilter", null);
	    
	    action.getAttributeDescriptor("model").setVisible(false);
	    
		// The text comes from the olap package's RB under "OLAPStrategy.drillDown.txt", not from
		// this package's bundle.
		action.setCommand(new SlicerCommand(com.ralnoro.actionprovider.strategies.olap.RB.getStringResource(RB_KEY, "drillDown.txt", locale), isSwing()));
	}

	/**
	 * Initialization methods.
	 */
	protected void initialize() {
		super.initialize(); 
		addDynamicValueInfo("uniqueMemberName", null, null);
		addDynamicValueInfo("memberFilter", null, null);
	}
}
