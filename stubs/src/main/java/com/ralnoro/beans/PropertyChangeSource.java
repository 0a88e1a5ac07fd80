// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.beans;

/** Marks a model whose property changes can be listened to. */
public interface PropertyChangeSource
{
}
