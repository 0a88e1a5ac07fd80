// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.remotefileselector2.html;

import com.ralnoro.actionprovider.ActionList;
import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.HttpAction;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.servlet.tbeans.BaseActionCompositeTransformation;
import com.ralnoro.servlet.tbeans.TransformationInterface;
import com.ralnoro.servlet.tbeans.form.html.CheckBox;
import com.ralnoro.servlet.tbeans.tableview.html.TableView;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileNavigationModelInterface;
import com.ralnoro.swing.models.remotefileselector2.informationservices.InformationServicesFileMetadata;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import javax.swing.table.TableModel;

public class RemoteFileSelector extends BaseActionCompositeTransformation
{
	private RemoteFileNavigationModelInterface model;

	public RemoteFileSelector()
	{
		setComponent("RFS_TOOLBAR", new RemoteFileToolBar());
		setComponent("RFS_FILE_DETAILVIEW", new TableView());
	}

	public RemoteFileNavigationModelInterface getModel()
	{
		return model;
	}

	public void setModel(RemoteFileNavigationModelInterface model)
	{
		this.model = model;
		if (model instanceof TableModel && getComponent("RFS_FILE_DETAILVIEW") != null)
		{
			((TableView)getComponent("RFS_FILE_DETAILVIEW")).setModel((TableModel)model);
		}
	}

	/* The URL of the select action the program set on the detail view, with the file's fields filled in. */
	private String selectUrl(Object view, String name, String location)
	{
		if (getActionProvider() == null)
		{
			return null;
		}
		ActionList list = getActionProvider().getActions(new ActionSupportFilter("REMOTE_FILE_SELECTOR2_COMPOSITE_SUPPORT", "DATA_CELL_AREA", view, false));
		for (Iterator i = list == null || list.getActions() == null ? null : list.getActions().iterator(); i != null && i.hasNext();)
		{
			Object a = i.next();
			if (a instanceof HttpAction && "SELECT_FILE_ACTION".equals(((HttpAction)a).getActionType()) && ((HttpAction)a).getURLTemplate() != null)
			{
				return ((HttpAction)a).getURLTemplate().toString().replace("%fullyQualifiedLocation", location).replace("%fileName", name);
			}
		}
		return null;
	}

	/* The folder the user opened takes effect with the request, before the panel reads the location. */
	public void setRequest(javax.servlet.http.HttpServletRequest request)
	{
		super.setRequest(request);
		if (model != null && request != null && request.getParameter(getId() + "_location") != null)
		{
			model.setLocation(request.getParameter(getId() + "_location"));
			model.setRefreshNeeded(true);
		}
	}

	public void write(PrintWriter out) throws IOException
	{
		if (!isVisible() || model == null)
		{
			return;
		}
		String param = getId() + "_location";
		String base = getRequest() == null ? "" : getRequest().getRequestURI() + "?"
			+ (getRequest().getQueryString() == null ? "" : getRequest().getQueryString().replaceAll("&?" + param + "=[^&]*", "") + "&");
		String location = model.getLocation() == null ? "" : model.getLocation();
		Object view = getComponent("RFS_FILE_DETAILVIEW");
		out.println("<div id=\"" + escape(getId()) + "\"" + classAttribute(getStyleInfo()) + ">");
		out.println("<div>" + escape(location) + "</div>");
		out.println("<table>");
		if (!model.isUpwardPathRestricted())
		{
			// The folder above, as a folder location ("...(Folder)") so that a save there lands in it; above a root folder, the roots.
			String up = location.replaceAll("\\([^/]*\\)$", "");
			up = up.substring(0, Math.max(0, up.lastIndexOf('/')));
			up = new PathUrl(up).getRootTree() == null ? "" : up + "(Folder)";
			out.println("<tr><td><a href=\"" + escape(base + param + "=" + URLEncoder.encode(up, StandardCharsets.UTF_8)) + "\">..</a></td></tr>");
		}
		for (int i = 0; i < model.getRowCount(); i++)
		{
			Object node = model.getNodeAt(i);
			String name = node instanceof RemoteFileMetadataInterface ? ((RemoteFileMetadataInterface)node).getName() : String.valueOf(node);
			String path = location.length() == 0 || location.endsWith("/") ? location + name : location + "/" + name;
			String link;
			String full = node instanceof InformationServicesFileMetadata && ((InformationServicesFileMetadata)node).getLocation() != null
				? ((InformationServicesFileMetadata)node).getLocation().toString() : path;
			if (node instanceof RemoteFileMetadataInterface && ((RemoteFileMetadataInterface)node).isFolder())
			{
				link = base + param + "=" + URLEncoder.encode(full, StandardCharsets.UTF_8);
			}
			else
			{
				link = selectUrl(view, name, full);
			}
			out.print("<tr>");
			for (int c = 0; model instanceof TableModel && c < ((TableModel)model).getColumnCount(); c++)
			{
				Object v = ((TableModel)model).getValueAt(i, c);
				String text = escape(c == 0 ? name : v);
				out.print("<td>" + (c == 0 && link != null ? "<a href=\"" + escape(link) + "\">" + text + "</a>" : text) + "</td>");
			}
			out.println("</tr>");
		}
		out.println("</table></div>");
	}

	protected TransformationInterface createDefaultShowDescriptionComponent()
	{
		CheckBox box = new CheckBox();
		box.setName(getId() + "_showDescription");
		box.setValue("Y");
		box.setText("Show description");
		return box;
	}
}
