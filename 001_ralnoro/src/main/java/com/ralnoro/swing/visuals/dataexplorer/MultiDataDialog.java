package com.ralnoro.swing.visuals.dataexplorer;

import com.ralnoro.graphics.util.componentsui.BIPGraphDialog;
import com.ralnoro.storage.jdbc.JDBCConnection;
import com.ralnoro.storage.jdbc.JDBCToTableModelAdapter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.table.TableModel;

/**
 * Custom dialog box to allow users to select more than one data set
 */
class MultiDataDialog extends BIPGraphDialog {
    /**
     * jdbcConnection and requiredDataMap stay null when the constructor returns early. Otherwise
     * they are assigned before any row is built, because createButton reads both.
     */
    private JDBCConnection jdbcConnection;
    private JPanel content;

    private static final int BUTTON_WIDTH = 110;
    private static final int BUTTON_HEIGHT = 30;

    // chosen data, by key
    private HashMap resultMap;

    // required data keys and their preselected data sets
    private HashMap requiredDataMap;

    // true if user clicked "Cancel" on dialog
    private boolean cancelled = false;

    /**
     * Creates the MultiDataDialog
     * @param parent Frame that this dialog is modal to
     * @param jdbcConnection connection used
     * @param dataMap optional required data as key value pairs.
     *               Key is the label shown and value is the preselected data set (or null).
     *               The OK button stays disabled until every key in this map has data.
     * @param graphDataRequirements optional further key value pairs of data the user may pick,
     *                              in the same form as dataMap.
     */
    public MultiDataDialog(Frame parent, JDBCConnection jdbcConnection, HashMap dataMap, HashMap graphDataRequirements) {
        // The base dialog is created before the early returns. If both maps are null, or there is
        // no connection, no rows are built, resultMap stays null and the dialog is never shown.
        super(parent);

        // If no data was actually required to choose
        if ((dataMap == null) && (graphDataRequirements == null))
            return;

        if (jdbcConnection == null)
            return;

        // Must exist before addDataChoicePanel runs, since createButton stores adapters for
        // preselected data sets in it.
        this.resultMap = new HashMap();

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new GridLayout(1, 1, 0, 0));
        mainPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));

        content = new JPanel();
        content.setLayout(new GridLayout(0, 1, 5, 5));

        // Keep these two assignments ahead of the addDataChoicePanel loops. createButton uses the
        // connection to build adapters and checks requiredDataMap to decide whether OK starts
        // disabled.
        this.jdbcConnection = jdbcConnection;
        this.requiredDataMap = dataMap;
        if (parent != null)
            this.setLocation(parent.getLocation());
        this.setTitle("Choose Data");
        // Modal plus show() at the end means the constructor returns only after the dialog is
        // closed. Callers then read getData and isCancelled.
        this.setModal(true);
        this.setResizable(false);

        Object keySet[], data;
        // Required rows come first, optional rows after. Within each group the row order follows
        // HashMap iteration, not insertion order.
        if (dataMap != null) {
            keySet = dataMap.keySet().toArray();
            for (int i=0; i < keySet.length; i++) {
                data = dataMap.get(keySet[i]);
                // Keys and values must be Strings, or these casts throw ClassCastException.
                addDataChoicePanel((String)keySet[i], (String)data);
            }
        }

        // A key present in both maps gets two rows that share one resultMap entry, so the later
        // choice wins.
        if (graphDataRequirements != null) {
            keySet = graphDataRequirements.keySet().toArray();
            for (int i=0; i < keySet.length; i++) {
                addDataChoicePanel((String)keySet[i], (String)graphDataRequirements.get(keySet[i]));
            }
        }

        content.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        mainPanel.add(content);
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        // pack before show so the dialog is sized to fit all rows.
        this.pack();
        this.show();
    }

    /**
     * Obtain the data that backs a certain key
     * @param key string corresponding to the key in the data maps passed into the constructor
     * @return data, null if no data selected or key nonexistent
     */
    public TableModel getData(String key) {
        // The instanceof test also covers a missing key and a stored null adapter. Both return
        // null.
        Object tem = (resultMap == null) ? null : resultMap.get(key);
        if (tem instanceof TableModel)
            return (TableModel)tem;

        return null;
    }

    /**
     * Whether or not user cancelled the dialog (rather than clicking ok button)
     * @return if user cancelled dialog
     */
    public boolean isCancelled() { return cancelled; }

    /**
     * Adds a line panel to the effect of:
     * [Label String]:[Button which accesses SASConnectionDialog]
     * Set data should be null if not applicable
     * @param dataString String label, also the key of the chosen data
     * @param setData the preselected data set as libname.table, or null
     */
    protected void addDataChoicePanel(String dataString, String setData) {
        JPanel choicePanel = new JPanel();
        choicePanel.setLayout(new BorderLayout());
        JLabel dataLabel = createJLabel(dataString);
        choicePanel.add(dataLabel, BorderLayout.CENTER);
        JPanel button = createButton(setData, dataString);
        choicePanel.add(button, BorderLayout.EAST);
        content.add(choicePanel);
    }

    /**
     * size holds the row's key, the label string, not a dimension. It is the resultMap key for
     * this row.
     */
    private JPanel createButton(String defaultDataString, final String size) {
        JPanel entirePanel = new JPanel();
        entirePanel.setLayout(new GridLayout(1, 1, 0, 0));

        String text = "Click to Set...";

        if (defaultDataString != null) {
            // A preselected name must contain a period, or splitText throws. The button shows only
            // the table part: "work.sales" shows "sales".
            text = splitText(defaultDataString, '.')[1];

            JDBCToTableModelAdapter jtma = createJDBCAdapter(jdbcConnection, defaultDataString);
            if (jtma != null)
                resultMap.put(size, jtma);
        } else {
            // A required key with no preselection keeps OK disabled until the user picks data for
            // it.
            if (requiredDataMap != null && requiredDataMap.containsKey(size))
                okButton.setEnabled(false);
        }

        JButton chooseData = new JButton(text);
        chooseData.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));

        chooseData.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                SASConnectionDialog scd = new SASConnectionDialog((Frame)getOwner(), jdbcConnection, 300, 400);
                // A null selection leaves the row, its button text and the OK state unchanged.
                if (scd.getSelectedDataSet() != null) {
                    JDBCToTableModelAdapter jtma = createJDBCAdapter(jdbcConnection, scd.getSelectedDataSet());

                    resultMap.put(size, jtma);
                    ((JButton)ae.getSource()).setText( splitText(scd.getSelectedDataSet(), '.')[1]);
                    // OK is re-evaluated after every choice. It ends enabled only if every
                    // required key maps to a non-null entry. Keys never chosen also read as null.
                    if (requiredDataMap != null) {
                        okButton.setEnabled(true);
                        Object keySet[] = requiredDataMap.keySet().toArray();
                        for (int i=0; i < keySet.length; i++) {
                            if (resultMap.get(keySet[i]) == null)
                                okButton.setEnabled(false);
                        }
                    }
                }
            }
        });

        entirePanel.add(chooseData);
        entirePanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        return entirePanel;
    }


    private static JLabel createJLabel(String text) {
        // "Response" becomes "Response:".
        JLabel dataLabel = new JLabel(new StringBuffer().append(text).append(":").toString());
        dataLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        dataLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        return dataLabel;
    }

    /**
     * Returns the equiv. AM TableModel for the selectedDatSet
     * @param jdbcConnection connection to use for AM access
     * @param selectedDataSet string with id 1 being the libname, and id 2 the table
     * @return TableModel for the table, null if selectedDataSet is null
     */
    private JDBCToTableModelAdapter createJDBCAdapter(JDBCConnection jdbcConnection, String selectedDataSet) {
        // A null name gives a null adapter, and getData then reports that key as unset.
        if (selectedDataSet == null)
            return null;
        JDBCToTableModelAdapter jtma = new JDBCToTableModelAdapter();
        jtma.setModel(jdbcConnection);

        jtma.setTrueRowCountCalculated(true);
        jtma.setColumnInfoUsed("Name");
        // The name is appended as is. "work.sales" becomes "select * from work.sales".
        jtma.setQueryStatement(new StringBuffer().append("select * from ").append(selectedDataSet).toString());

        return jtma;
    }

    /**
     * Splits at the first marker only: "a.b.c" gives ["a", "b.c"]. With no marker, indexOf is -1
     * and substring throws.
     */
    private String[] splitText(String input, char indexMarker) {
        String[] returner = new String[2];
        int periodIndex = input.indexOf(indexMarker);

        returner[0] = input.substring(0, periodIndex);
        returner[1] = input.substring(periodIndex + 1);
        return returner;
    }

    protected void onCancel() {
        // Set before dispose so the flag is already true when the modal show() returns in the
        // constructor.
        cancelled = true;
        dispose();
    }

    protected void onOk() {
        // cancelled stays false on this path.
        super.onOk();
    }
}
