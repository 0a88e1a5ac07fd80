// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.form.html;

import com.ralnoro.servlet.tbeans.BaseTransformation;
import com.ralnoro.servlet.tbeans.TransformationInterface;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class Form extends BaseTransformation
{
	private String action;
	private String target;
	private boolean validationEnabled;
	private final List components = new ArrayList();

	public String getAction()
	{
		return action;
	}

	public void setAction(String action)
	{
		this.action = action;
	}

	public String getTarget()
	{
		return target;
	}

	public void setTarget(String target)
	{
		this.target = target;
	}

	public void setValidationEnabled(boolean validationEnabled)
	{
		this.validationEnabled = validationEnabled;
	}

	public List getComponents()
	{
		return components;
	}

	public void addComponent(TransformationInterface component)
	{
		components.add(component);
	}

	public void writeHeader(PrintWriter out) throws IOException
	{
		out.print("<form method=\"post\" id=\"" + escape(getId()) + "\" name=\"" + escape(getName()) + "\" action=\"" + escape(action) + "\"");
		if (target != null)
		{
			out.print(" target=\"" + escape(target) + "\"");
		}
		out.println(">");
	}

	public void writeFooter(PrintWriter out) throws IOException
	{
		out.println("</form>");
	}

	public void write(PrintWriter out) throws IOException
	{
		writeHeader(out);
		for (int i = 0; i < components.size(); i++)
		{
			((TransformationInterface)components.get(i)).write(out);
		}
		writeFooter(out);
	}
}
