// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.util;

import java.util.List;

public interface RoleInterface
{
	String getRoleName();

	String getRoleLabel();

	List getRoleItems();

	List getAvailableRoleItems();

	int getMinRoleItemCount();

	int getMaxRoleItemCount();

	List addRoleItems( List items );

	void removeRoleItem( Object item );

	void moveRoleItem( Object item, int offset );
}
