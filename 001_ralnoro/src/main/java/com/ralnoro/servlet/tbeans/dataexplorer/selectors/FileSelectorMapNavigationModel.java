/*
 * Navigation model that adds a map-structure filter on top of the inherited entry filter. Two
 * flags choose whether OLAP maps, relational maps, both or neither are listed. Entries that are
 * not BriefInformationMap items keep the base decision.
 */
package com.ralnoro.servlet.tbeans.dataexplorer.selectors;

import com.ralnoro.iquery.metadata.StructureOfData;
import com.ralnoro.iquery.metadata.business.BriefInformationMap;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.browse.BrowseMetadataInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.swing.models.remotefileselector2.informationservices.InformationServicesNavigationModel;

public class FileSelectorMapNavigationModel extends InformationServicesNavigationModel
{
	private boolean showOLAPMaps;
	private boolean showRelationalMaps;
 
	public FileSelectorMapNavigationModel(RepositoryInterface ri, boolean showOLAPMaps, boolean showRelationalMaps)
	{
		super(ri);

		this.showOLAPMaps = showOLAPMaps;
		this.showRelationalMaps = showRelationalMaps;
	}

	public FileSelectorMapNavigationModel(UserContextInterface uci, boolean showOLAPMaps, boolean showRelationalMaps)
	{
		super(uci);

		this.showOLAPMaps = showOLAPMaps;
		this.showRelationalMaps = showRelationalMaps;
	}

	protected boolean filterData(BrowseMetadataInterface bmi)
	{
		// The base filter runs first, and a map it rejects is never fetched.
		boolean filterData = super.filterData(bmi);
		
		// filterData == false means the entry is left out
		if (filterData && bmi.getSmartType().equals("BriefInformationMap"))
		{
			if (!showOLAPMaps && !showRelationalMaps) //if both flags are false, filter all maps
				filterData = false;
			else if (!(showOLAPMaps && showRelationalMaps))
			{
				// Exactly one flag is set on this path, so the map is fetched to read its
				// structure. With only OLAP shown, a relational map or one that is neither kind is
				// dropped. Any fetch or cast failure is printed and the entry is kept.
				try
				{
					BriefInformationMap bim = (BriefInformationMap)getRepository().fetch(bmi.getISEntityKey());
					StructureOfData tsod = bim.getStructure(); 
					if (!tsod.isRelational() && !tsod.isOLAP() ||
						(tsod.isRelational() && showOLAPMaps) ||
						(tsod.isOLAP() && showRelationalMaps))
					{
						// leave out maps of the structure that is not shown
						filterData = false;
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		
		return filterData;
	}
}
