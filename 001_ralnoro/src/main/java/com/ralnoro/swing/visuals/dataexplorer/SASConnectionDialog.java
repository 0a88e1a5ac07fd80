/*
 * Shows a modal dialog that lists libraries and data sets side by side from the JDBC metadata of a
 * given connection. It returns the user's pick as "library.dataset". The constructor loads the
 * schema names through a worker. A selection in the library list then triggers valueChanged, which
 * loads that schema's tables into the right-hand list. Both workers report through the one shared
 * progress bar. onOk stores the combined name that getSelectedDataSet returns afterwards, and
 * onCancel leaves it null.
 */
package com.ralnoro.swing.visuals.dataexplorer;

import com.ralnoro.graphics.util.componentsui.BIPGraphDialog;
import com.ralnoro.storage.jdbc.JDBCConnection;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SASConnectionDialog extends BIPGraphDialog implements ListSelectionListener {
    private JList dataList;
    private JList libList;
    /**
     * Set only by onOk; it stays null until then.
     */
    private String dataSet;
    private JDBCConnection jdbcConnection;
    private DataExplorerProgressBar progressBar;

    public SASConnectionDialog (Frame frame, final JDBCConnection jdbcConnection, int width, int height) {
        super(frame);
        this.jdbcConnection = jdbcConnection;
        setLocation(frame.getLocation());
        progressBar = new DataExplorerProgressBar(this);
        setTitle(RB.getStringResource("DataExplorer.", "SASConnection.txt"));
        dataList = new JList();
        libList = new JList();
        JPanel content = new JPanel();
        // With one fixed row, GridLayout takes its column count from the number of components, so
        // the two panels added below sit side by side as two equal columns.
        content.setLayout(new GridLayout(1,1,0,0));
        getContentPane().add(content, BorderLayout.CENTER);
        dataList.setBackground(Color.LIGHT_GRAY);
        libList.setBackground(Color.LIGHT_GRAY);
        JPanel leftPanel = new JPanel();
        leftPanel.setLayout(new BorderLayout());
        leftPanel.add(new JScrollPane(libList), BorderLayout.CENTER);
        leftPanel.add(new JLabel("Libraries"), BorderLayout.NORTH);
        JPanel rightPanel = new JPanel();
        rightPanel.setLayout(new BorderLayout());
        rightPanel.add(new JScrollPane(dataList), BorderLayout.CENTER);
        rightPanel.add(new JLabel("Data Sets"), BorderLayout.NORTH);
        content.add(leftPanel);
        content.add(rightPanel);
        setSize(width, height);

        new SwingWorker() {
            public Object construct() {
                progressBar.setTitle("Getting list of Libraries...");
                progressBar.start();
                //- retrieve a list of libraries (schemas) for this connection
                try {
                    // Column 1 of the getSchemas result is the schema name, and each row becomes
                    // one entry in the library list.
                    ResultSet libs = jdbcConnection.getMetaData().getSchemas();
                    DefaultListModel libModel = new DefaultListModel();
                    while (libs.next()) {
                        libModel.addElement(libs.getObject(1));
                    }
                    libList.setModel(libModel);
                } catch (SQLException e1) {
                    e1.printStackTrace();
                }
                progressBar.stop();
                return null;
            }
        }.start();
        // The dialog must be modal before show is called, because show on a modal dialog blocks
        // until the dialog is disposed. The listener is added before that, so selections still
        // work while the constructor is blocked.
        setModal(true);
        libList.addListSelectionListener(this);
        show();
    }

    protected void onCancel() {
        // Closes without touching dataSet, so getSelectedDataSet returns null after a cancel.
        dispose();
    }

    protected void onOk() {
        // Joins the two selections with a dot: library WORK and data set CARS give "WORK.CARS". An
        // unselected list contributes the text "null".
        dataSet = new StringBuffer().append((String) libList.getSelectedValue())
                .append(".").append((String) dataList.getSelectedValue()).toString();
        super.onOk();
    }

    public String getSelectedDataSet() {
        return dataSet;
    }

    public void valueChanged(ListSelectionEvent e) {
        // The library comes from the event's source list, which in this class is always libList,
        // since the listener is registered only there.
        final String library = (String)((JList)e.getSource()).getSelectedValue();
        // Events fired while the selection is still changing are ignored, so one click reloads the
        // tables only once.
        if (!e.getValueIsAdjusting()) {
            new SwingWorker() {
                public Object construct() {
                    progressBar.setTitle("Getting list of data sets...");
                    progressBar.start();
                    try {
                        //- Use JDBC meta data to discover available tables
                        ResultSet tables =
                            jdbcConnection.getMetaData().getTables(null, library, "%",
                                    new String[] { "TABLE" });
                        DefaultListModel tableModel = new DefaultListModel();
                        while (tables.next()) {
                            // Column 3 is the table name. It is trimmed before display, and the
                            // new model replaces the list left by the previous library.
                            tableModel.addElement(tables.getObject(3).toString().trim());
                        }
                        dataList.setModel(tableModel);
                    } catch (SQLException e1) {
                        e1.printStackTrace();
                    }
                    progressBar.stop();
                    return null;
                }

                public void finished() {
                }
            }.start();
        }
    }
}
