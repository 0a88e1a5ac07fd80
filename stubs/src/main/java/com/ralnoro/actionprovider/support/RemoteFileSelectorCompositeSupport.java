// Stand-in for the framework's support of the remote file selector composites (support types
// REMOTE_FILE_SELECTOR_COMPOSITE_SUPPORT and REMOTE_FILE_SELECTOR2_COMPOSITE_SUPPORT): the select-file action of a data cell.
package com.ralnoro.actionprovider.support;

public class RemoteFileSelectorCompositeSupport extends BaseActionProviderSupport
{
	public RemoteFileSelectorCompositeSupport(Class actionClass)
	{
		super(actionClass);
	}

	public void initialize()
	{
		createAndRegisterAction("DATA_CELL_AREA", "SELECT_FILE_ACTION");
	}
}
