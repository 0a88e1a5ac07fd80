// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.swing.visuals.remotefileselector;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.swing.models.remotefileselector2.informationservices.InformationServicesFileMetadata;
import com.ralnoro.swing.models.remotefileselector2.informationservices.InformationServicesNavigationModel;

/* Lists the folders and files of a repository location; filter maps a label to an entry type ("*" for all). */
public class InformationServicesSelectorPanel extends BaseRemoteFileSelectorPanel
{
	private InformationServicesNavigationModel model;
	private Map filter;
	private Stack visited = new Stack();
	private DefaultListModel entries = new DefaultListModel();
	private JList list = new JList(entries);
	private JLabel where = new JLabel();
	private JTextField name = new JTextField();
	private JPanel namePanel = new JPanel(new BorderLayout());
	private JComboBox types = new JComboBox();

	public InformationServicesSelectorPanel(String location, RepositoryInterface repository, Map filter, boolean flag)
	{
		setLayout(new BorderLayout());
		this.filter = filter;
		model = new InformationServicesNavigationModel(repository);
		model.setLocation(location);
		if (filter != null)
			for (Iterator it = filter.keySet().iterator(); it.hasNext();)
				types.addItem(it.next());
		types.addActionListener(e -> refresh());

		JButton up = new JButton("Up");
		up.addActionListener(e -> {
			model.setLocation(visited.isEmpty() ? parent(model.getLocation()) : (String) visited.pop());
			refresh();
		});
		JPanel top = new JPanel(new BorderLayout());
		top.add(where, BorderLayout.CENTER);
		top.add(up, BorderLayout.EAST);

		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setCellRenderer(new DefaultListCellRenderer()
		{
			public Component getListCellRendererComponent(JList l, Object value, int index, boolean selected, boolean focus)
			{
				InformationServicesFileMetadata entry = (InformationServicesFileMetadata) value;
				String text = entry.isFolder() ? "[" + entry.getName() + "]" : entry.getName();
				return super.getListCellRendererComponent(l, text, index, selected, focus);
			}
		});
		list.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2)
					enterSelectedFolder();
			}
		});
		list.addListSelectionListener(e -> {
			Object o = list.getSelectedValue();
			if (mode == 1 && o instanceof InformationServicesFileMetadata && !((InformationServicesFileMetadata) o).isFolder())
				name.setText(((InformationServicesFileMetadata) o).getName());
		});

		namePanel.add(new JLabel("Name: "), BorderLayout.WEST);
		namePanel.add(name, BorderLayout.CENTER);
		JPanel bottom = new JPanel(new GridLayout(2, 1));
		bottom.add(namePanel);
		bottom.add(types);

		add(top, BorderLayout.NORTH);
		add(new JScrollPane(list), BorderLayout.CENTER);
		add(bottom, BorderLayout.SOUTH);
		refresh();
	}

	/* The folder holding a location, "" above the root folders. */
	private static String parent(String location)
	{
		String path = withoutType(location);
		if (path.length() == 0 || new PathUrl(path).getName() == null)
			return "";
		return path.substring(0, path.lastIndexOf('/'));
	}

	/* A folder's location may end with its type, as in ".../Users(Folder)". */
	private static String withoutType(String location)
	{
		if (location.endsWith(")") && location.lastIndexOf('(') > location.lastIndexOf('/'))
			return location.substring(0, location.lastIndexOf('('));
		return location;
	}

	void setMode(int mode)
	{
		super.setMode(mode);
		namePanel.setVisible(mode == 1);
	}

	private boolean enterSelectedFolder()
	{
		Object o = list.getSelectedValue();
		if (!(o instanceof InformationServicesFileMetadata) || !((InformationServicesFileMetadata) o).isFolder())
			return false;
		visited.push(model.getLocation());
		model.setLocation(String.valueOf(((InformationServicesFileMetadata) o).getLocation()));
		refresh();
		return true;
	}

	private void refresh()
	{
		List values = new ArrayList();
		Object label = types.getSelectedItem();
		if (filter != null && label != null)
			values.add(filter.get(label));
		model.setFilterValues(values.isEmpty() ? null : values);
		entries.clear();
		for (int i = 0; i < model.getRowCount(); i++)
			entries.addElement(model.getNodeAt(i));
		where.setText(" " + (model.getLocation().length() == 0 ? "/" : model.getLocation()));
	}

	boolean accept()
	{
		if (mode == 1)
			return name.getText().trim().length() > 0;
		if (enterSelectedFolder())
			return false;
		return list.getSelectedValue() != null;
	}

	public List getReturnedInformation(boolean fullPaths)
	{
		List result = new ArrayList();
		if (mode == 1)
		{
			String location = withoutType(model.getLocation());
			String file = name.getText().trim();
			if (file.length() > 0)
				result.add(location.length() == 0 ? file : location + "/" + file);
		}
		else if (list.getSelectedValue() != null)
			result.add(list.getSelectedValue());
		return result;
	}
}
