// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.actionprovider;

public interface HttpActionProviderViewInterface
{
	HttpActionProvider getActionProvider();
}
