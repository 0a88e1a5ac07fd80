// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.html;

import com.ralnoro.servlet.tbeans.BaseLabel;

public class Label extends BaseLabel
{
}
