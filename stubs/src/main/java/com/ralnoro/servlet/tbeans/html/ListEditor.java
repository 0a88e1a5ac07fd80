// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.html;

import com.ralnoro.servlet.tbeans.BaseCompositeTransformation;
import com.ralnoro.servlet.tbeans.form.html.ListBox;

import javax.swing.DefaultListModel;

public class ListEditor extends BaseCompositeTransformation
{
	private String preDeleteTrigger;

	public ListEditor()
	{
		setComponent("LISTEDITOR_LIST", new ListBox());
	}

	public void setModel(DefaultListModel model)
	{
		((ListBox)getComponent("LISTEDITOR_LIST")).setModel(model);
	}

	public void setPreDeleteTrigger(String preDeleteTrigger)
	{
		this.preDeleteTrigger = preDeleteTrigger;
	}
}
