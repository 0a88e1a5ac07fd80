// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.form.html;

import com.ralnoro.servlet.tbeans.form.BaseListBox;

public class ListBox extends BaseListBox
{
}
