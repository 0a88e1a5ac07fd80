/*
 * Factory that builds the cube and map selectors once and returns the same instance on later
 * calls. The repository supplies the name for the cube selector. The OLAP and relational flags and
 * the locale go to the map selector.
 */
package com.ralnoro.servlet.tbeans.dataexplorer.selectors;

import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceFactory;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.servlet.tbeans.remotefileselector2.html.InformationServicesSelector;

import java.rmi.RemoteException;
import java.util.Locale;

public class HttpInformationServicesSelectorFactory extends RemoteFileSelectorFactory
{
	private InformationServicesSelector mapSelector;
	private CubeServiceSelector cubeSelector;
	private RepositoryInterface repos;
	private boolean showOLAPMaps;
	private boolean showRelationalMaps;
	private Locale locale;

	public HttpInformationServicesSelectorFactory(RepositoryInterface repos, boolean showOLAPMaps, boolean showRelationalMaps, Locale locale)
	{
		super();

		this.repos = repos;
		this.showOLAPMaps = showOLAPMaps;
		this.showRelationalMaps = showRelationalMaps;
		this.locale = locale;
	}

	public void setRepository(RepositoryInterface repos)
	{
		this.repos = repos;
	}

	/**
	 * If building fails, the error is printed, null is returned and the next call tries again. A
	 * repository set after a successful build does not change the cached selector.
	 */
	public Object createCubeRemoteFileSelector(SessionContextInterface sci, IntelligentQueryMetadataServiceInterface iqmsi)
	{
		if (cubeSelector == null)
		{
			try
			{
				if (iqmsi == null)
					iqmsi =  IntelligentQueryMetadataServiceFactory.newService();

				cubeSelector = new CubeServiceSelector(sci, iqmsi, repos.getISName());
				cubeSelector.setStyleClassPrefix("CubeSelector_");
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

			// Guarded because the try block can leave cubeSelector null. Search is hidden and the
			// path starts empty.
			if (cubeSelector != null)
			{
				cubeSelector.setSearchVisible(false);
				cubeSelector.setPath("");
			}
		}

		return cubeSelector;
	}

	/**
	 * Built from the session with an empty start location. A RemoteException propagates and leaves
	 * mapSelector null, so a later call retries.
	 */
	public Object createMapRemoteFileSelector(SessionContextInterface sci) throws RemoteException //InformationServicesSelector
	{
		if (mapSelector == null)
			mapSelector = new FileSelectorMapRemoteFileSelector(sci, "", locale, showOLAPMaps, showRelationalMaps);

		return mapSelector;		
	}
}
