// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.dataselectors.html;

import com.ralnoro.servlet.tbeans.dataselectors.BaseDataSelector;
import com.ralnoro.servlet.tbeans.form.html.Form;
import com.ralnoro.servlet.tbeans.html.Button;

import java.io.IOException;
import java.io.PrintWriter;

public class AbstractSelectorContainer extends BaseDataSelector
{
	protected SelectorPanel dataSelectorPanel;

	public AbstractSelectorContainer()
	{
		Button ok = new Button();
		ok.setLabel("OK");
		setComponent("SELECTORCONTAINER_OK_BUTTON", ok);
		Button cancel = new Button();
		cancel.setLabel("Cancel");
		cancel.setOnClick("window.close();");
		setComponent("SELECTORCONTAINER_CANCEL_BUTTON", cancel);
	}

	public void setDataSelectorPanel(SelectorPanel panel)
	{
		dataSelectorPanel = panel;
	}

	public void write(PrintWriter out) throws IOException
	{
		if (!isVisible())
		{
			return;
		}
		if (dataSelectorPanel != null)
		{
			dataSelectorPanel.setRequest(getRequest());
			dataSelectorPanel.setResponse(getResponse());
		}
		if (hasTemplate())
		{
			if (dataSelectorPanel != null)
			{
				setComponent("SELECTORCONTAINER_PANEL", dataSelectorPanel);
			}
			super.write(out);
			return;
		}
		Form form = isFormEnabled() ? getFormObject() : null;
		if (form != null)
		{
			form.writeHeader(out);
		}
		if (dataSelectorPanel != null)
		{
			dataSelectorPanel.write(out);
		}
		out.print("<div>");
		out.print(getComponent("SELECTORCONTAINER_OK_BUTTON").toString());
		out.print("&nbsp;");
		out.print(getComponent("SELECTORCONTAINER_CANCEL_BUTTON").toString());
		out.println("</div>");
		if (form != null)
		{
			form.writeFooter(out);
		}
	}
}
