// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models;

import com.ralnoro.report.models.data.DataElement;
import java.util.ArrayList;
import java.util.List;

public class Section extends ReportElement
{
	private DataElement data;
	private Header header;
	private Body body;
	private Footer footer;

	public void setData(DataElement data)
	{
		this.data = data;
	}

	public void setHeader(Header header)
	{
		this.header = adopt(header);
	}

	public Body getBody()
	{
		return body;
	}

	public void setBody(Body body)
	{
		this.body = adopt(body);
	}

	public void setFooter(Footer footer)
	{
		this.footer = adopt(footer);
	}

	public List getChildren()
	{
		List children = new ArrayList();
		if (header != null)
		{
			children.add(header);
		}
		if (body != null)
		{
			children.add(body);
		}
		if (footer != null)
		{
			children.add(footer);
		}
		return children;
	}
}
