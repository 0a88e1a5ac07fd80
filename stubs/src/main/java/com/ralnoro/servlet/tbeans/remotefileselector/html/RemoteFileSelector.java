// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.remotefileselector.html;

import com.ralnoro.actionprovider.ActionList;
import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.HttpAction;
import com.ralnoro.servlet.tbeans.BaseActionCompositeTransformation;
import com.ralnoro.servlet.tbeans.remotefileselector.BaseRemoteFileToolBar;
import com.ralnoro.servlet.tbeans.tableview.html.TableView;
import com.ralnoro.swing.models.remotefileselector.BaseRemoteFileMetadata;
import com.ralnoro.swing.models.remotefileselector.RemoteFileServerModelInterface;
import com.ralnoro.swing.models.remotefileselector.RemoteFileServiceModelInterface;
import com.ralnoro.util.transforms.TransformInterface;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class RemoteFileSelector extends BaseActionCompositeTransformation
{
	protected RemoteFileServerModelInterface model;
	private String styleClassPrefix = "";
	private boolean searchVisible = true;
	private boolean descriptionRowVisible = true;

	/* The rows of the service's current directory, as a table of names. */
	private static class ServerModel extends AbstractTableModel implements RemoteFileServerModelInterface
	{
		private final RemoteFileServiceModelInterface service;
		private String path = "";
		private List files = new ArrayList();
		private String[] columnNames = {"Name"};

		ServerModel(RemoteFileServiceModelInterface service)
		{
			this.service = service;
		}

		void setPath(String path)
		{
			this.path = path;
			files = service.getFiles(path);
			fireTableDataChanged();
		}

		public int getRowCount()
		{
			return files == null ? 0 : files.size();
		}

		public int getColumnCount()
		{
			return 1;
		}

		public String getColumnName(int column)
		{
			return columnNames.length > column ? columnNames[column] : "";
		}

		public Object getValueAt(int row, int column)
		{
			Object node = getNodeAt(row);
			return node instanceof BaseRemoteFileMetadata ? ((BaseRemoteFileMetadata)node).getName() : node;
		}

		public Object getNodeAt(int row)
		{
			return files.get(row);
		}

		public void setTransforms(TransformInterface[] transforms)
		{
		}

		public void setColumnNames(String[] columnNames)
		{
			this.columnNames = columnNames;
		}
	}

	public RemoteFileSelector(RemoteFileServiceModelInterface service)
	{
		model = new ServerModel(service);
		TableView details = new TableView();
		details.setModel((ServerModel)model);
		setComponent("RFS_FILE_DETAILVIEW", details);
		setComponent("RFS_TOOLBAR", new BaseRemoteFileToolBar());
	}

	public RemoteFileServerModelInterface getModel()
	{
		return model;
	}

	public void setPath(String path)
	{
		((ServerModel)model).setPath(path);
	}

	public void setStyleClassPrefix(String prefix)
	{
		styleClassPrefix = prefix;
	}

	public void setSearchVisible(boolean searchVisible)
	{
		this.searchVisible = searchVisible;
	}

	public void setDescriptionRowVisible(boolean descriptionRowVisible)
	{
		this.descriptionRowVisible = descriptionRowVisible;
	}

	private String selectUrl(Object view, String path, String name)
	{
		if (getActionProvider() == null)
		{
			return null;
		}
		ActionList list = getActionProvider().getActions(new ActionSupportFilter("REMOTE_FILE_SELECTOR_COMPOSITE_SUPPORT", "DATA_CELL_AREA", view, false));
		for (Iterator i = list == null || list.getActions() == null ? null : list.getActions().iterator(); i != null && i.hasNext();)
		{
			Object a = i.next();
			if (a instanceof HttpAction && "SELECT_FILE_ACTION".equals(((HttpAction)a).getActionType()) && ((HttpAction)a).getURLTemplate() != null)
			{
				return ((HttpAction)a).getURLTemplate().toString().replace("%path", path).replace("%fileName", name);
			}
		}
		return null;
	}

	public void write(PrintWriter out) throws IOException
	{
		if (!isVisible())
		{
			return;
		}
		ServerModel m = (ServerModel)model;
		String param = getId() + "_path";
		if (getRequest() != null && getRequest().getParameter(param) != null)
		{
			m.setPath(getRequest().getParameter(param));
		}
		String base = getRequest() == null ? "" : getRequest().getRequestURI() + "?"
			+ (getRequest().getQueryString() == null ? "" : getRequest().getQueryString().replaceAll("&?" + param + "=[^&]*", "") + "&");
		out.println("<div id=\"" + escape(getId()) + "\"" + classAttribute(getStyleInfo()) + ">");
		out.println("<div>" + escape("/" + m.path) + "</div>");
		out.println("<table>");
		if (m.path.length() > 0)
		{
			String up = m.path.lastIndexOf('/') > 0 ? m.path.substring(0, m.path.lastIndexOf('/')) : "";
			out.println("<tr><td><a href=\"" + escape(base + param + "=" + URLEncoder.encode(up, StandardCharsets.UTF_8)) + "\">..</a></td></tr>");
		}
		for (int i = 0; i < m.getRowCount(); i++)
		{
			Object node = m.getNodeAt(i);
			String name = node instanceof BaseRemoteFileMetadata ? ((BaseRemoteFileMetadata)node).getName() : String.valueOf(node);
			String link;
			if (node instanceof BaseRemoteFileMetadata && ((BaseRemoteFileMetadata)node).isDrillable())
			{
				link = base + param + "=" + URLEncoder.encode(m.path.length() == 0 ? name : m.path.replaceAll("/+$", "") + "/" + name, StandardCharsets.UTF_8);
			}
			else
			{
				link = selectUrl(getDetailsComponent(), m.path, name);
			}
			out.println("<tr><td>" + (link == null ? escape(name) : "<a href=\"" + escape(link) + "\">" + escape(name) + "</a>") + "</td></tr>");
		}
		out.println("</table></div>");
	}

	public TableView getDetailsComponent()
	{
		return (TableView)getComponent("RFS_FILE_DETAILVIEW");
	}

	public BaseRemoteFileToolBar getToolBar()
	{
		return (BaseRemoteFileToolBar)getComponent("RFS_TOOLBAR");
	}
}
