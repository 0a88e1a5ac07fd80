// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.dataselectors.export;

public class HTMLExportCSSInfo implements HTMLExportCSSInfoInterface
{
	private String url = "/styles/sas_components.css";

	public String getCSSURL()
	{
		return url;
	}

	public void setCSSURL( String url )
	{
		this.url = url;
	}
}
