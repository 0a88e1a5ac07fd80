/*
 * Information services selector that lists maps through a FileSelectorMapNavigationModel and
 * passes on the OLAP and relational flags. The constructors that take a repository or a session
 * build the model at once and then run initialize. initialize adds a description toggle to the
 * toolbar, applies the locale and location, and lays out a fixed five-column table. The
 * no-argument constructor only stores the flags. setRepository or setUserContext then creates the
 * model on its first call with an empty location, and on later calls just passes the new source to
 * the existing model.
 */
package com.ralnoro.servlet.tbeans.dataexplorer.selectors;

import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.servlet.tbeans.remotefileselector2.html.ColumnAsRowCellRenderer;
import com.ralnoro.servlet.tbeans.remotefileselector2.html.InformationServicesDateCellRenderer;
import com.ralnoro.servlet.tbeans.remotefileselector2.html.InformationServicesSelector;
import com.ralnoro.servlet.tbeans.remotefileselector2.html.NoColumnTableHeaderRenderer;
import com.ralnoro.servlet.tbeans.remotefileselector2.html.RemoteFileToolBar;
import com.ralnoro.servlet.tbeans.tableview.DefaultTableColumnModel;
import com.ralnoro.servlet.tbeans.tableview.TableColumn;
import com.ralnoro.servlet.tbeans.tableview.TableColumnModel;
import com.ralnoro.servlet.tbeans.tableview.html.TableView;
import com.ralnoro.swing.models.remotefileselector2.informationservices.InformationServicesNavigationModel;

import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Locale;

public class FileSelectorMapRemoteFileSelector extends InformationServicesSelector
{
	private boolean showOLAPMaps;
	private boolean showRelationalMaps;

	/**
	 * Leaves the model unset, so the table is not laid out until setRepository or setUserContext
	 * supplies a source.
	 */
	public FileSelectorMapRemoteFileSelector(boolean showOLAPMaps, boolean showRelationalMaps)
	{
		super();

		this.showOLAPMaps = showOLAPMaps;
		this.showRelationalMaps = showRelationalMaps;
	}

	public FileSelectorMapRemoteFileSelector(RepositoryInterface ri, String location, Locale locale, boolean showOLAPMaps, boolean showRelationalMaps)
	{
		super();

		this.showOLAPMaps = showOLAPMaps;
		this.showRelationalMaps = showRelationalMaps;
		FileSelectorMapNavigationModel model = new FileSelectorMapNavigationModel(ri, showOLAPMaps, showRelationalMaps);
		setModel(model);
		initialize(location, locale);
	}

	public FileSelectorMapRemoteFileSelector(SessionContextInterface sci, String location, Locale locale, boolean showOLAPMaps, boolean showRelationalMaps) throws RemoteException
	{
		super();

		this.showOLAPMaps = showOLAPMaps;
		this.showRelationalMaps = showRelationalMaps;
		// Fetching the user context can throw RemoteException, which leaves this constructor
		// before any model is set.
		FileSelectorMapNavigationModel model = new FileSelectorMapNavigationModel(sci.getUserContext(),showOLAPMaps, showRelationalMaps);
		setModel(model);
		initialize(location, locale);
	}

	/**
	 * Needs a model to be set already, since it casts getModel and reads column indexes from it.
	 */
	private void initialize(String location, Locale locale)
	{
		((RemoteFileToolBar)getComponent("RFS_TOOLBAR")).setComponent("RFS_TOOLBAR_SHOWDESCRIPTION_COMPONENT", createDefaultShowDescriptionComponent());

		if (locale != null)
			setLocale(locale);

		InformationServicesNavigationModel model = (InformationServicesNavigationModel)getModel();

		// An empty location still counts as given, so the lazy paths in setRepository and
		// setUserContext call setLocation with "".
		if (location != null)
			model.setLocation(location);

		TableColumnModel columnModel = new DefaultTableColumnModel();

		columnModel.addColumn(new TableColumn(model.getColumnIndex("NAME_COLUMN")));
		columnModel.addColumn(new TableColumn(model.getColumnIndex("AUTHOR_COLUMN")));
		TableColumn dateColumn = new TableColumn(model.getColumnIndex("MODIFIED_DATE_COLUMN"));
		columnModel.addColumn(dateColumn);
		columnModel.addColumn(new TableColumn(model.getColumnIndex("KEYWORDS_COLUMN")));
		TableColumn descriptionColumn = new TableColumn(model.getColumnIndex("DESCRIPTION_COLUMN"));
		columnModel.addColumn(descriptionColumn);

		TableView fileTable = (TableView)getComponent("RFS_FILE_DETAILVIEW");
		// Turning off auto creation keeps the table to the five columns built above, in the order
		// name, author, modified date, keywords, description.
		fileTable.setAutoCreateColumnsFromModel(false);
		fileTable.setColumnModel(columnModel);

		// Headers use the selector's current locale, as does the date pattern below.
		updateColumnHeaderValues(columnModel, getLocale());

		// The date column formats values with a SimpleDateFormat whose pattern is the
		// datePattern.lcl resource for the selector's locale.
		dateColumn.setCellRenderer(new InformationServicesDateCellRenderer(new SimpleDateFormat(com.ralnoro.servlet.tbeans.remotefileselector2.html.RB.getStringResource("InformationServicesSelector.", "datePattern.lcl", getLocale()), getLocale())));

		ColumnAsRowCellRenderer columnAsRowRenderer = new ColumnAsRowCellRenderer();
		NoColumnTableHeaderRenderer noColumnRenderer = new NoColumnTableHeaderRenderer();
		// The description is drawn by ColumnAsRowCellRenderer and given a header renderer that
		// shows no column header.
		descriptionColumn.setCellRenderer(columnAsRowRenderer);
		descriptionColumn.setHeaderRenderer(noColumnRenderer);
	}
	
	/**
	 * Matches each column by its model index, not by its position, so the labels stay right if the
	 * column order changes. A column whose index matches none of the five keeps its header.
	 */
	private void updateColumnHeaderValues(TableColumnModel columnModel, Locale locale)
	{
		InformationServicesNavigationModel model = (InformationServicesNavigationModel)getModel();

		Enumeration columnEnum = columnModel.getColumns();
		TableColumn curColumn;

		while (columnEnum.hasMoreElements())
		{
			curColumn = (TableColumn)columnEnum.nextElement();

			if (curColumn.getModelIndex() == model.getColumnIndex("NAME_COLUMN"))
				curColumn.setHeaderValue(com.ralnoro.servlet.tbeans.remotefileselector2.html.RB.getStringResource("InformationServicesSearch.", "nameColumn.txt", locale));
			else if (curColumn.getModelIndex() == model.getColumnIndex("AUTHOR_COLUMN"))
				curColumn.setHeaderValue(com.ralnoro.servlet.tbeans.remotefileselector2.html.RB.getStringResource("InformationServicesSearch.", "authorColumn.txt", locale));
			else if (curColumn.getModelIndex() == model.getColumnIndex("MODIFIED_DATE_COLUMN"))
				curColumn.setHeaderValue(com.ralnoro.servlet.tbeans.remotefileselector2.html.RB.getStringResource("InformationServicesSearch.", "modifiedDateColumn.txt", locale));
			else if (curColumn.getModelIndex() == model.getColumnIndex("KEYWORDS_COLUMN"))
				curColumn.setHeaderValue(com.ralnoro.servlet.tbeans.remotefileselector2.html.RB.getStringResource("InformationServicesSearch.", "keywordsColumn.txt", locale));
			else if (curColumn.getModelIndex() == model.getColumnIndex("DESCRIPTION_COLUMN"))
				curColumn.setHeaderValue(com.ralnoro.servlet.tbeans.remotefileselector2.html.RB.getStringResource("InformationServicesSearch.", "descriptionColumn.txt", locale));
		}
	}

	/**
	 * On the first call this creates the model and lays out the table. After that it only swaps
	 * the repository, leaving columns and headers as they are.
	 */
	public void setRepository(RepositoryInterface repository)
	{
		InformationServicesNavigationModel model = (InformationServicesNavigationModel)getModel();

		if (model == null)
		{
			model = new FileSelectorMapNavigationModel(repository, showOLAPMaps, showRelationalMaps);
			setModel(model);
			initialize("", getLocale());
		}
		else
		{
			model.setRepository(repository);
		}
	}

	/**
	 * Same lazy pattern as setRepository, but the model is built from a user context.
	 */
	public void setUserContext(UserContextInterface userContext)
	{
		InformationServicesNavigationModel model = (InformationServicesNavigationModel)getModel();

		if (model == null)
		{
			model = new FileSelectorMapNavigationModel(userContext, showOLAPMaps, showRelationalMaps);
			setModel(model);
			initialize("", getLocale());
		}
		else
		{
			model.setUserContext(userContext);
		}
	}
}
