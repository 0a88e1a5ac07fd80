// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models;

import com.ralnoro.report.models.conditions.Conditions;
import com.ralnoro.report.models.data.Data;
import com.ralnoro.report.models.formats.Formats;
import com.ralnoro.services.session.SessionContextInterface;
import java.util.List;

public class SASReport extends ReportElement
{
	private String applicationName;
	private String applicationVersion;
	private Data data;
	private View view;
	private List schemes = newList();
	private Formats formats;
	private Conditions conditions;
	private transient SessionContextInterface session;

	public Data getData()
	{
		return data;
	}

	public void setData(Data data)
	{
		this.data = adopt(data);
	}

	public View getView()
	{
		return view;
	}

	public void setView(View view)
	{
		this.view = adopt(view);
	}

	public List getSchemes()
	{
		return schemes;
	}

	public Formats getFormats()
	{
		return formats;
	}

	public Conditions getConditions()
	{
		return conditions;
	}

	public void setConditions(Conditions conditions)
	{
		this.conditions = adopt(conditions);
	}

	public void setSession(SessionContextInterface session)
	{
		this.session = session;
	}

	public SessionContextInterface getSession()
	{
		return session;
	}

	public void registerApplication(String name, String version)
	{
		applicationName = name;
		applicationVersion = version;
	}
}
