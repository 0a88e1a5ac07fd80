/*
 * A remote file selector whose model is a CubeServiceModel built from the session, metadata
 * service and name passed in. The constructor sets up a single name column, using the default
 * transform and a localized label, and hides the description row. setLocaleDependentProperties
 * refreshes that label for a new locale, and the default filter list holds just "*".
 */
package com.ralnoro.servlet.tbeans.dataexplorer.selectors;

import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.servlet.tbeans.remotefileselector.html.RemoteFileSelector;
import com.ralnoro.swing.models.remotefileselector.RemoteFileMetadataNameToStringTransform;
import com.ralnoro.swing.models.remotefileselector.cubeservice.CubeServiceModel;
import com.ralnoro.util.Util;
import com.ralnoro.util.transforms.TransformInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CubeServiceSelector extends RemoteFileSelector
{

	public CubeServiceSelector(SessionContextInterface sci,
		IntelligentQueryMetadataServiceInterface iqmsi,
		String isName)
	{
		super(new CubeServiceModel(sci, iqmsi, isName));

		setName(Util.getName("CubeServiceSelector"));

		initialize(null, null);
		setDescriptionRowVisible(false);
	}

	/**
	 * Fills in the model's transforms and column names only for the arguments that are null. The
	 * constructor passes two nulls, so both defaults are applied there. Nothing is set if getModel
	 * returns null.
	 */
	private void initialize(TransformInterface[] transforms, String[] columnNames)
	{
		model = getModel();

		if (model != null)
		{
			if (transforms == null)
				model.setTransforms(getDefaultTransforms());

			if (columnNames == null)
				model.setColumnNames(getDefaultColumnLabels(getLocale()));
		}
	}

	protected TransformInterface[] getDefaultTransforms()
	{
		return new TransformInterface[] {RemoteFileMetadataNameToStringTransform.defaultInstance};
	}

	protected String[] getDefaultColumnLabels(Locale locale)
	{
		return new String[] {com.ralnoro.servlet.tbeans.remotefileselector.html.RB.getStringResource("IFileServiceSelector.", "nameColumn.txt", locale)};
	}

	protected List getDefaultFilterValues()
	{
		List list = new ArrayList();
		list.add("*");

		return list;
	}

	protected void setLocaleDependentProperties(Locale locale)
	{
		super.setLocaleDependentProperties(locale);

		model.setColumnNames(getDefaultColumnLabels(locale));
	}
}
