/*
 * A modal dialog for choosing, in order, an OLAP server, a schema on it and a cube in that schema.
 * The constructor fetches the servers once through the metadata service. Picking a server loads
 * its schemas, and picking a schema loads its cubes. Each step goes through updateJLists, which
 * empties the lists below it and clears their selections. OK is enabled only when all three are
 * chosen; it disposes the dialog, and the caller then reads the choices through the getters.
 */
package com.ralnoro.swing.visuals.dataexplorer;

import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.physical.Cube;
import com.ralnoro.iquery.metadata.physical.OlapSchema;
import com.ralnoro.iquery.metadata.physical.SASOlapServer;
import com.ralnoro.services.session.SessionContextInterface;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class CubeChooser extends JDialog
{
	private List servers;
	private List schemas;
	private List cubes;
	private Cube cube = null;
	private SASOlapServer server = null;
	private OlapSchema schema = null;
	private JList serverList = new JList();
	private JList schemaList = new JList();
	private JList cubeList = new JList();
	private JButton ok = new JButton("ok");
	/**
	 * Lets the anonymous OK listener dispose the dialog, since this inside that listener refers to
	 * the listener itself.
	 */
	private CubeChooser me = this;


    /** Makes dialog, servers are retrieved using metadata service
     *  @param sessionContext The session context
     *  @param metadataService A metadata service
     *  @param logicalServerName The logical server name
     */
	public CubeChooser(
		SessionContextInterface sessionContext,
		IntelligentQueryMetadataServiceInterface metadataService,
		String logicalServerName)
			throws MetadataException
	{
		setModal(true);
		// Only servers of the SASOlapServer type are requested.
		List serverTypes = new LinkedList();
		serverTypes.add(SASOlapServer.class);
		servers =
				metadataService.getSoftwareServers(
					sessionContext,
					logicalServerName,
					serverTypes);
		getContentPane().setLayout(new BorderLayout());
		// Must run after servers is assigned. It fills the server list, empties the other two
		// lists and resets every selection, so OK starts disabled.
		updateJLists(true, false, false);
		updateOk();

		JPanel p = new JPanel();
		p.setLayout(new GridLayout(3, 1));
		getContentPane().add(p, BorderLayout.CENTER);

		serverList.addListSelectionListener(
			new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent event)
				{
					ListModel listModel = serverList.getModel();
					int index = serverList.getSelectedIndex();
					// When nothing is selected the index is -1, and the earlier choice is kept as
					// it is.
					if (index < 0)
					{
						return;
					}
					server = (SASOlapServer) listModel.getElementAt(index);
					try
					{
						// If loading fails, an empty schema list is used, so the lists below are
						// still cleared.
						schemas = server.getOlapSchemas();
					}
					catch (MetadataException e)
					{
						e.printStackTrace();
						schemas = new LinkedList();
					}
					// Refills the schemas and empties the cubes, nulling schema and cube so OK is
					// disabled until both are picked again.
					updateJLists(false, true, false);
					updateOk();
				}
			});
		serverList.setBorder(
			new TitledBorder("Servers"));
		p.add(new JScrollPane(serverList));

		schemaList.addListSelectionListener(
			new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent event)
				{
					ListModel listModel = schemaList.getModel();
					int index = schemaList.getSelectedIndex();
					if (index < 0)
					{
						return;
					}
					schema = (OlapSchema) listModel.getElementAt(index);
					try
					{
						// On failure, as with schemas, the cube list is filled with an empty list
						// instead.
						cubes = schema.getCubes();
					}
					catch (MetadataException e)
					{
						e.printStackTrace();
						cubes = new LinkedList();
					}
					updateJLists(false, false, true);
					updateOk();
				}
			});
		schemaList.setBorder(
			new TitledBorder("Schemas"));
		p.add(new JScrollPane(schemaList));

		cubeList.addListSelectionListener(
			new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent event)
				{
					ListModel listModel = cubeList.getModel();
					int index = cubeList.getSelectedIndex();
					if (index < 0)
					{
						return;
					}
					// Choosing a cube needs no list refresh; only the OK state changes.
					cube = (Cube) listModel.getElementAt(index);
					updateOk();
				}
			});
		cubeList.setBorder(
			new TitledBorder("Cubes"));
		p.add(new JScrollPane(cubeList));

		ok.addActionListener( new ActionListener()
						      {
				                   public void actionPerformed( ActionEvent e )
							            { me.dispose(); }
						      }
							);
		getContentPane().add(ok, BorderLayout.SOUTH);
	}

	/**
	 * OK is disabled first, then re-enabled only when server, schema and cube are all non-null.
	 */
	private void updateOk()
	{
		ok.setEnabled(false);
		if (server != null && schema != null && cube != null)
		{
			ok.setEnabled(true);
		}
	}

	/**
	 *  Update the lists in the dialog
	 *
	 * @param updateServers If true, the servers are updated
	 * @param updateSchemas If true, the schemas are updated
	 * @param updateCubes If true, the cubes are updated
	 */
	private void updateJLists(boolean updateServers, boolean updateSchemas, boolean updateCubes)
	{
		// Each flag refills its own list and empties every list below it. The server flag also
		// nulls server, so the selection listeners pass only the lower flags, which keeps their
		// just-set choice.
		if (updateServers)
		{
			serverList.setListData(servers.toArray());
			schemaList.setListData(new Object[0]);
			cubeList.setListData(new Object[0]);
			server = null;
			schema = null;
			cube = null;
		}
		if (updateSchemas)
		{
			schemaList.setListData(schemas.toArray());
			cubeList.setListData(new Object[0]);
			schema = null;
			cube = null;
		}
		if (updateCubes)
		{
			cubeList.setListData(cubes.toArray());
			cube = null;
		}
	}

	/**
	 *  Gets the last cube selected
	 *
	 * @return The cube value
	 */
	public Cube getCube() {return cube;}

	/**
	 *  Gets the last server selected
	 *
	 * @return The server value
	 */
	public SASOlapServer getServer() {return server;}

	/**
	 *  Gets the last schema selected
	 *
	 * @return The schema value
	 */
	public OlapSchema getSchema() {return schema;}

}
