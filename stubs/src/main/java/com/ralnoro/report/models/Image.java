// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models;

public class Image extends VisualElement
{
	private String file;

	public String getFile()
	{
		return file;
	}

	public void setFile(String file)
	{
		this.file = file;
	}
}
