// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.dataselectors;

import com.ralnoro.dataselectors.DataSelectorInterface;
import com.ralnoro.servlet.tbeans.BaseActionCompositeTransformation;
import com.ralnoro.servlet.tbeans.form.html.Form;
import com.ralnoro.servlet.util.BaseUtil;
import com.ralnoro.servlet.util.ComponentPropertyManager;

public class BaseDataSelector extends BaseActionCompositeTransformation implements DataSelectorInterface
{
	private Object selectorModel;
	private String commandId;
	private Form formObject;
	private boolean formEnabled = true;
	private String iframeName;
	private String referringURI;
	private String description;
	private String imageLocation;

	public Object getSelectorModel()
	{
		return selectorModel;
	}

	public void setSelectorModel(Object selectorModel)
	{
		this.selectorModel = selectorModel;
	}

	public String getCommandId()
	{
		return commandId;
	}

	public void setCommandId(String commandId)
	{
		this.commandId = commandId;
	}

	public Form getFormObject()
	{
		if (formObject == null)
		{
			formObject = BaseUtil.getDefaultFormObject(this, getRequest(), getResponse());
		}
		return formObject;
	}

	public void setFormObject(Form formObject)
	{
		this.formObject = formObject;
	}

	public boolean isFormEnabled()
	{
		return formEnabled;
	}

	public void setFormEnabled(boolean formEnabled)
	{
		this.formEnabled = formEnabled;
	}

	public String getIframeName()
	{
		return iframeName != null ? iframeName : getId() + "_RSIFrame";
	}

	public void setIframeName(String iframeName)
	{
		this.iframeName = iframeName;
	}

	public String getReferringURI()
	{
		return referringURI;
	}

	public void setReferringURI(String referringURI)
	{
		this.referringURI = referringURI;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getImageLocation()
	{
		return imageLocation != null ? imageLocation : ComponentPropertyManager.getInstance(getRequest()).getImageLocation();
	}

	public void setImageLocation(String imageLocation)
	{
		this.imageLocation = imageLocation;
	}
}
