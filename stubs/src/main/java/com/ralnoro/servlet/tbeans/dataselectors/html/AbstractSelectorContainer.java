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
		if (panel != null && panel.getSelector() == null)
		{
			panel.setSelector(this);
		}
	}

	public SelectorPanel getDataSelectorPanel()
	{
		return dataSelectorPanel;
	}

	/* The container's request, model, action provider and command id are its panel's too. */
	public void setRequest(javax.servlet.http.HttpServletRequest request)
	{
		super.setRequest(request);
		if (dataSelectorPanel != null)
		{
			dataSelectorPanel.setRequest(request);
		}
	}

	public void setResponse(javax.servlet.http.HttpServletResponse response)
	{
		super.setResponse(response);
		if (dataSelectorPanel != null)
		{
			dataSelectorPanel.setResponse(response);
		}
	}

	public void setSelectorModel(Object selectorModel)
	{
		super.setSelectorModel(selectorModel);
		if (dataSelectorPanel != null)
		{
			dataSelectorPanel.setSelectorModel(selectorModel);
		}
	}

	public void setActionProvider(com.ralnoro.actionprovider.HttpActionProvider actionProvider)
	{
		super.setActionProvider(actionProvider);
		if (dataSelectorPanel != null)
		{
			dataSelectorPanel.setActionProvider(actionProvider);
		}
	}

	public void setCommandId(String commandId)
	{
		super.setCommandId(commandId);
		if (dataSelectorPanel != null)
		{
			dataSelectorPanel.setCommandId(commandId);
		}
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
		String[] buttons = {"SELECTORCONTAINER_OK_BUTTON", "SELECTORCONTAINER_CANCEL_BUTTON"};
		for (int i = 0; i < buttons.length; i++)
		{
			if (getComponent(buttons[i]) != null)
			{
				out.print(getComponent(buttons[i]).toString() + "&nbsp;");
			}
		}
		out.println("</div>");
		if (form != null)
		{
			form.writeFooter(out);
		}
	}
}
