// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Scheme extends ReportElement
{
	private Map styles = new LinkedHashMap();

	public Map getStyles()
	{
		return styles;
	}

	public Style getStyle(String name)
	{
		return (Style)styles.get(name);
	}

	public List getStyleNames()
	{
		return new ArrayList(styles.keySet());
	}

	public Style getEffectiveStyle(String name)
	{
		return getStyle(name);
	}
}
