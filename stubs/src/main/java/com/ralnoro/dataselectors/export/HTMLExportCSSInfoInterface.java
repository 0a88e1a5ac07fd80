// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.dataselectors.export;

/** The style sheet an HTML export links to. */
public interface HTMLExportCSSInfoInterface
{
	String getCSSURL();

	void setCSSURL( String url );
}
