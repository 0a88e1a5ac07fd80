// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.remotefileselector2;

import com.ralnoro.servlet.tbeans.BaseCompositeTransformation;

public class BaseRemoteFileToolBar extends BaseCompositeTransformation
{
}
