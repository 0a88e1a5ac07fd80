// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.iom.SAS;

import org.omg.CORBA.StringHolder;

public interface IFileService
{
	IFileref AssignFileref( String name, String engine, String physicalName, String options, StringHolder assignedName ) throws Exception;
}
