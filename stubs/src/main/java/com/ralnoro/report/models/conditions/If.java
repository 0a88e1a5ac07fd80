// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models.conditions;

import com.ralnoro.report.models.ReportElement;
import com.ralnoro.report.models.VisualElement;

public class If extends ReportElement
{
	private String test;
	private VisualElement visualElement;
	private String nestedElementPosition;
	private String nestedElementAlign;

	public String getTest()
	{
		return test;
	}

	public void setTest(String test)
	{
		this.test = test;
	}

	public VisualElement getVisualElement()
	{
		return visualElement;
	}

	public void setVisualElement(VisualElement visualElement)
	{
		this.visualElement = adopt(visualElement);
	}

	public String getnestedElementPosition()
	{
		return nestedElementPosition;
	}

	public void setnestedElementPosition(String nestedElementPosition)
	{
		this.nestedElementPosition = nestedElementPosition;
	}

	public void setnestedElementAlign(String nestedElementAlign)
	{
		this.nestedElementAlign = nestedElementAlign;
	}
}
