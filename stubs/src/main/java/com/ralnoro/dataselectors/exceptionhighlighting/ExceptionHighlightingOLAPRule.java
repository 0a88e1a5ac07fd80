// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.dataselectors.exceptionhighlighting;

/** A rule on an OLAP table; it may apply only to cells at the selected levels (apply-to index "1"). */
public class ExceptionHighlightingOLAPRule extends ExceptionHighlightingRule
{
	private String applyToSelectedIndex = "0";
	private String[] selectedLevels = new String[ 0 ];

	public void setToDefaults()
	{
		super.setToDefaults();
		applyToSelectedIndex = "0";
		selectedLevels = new String[ 0 ];
	}

	public void setApplyToSelectedIndex( String index )
	{
		applyToSelectedIndex = index;
	}

	public void setSelectedLevels( String[] levels )
	{
		selectedLevels = levels;
	}

	/** With selected levels: "level in (L1,L2) and " before the condition. */
	public String getExpression()
	{
		if ( !"1".equals( applyToSelectedIndex ) || selectedLevels.length == 0 ) return super.getExpression();
		return "level in (" + String.join( ",", selectedLevels ) + ") and " + super.getExpression();
	}
}
