// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.swing.models.remotefileselector2.informationservices;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.browse.BrowseMetadataInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileNavigationModelInterface;

/* The folders and files of one repository location, filtered by type, as table rows. */
public class InformationServicesNavigationModel extends AbstractTableModel implements RemoteFileNavigationModelInterface
{
	private static final String[] COLUMNS = { "NAME_COLUMN", "AUTHOR_COLUMN", "MODIFIED_DATE_COLUMN", "KEYWORDS_COLUMN", "DESCRIPTION_COLUMN" };

	private RepositoryInterface repository;
	private String location = "";
	private List filterValues;
	private List rows = new ArrayList();
	private boolean refreshNeeded = true;

	public InformationServicesNavigationModel(RepositoryInterface repository)
	{
		this.repository = repository;
	}

	public InformationServicesNavigationModel(UserContextInterface userContext)
	{
		setUserContext(userContext);
	}

	public RepositoryInterface getRepository()
	{
		return repository;
	}

	public void setRepository(RepositoryInterface repository)
	{
		this.repository = repository;
		refreshNeeded = true;
	}

	public void setUserContext(UserContextInterface userContext)
	{
		try
		{
			setRepository(userContext == null ? null : (RepositoryInterface) userContext.getRepositories().get(0));
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	public String getLocation()
	{
		return location;
	}

	public void setLocation(String location)
	{
		this.location = location == null ? "" : location;
		refreshNeeded = true;
	}

	public List getFilterValues()
	{
		return filterValues;
	}

	public void setFilterValues(List filterValues)
	{
		this.filterValues = filterValues;
		refreshNeeded = true;
	}

	public void setRefreshNeeded(boolean refreshNeeded)
	{
		this.refreshNeeded = refreshNeeded;
	}

	public boolean isUpwardPathRestricted()
	{
		return location.length() == 0;
	}

	/* false leaves the entry out: folders always stay, files must match a filter value ("*" matches all). */
	protected boolean filterData(BrowseMetadataInterface bmi)
	{
		String type = bmi.getSmartType();
		if (filterValues == null || "Folder".equals(type))
			return true;
		for (int i = 0; i < filterValues.size(); i++)
		{
			String f = String.valueOf(filterValues.get(i));
			if (f.equals("*") || (type != null && type.toLowerCase().endsWith(f.toLowerCase())))
				return true;
		}
		return false;
	}

	private void refresh()
	{
		if (!refreshNeeded)
			return;
		refreshNeeded = false;
		rows = new ArrayList();
		if (repository != null)
		{
			List entries = repository.browse(location);
			for (int i = 0; entries != null && i < entries.size(); i++)
			{
				BrowseMetadataInterface bmi = (BrowseMetadataInterface) entries.get(i);
				if (filterData(bmi))
					rows.add(new InformationServicesFileMetadata(bmi));
			}
		}
		fireTableDataChanged();
	}

	public int getColumnIndex(String columnName)
	{
		for (int i = 0; i < COLUMNS.length; i++)
			if (COLUMNS[i].equals(columnName))
				return i;
		return -1;
	}

	public int getColumnCount()
	{
		return COLUMNS.length;
	}

	public String getColumnName(int column)
	{
		return COLUMNS[column];
	}

	public int getRowCount()
	{
		refresh();
		return rows.size();
	}

	public Object getNodeAt(int row)
	{
		refresh();
		return rows.get(row);
	}

	public Object getValueAt(int row, int column)
	{
		InformationServicesFileMetadata node = (InformationServicesFileMetadata) getNodeAt(row);
		return column == 0 ? node.getName() : null;
	}
}
