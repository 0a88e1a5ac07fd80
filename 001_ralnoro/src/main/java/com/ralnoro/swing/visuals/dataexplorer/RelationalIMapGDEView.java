/*
 * Shows a relational information map in the data explorer by wrapping its data selection in a
 * table model adapter. The view listens to that adapter and pushes every change into the data
 * model of each open graph. The starting layout puts a bar chart above a table, and ranking hands
 * the same adapter to the dialog as its query provider.
 */
package com.ralnoro.swing.visuals.dataexplorer;

import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.storage.iquery.BusinessQueryToTableModelAdapter;

import java.awt.Dimension;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

class RelationalIMapGDEView extends TableModelGDEView implements TableModelListener {

	private BusinessQueryToTableModelAdapter businessQueryToTableModelAdapter;


	public RelationalIMapGDEView(DataSelection dataSelection, DataExplorerMenuBar dataExplorerMenu, DataExplorerToolBar dataExplorerToolbar) {

		// The superclass gets no table model here; tableModel is set below only when a data
		// selection is given.
		super((TableModel) null, dataExplorerMenu, dataExplorerToolbar);

		wizardEnabled = false;
		customizersEnabled = false;
		assignAllVariables = true;

		if (dataSelection != null) {

			businessQueryToTableModelAdapter = new BusinessQueryToTableModelAdapter(dataSelection);
			// Unformatted values are requested from the adapter.
			businessQueryToTableModelAdapter.setFormattedDataReturned(false);
			businessQueryToTableModelAdapter.addTableModelListener(this);
			this.setName(dataSelection.getParentBusinessModel().getLabel());
			tableModel = businessQueryToTableModelAdapter;
		}

		dataExplorerMenu.initForRelationalMap(createTable());
		dataExplorerToolbar.initForInformationMap(createTable());
	}


	protected void createInitialFrames() {

		// Layout runs first so that desktop.getSize returns the current size.
		doLayout();

		// Create the initial frames, a barChartView and tableView
		Dimension d = desktop.getSize();

		String viewerName = RB.getStringResource("Viewer.BarChart.txt");
		addViewer(com.ralnoro.graphics.components.barchart.BarChart.class, viewerName);
		// The bar chart takes the top two-thirds and the table the lower third; for a desktop 900
		// pixels high that is 600 pixels at y 0 and 300 pixels at y 600.
		lastFrame.setSize(d.width, (int) (d.height * 0.6666666666666666));
		lastFrame.setLocation(0, 0);
		GDEView.menuBar.addToWindowMenu(lastFrame.getTitle());

		viewerName = RB.getStringResource("Viewer.Table.txt");
		addViewer(com.ralnoro.swing.visuals.tableview.TableView.class, viewerName);
		lastFrame.setSize(d.width, (int) (d.height * 0.33333333333333337));
		lastFrame.setLocation(0, (int) (d.height * 0.6666666666666666));
		GDEView.menuBar.addToWindowMenu(lastFrame.getTitle());
	}


	public void tableChanged(TableModelEvent e) {

		for (int i =0; i<graphs.size(); i++) {
			// Each graph's data model is fetched by method name and given the adapter's current
			// model.
			Object model = Util.invokeMethodOnObject("getDataModel", graphs.get(i), null);
			com.ralnoro.dataexplorer.Util.setTableDataOnGraph(model, businessQueryToTableModelAdapter.getModel());
		}
	}


	protected void rank() {

		// The dialog is built on the first call and then reused, so its selector keeps its state
		// between calls.
		if (rankingDialog == null) {
			rankingDialog = new RankingDialog(businessQueryToTableModelAdapter);
		}

		rankingDialog.show();

	}
	
}
