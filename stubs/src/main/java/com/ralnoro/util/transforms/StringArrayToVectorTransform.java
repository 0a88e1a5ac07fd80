// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.util.transforms;

import java.util.Arrays;
import java.util.Vector;

public class StringArrayToVectorTransform implements TransformInterface
{
	public Object transform( Object source )
	{
		if ( source == null ) return new Vector();
		return new Vector( Arrays.asList( (String[]) source ) );
	}
}
