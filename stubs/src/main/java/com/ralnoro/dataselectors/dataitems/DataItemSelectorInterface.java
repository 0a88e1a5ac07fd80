// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.dataselectors.dataitems;

import java.util.List;
import java.util.Map;

import javax.swing.tree.TreeModel;

import com.ralnoro.util.RoleInterface;
import com.ralnoro.util.transforms.TransformInterface;

/** Roles of a query (rows, columns, slicer...) with the data items they hold and can take. */
public interface DataItemSelectorInterface
{
	RoleInterface[] getRoles();

	TreeModel getSelectedTreeModel( TransformInterface transform, String context );

	Map getDataItemMap();

	List getAvailableEnabledNodeIds( String role );

	List getAllAvailableNodeIds( boolean isFilter );

	void setQueryType( String type );

	String getQueryType();
}
