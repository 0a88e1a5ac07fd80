// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.models;

public interface TreeNodeInterface extends javax.swing.tree.MutableTreeNode
{
	String getName();

	String getNodeText();

	String getNodeType();

	void setText(String text);
}
