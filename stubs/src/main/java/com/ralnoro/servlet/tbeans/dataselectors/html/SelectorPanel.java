// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.dataselectors.html;

import com.ralnoro.collection.ContentsChangedEvent;
import com.ralnoro.collection.ContentsChangedListener;
import com.ralnoro.servlet.tbeans.dataselectors.BaseDataSelector;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Locale;

public class SelectorPanel extends BaseDataSelector implements PropertyChangeListener, ContentsChangedListener
{
	private AbstractSelectorContainer selector;

	public AbstractSelectorContainer getSelector()
	{
		return selector;
	}

	public void setSelector(AbstractSelectorContainer selector)
	{
		this.selector = selector;
	}

	public void propertyChange(PropertyChangeEvent event)
	{
		if ("locale".equals(event.getPropertyName()) && event.getNewValue() instanceof Locale)
		{
			setLocaleDependentProperties((Locale)event.getNewValue());
		}
	}

	public void contentsChanged(ContentsChangedEvent event)
	{
	}

	/* The script the selector servlet answers a commit with; the program's panels write theirs. */
	public void writeRemoteScriptCommands(PrintWriter out) throws IOException
	{
	}

	/* The panel's block and the form (posting into the hidden frame) that its fields and buttons belong to. */
	protected void writeSelectorPanelHeader(PrintWriter out) throws IOException
	{
		out.println("<div id=\"" + escape(getId()) + "\"" + classAttribute(getStyleInfo()) + ">");
		getFormObject().writeHeader(out);
	}

	protected void writeSelectorPanelFooter(PrintWriter out) throws IOException
	{
		getFormObject().writeFooter(out);
		out.println("</div>");
	}
}
