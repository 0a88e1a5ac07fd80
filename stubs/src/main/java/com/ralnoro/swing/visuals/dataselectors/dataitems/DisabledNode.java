// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.swing.visuals.dataselectors.dataitems;

import javax.swing.tree.DefaultMutableTreeNode;

import com.ralnoro.dataselectors.dataitems.DataItemTreeNodeInfo;

public class DisabledNode extends DefaultMutableTreeNode
{
	public DisabledNode(DataItemTreeNodeInfo info)
	{
		super(info);
	}
}
