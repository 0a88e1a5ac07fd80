// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models.data;

import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceFactory;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataSelectionFactory;
import com.ralnoro.report.models.SASReport;
import com.ralnoro.services.session.SessionContextInterface;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.w3c.dom.Element;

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

	/** A query read from a file is rebuilt through the session of its report. */
	public BusinessQuery getBusinessQuery(int index) throws MetadataException
	{
		SASReport report = getSASReport();
		return getBusinessQuery(index, report == null ? null : report.getSession());
	}

	/** A query read from a file (its definition, as XML writes it) is rebuilt once through the session. */
	public BusinessQuery getBusinessQuery(int index, SessionContextInterface session) throws MetadataException
	{
		Object query = businessQueries.get(index);
		if (query instanceof Element)
		{
			query = DataSelectionFactory.readDataSelection((Element)query, new HashMap(), IntelligentQueryMetadataServiceFactory.newService(), session);
			businessQueries.set(index, query);
		}
		return (BusinessQuery)query;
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
