// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.swing.visuals.remotefileselector;

import javax.swing.JPanel;

/* Base of the panels a RemoteFileSelectorDialog shows; cancelled tells how the last dialog ended. */
public class BaseRemoteFileSelectorPanel extends JPanel
{
	public static boolean cancelled;

	/* 1 saves (a name is typed), 2 opens (a file is chosen). */
	protected int mode = 2;

	void setMode(int mode)
	{
		this.mode = mode;
	}

	/* Called by the dialog's OK: true when the panel holds a valid choice. */
	boolean accept()
	{
		return true;
	}
}
