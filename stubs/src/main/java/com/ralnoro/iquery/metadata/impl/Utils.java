// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.iquery.metadata.impl;

import java.util.List;

import com.ralnoro.iquery.metadata.business.BusinessModel;

public class Utils
{
	public static List filterObjects( BusinessModel model, boolean withBase, Class type )
	{
		return model.getObjects( withBase, type );
	}
}
