// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.util.componentsui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import com.ralnoro.graphics.components.Graph;

// A dialog with OK and Cancel buttons; subclasses put their content in the centre.
public class BIPGraphDialog extends JDialog
{
	protected JButton okButton = new JButton("OK");
	protected JButton cancelButton = new JButton("Cancel");

	public BIPGraphDialog(Frame owner)
	{
		super(owner);
		getContentPane().setLayout(new BorderLayout());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				onOk();
			}
		});
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				onCancel();
			}
		});
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				onCancel();
			}
		});
	}

	// The frame a chart is shown in, as owner for its dialogs.
	protected static Frame frameOf(Graph graph)
	{
		java.awt.Window w = SwingUtilities.getWindowAncestor(graph);
		return w instanceof Frame ? (Frame) w : null;
	}

	protected void onOk()
	{
		dispose();
	}

	protected void onCancel()
	{
		dispose();
	}
}
