// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.util.transforms;

public interface TransformInterface
{
	Object transform( Object source ) throws TransformException;
}
