// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models;

import com.ralnoro.report.models.layout.ConstraintElement;
import java.util.Properties;

public class VisualElement extends ViewElement
{
	private ConstraintElement constraint;
	private Properties attributeExtensions = new Properties();

	public ConstraintElement getConstraint()
	{
		return constraint;
	}

	public void setConstraint(ConstraintElement constraint)
	{
		this.constraint = adopt(constraint);
	}

	public Properties getAttributeExtensions()
	{
		return attributeExtensions;
	}
}
