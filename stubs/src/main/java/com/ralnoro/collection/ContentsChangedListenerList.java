// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.collection;

import java.util.ArrayList;

/** Listeners to tell about content changes. */
public class ContentsChangedListenerList extends ArrayList
{
}
