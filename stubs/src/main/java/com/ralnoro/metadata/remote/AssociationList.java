// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.metadata.remote;

import java.util.Vector;

public class AssociationList extends Vector
{
}
