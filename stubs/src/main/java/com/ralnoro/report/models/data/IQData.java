// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models.data;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.services.session.SessionContextInterface;
import java.util.ArrayList;
import java.util.List;

public class IQData extends DataElement
{
	private String dataParent;
	private List businessQueries = new ArrayList();
	private List embeddedData = newList();

	public void setDataParent(String dataParent)
	{
		this.dataParent = dataParent;
	}

	public void setBusinessQuery(BusinessQuery query, int index)
	{
		while (businessQueries.size() <= index)
		{
			businessQueries.add(null);
		}
		businessQueries.set(index, query);
	}

	public BusinessQuery getBusinessQuery(int index) throws MetadataException
	{
		return (BusinessQuery)businessQueries.get(index);
	}

	public BusinessQuery getBusinessQuery(int index, SessionContextInterface session) throws MetadataException
	{
		return getBusinessQuery(index);
	}

	public int getBusinessQueryCount()
	{
		return businessQueries.size();
	}

	public EmbeddedData getEmbeddedData(int index)
	{
		return (EmbeddedData)embeddedData.get(index);
	}

	public int getEmbeddedDataCount()
	{
		return embeddedData.size();
	}

	public List getChildren()
	{
		return embeddedData;
	}
}
