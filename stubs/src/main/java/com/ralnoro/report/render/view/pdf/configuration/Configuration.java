// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.render.view.pdf.configuration;

import java.util.Properties;

public class Configuration
{
	private final Properties properties;

	public Configuration(Properties properties)
	{
		this.properties = properties;
	}

	public static Properties getDefaultProperties()
	{
		Properties p = new Properties();
		p.setProperty("LOGICAL_SERVER_NAME", "");
		return p;
	}
}
