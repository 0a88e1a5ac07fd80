/*
 * Shows a ranking selector in a dialog with OK and Cancel buttons, and on OK commits the chosen
 * ranking to the business query through a RankingCommand. The constructor reads the query from the
 * provider once to pick an OLAP or relational selector adapter, so the selector's model is set
 * before the dialog is first shown. show makes the selector visible before the dialog appears, and
 * actionPerformed hides the dialog after either button.
 */
package com.ralnoro.swing.visuals.dataexplorer;

import com.ralnoro.commands.dataselectors.RankingCommand;
import com.ralnoro.dataselectors.ranking.OLAPRankingSelectorAdapter;
import com.ralnoro.dataselectors.ranking.RelationalRankingSelectorAdapter;
import com.ralnoro.iquery.intelligentquery.BusinessQueryProviderInterface;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.swing.visuals.dataselectors.ranking.RankingSelector;
import com.ralnoro.visuals.AutoSizingGridLayout;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

class RankingDialog extends JDialog implements ActionListener {

	/**
	 * Kept so that OK can pass the same provider to the RankingCommand as its model.
	 */
	private BusinessQueryProviderInterface businessQueryProvider;
	private RankingSelector rankingSelector;

	public RankingDialog(BusinessQueryProviderInterface businessQueryProvider) {
		this.businessQueryProvider = businessQueryProvider;
		rankingSelector = new RankingSelector();

		// The query's input structure decides the adapter: OLAP queries get the OLAP ranking
		// adapter and all others the relational one, each fed the same query.
		BusinessQuery bq = businessQueryProvider.getBusinessQuery();
		if (bq.getInputStructure().isOLAP()) {
			OLAPRankingSelectorAdapter adapter = new OLAPRankingSelectorAdapter();
			adapter.dataModel(bq);
			rankingSelector.setSelectorModel(adapter);
		} else {
			RelationalRankingSelectorAdapter adapter = new RelationalRankingSelectorAdapter();
			adapter.dataModel(bq);
			rankingSelector.setSelectorModel(adapter);
		}

		this.setTitle("Ranking...");

		// Three single-column rows hold, in add order, the selector, a separator and the button
		// panel.
		AutoSizingGridLayout layout = new AutoSizingGridLayout(3, 1, 0, 0);
		layout.setRemainderRow(1);
		this.getContentPane().setLayout(layout);
		this.getContentPane().add(rankingSelector, BorderLayout.CENTER);
		this.getContentPane().add(new JSeparator());
		this.getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);

		pack();
	}


	private JPanel createButtonPanel() {

		// OK and Cancel buttons
		JPanel buttonPanel = new JPanel();
		// With one fixed row, GridLayout ignores the column count, so the four components share
		// the row equally and the blank labels pad the buttons from the edges.
		buttonPanel.setLayout(new GridLayout(1, 5, 0, 0));

		JButton okButton = new JButton("OK");
		okButton.addActionListener(this);
		buttonPanel.add(new JLabel(" "));
		buttonPanel.add(okButton);

		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(this);
		buttonPanel.add(cancelButton);
		buttonPanel.add(new JLabel(" "));
		
		return buttonPanel;
	}


	public void actionPerformed(ActionEvent e) {

		// Buttons send their label as the action command; OK is matched exactly and Cancel
		// ignoring case, and any other command does nothing.
		if (e.getActionCommand().equals("OK")) {
			// The command gets the selector's model, the query provider and the selector itself
			// and runs in COMMIT mode; the dialog hides only after execute returns.
			RankingCommand rankingCommand = new RankingCommand();
			rankingCommand.setSelectorModel(rankingSelector.getSelectorModel());
			rankingCommand.setModel(businessQueryProvider);
			rankingCommand.setSelector(rankingSelector);
			rankingCommand.setMode("COMMIT");
			rankingCommand.execute(null);
			this.hide();
		} else if (e.getActionCommand().equalsIgnoreCase("Cancel")) {
			this.hide();
		}
	}


	/**
	 * Makes the selector visible each time before the dialog itself is shown.
	 */
	public void show() {
		rankingSelector.setVisible(true);
		super.show();
	}

}
