// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.swing.visuals.remotefileselector;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/* A modal dialog around a selector panel with OK and Cancel; mode 1 saves, 2 opens. */
public class RemoteFileSelectorDialog extends JDialog
{
	public RemoteFileSelectorDialog(Frame parent, String title, boolean modal, int mode, final BaseRemoteFileSelectorPanel panel)
	{
		super(parent, title, modal);
		panel.setMode(mode);
		BaseRemoteFileSelectorPanel.cancelled = true;
		JButton ok = new JButton(mode == 1 ? "Save" : "Open");
		JButton cancel = new JButton("Cancel");
		ok.addActionListener(e -> {
			if (panel.accept())
			{
				BaseRemoteFileSelectorPanel.cancelled = false;
				dispose();
			}
		});
		cancel.addActionListener(e -> {
			BaseRemoteFileSelectorPanel.cancelled = true;
			dispose();
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(ok);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(480, 400);
		setLocationRelativeTo(parent);
	}
}
