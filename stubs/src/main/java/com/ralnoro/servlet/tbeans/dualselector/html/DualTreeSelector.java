// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.dualselector.html;

import com.ralnoro.servlet.tbeans.BaseCompositeTransformation;
import com.ralnoro.servlet.tbeans.html.Button;
import com.ralnoro.servlet.tbeans.html.Label;
import com.ralnoro.servlet.tbeans.html.TreeView;

import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.tree.TreeModel;

public class DualTreeSelector extends BaseCompositeTransformation
{
	private String targetNode;
	private String postTargetTrigger;
	private String imageLocation;
	private boolean staticSourceAllowed;
	private boolean multipleSelections;
	private boolean targetDuplicateAllowed;

	public DualTreeSelector()
	{
		initializeSelector();
	}

	public void initializeSelector()
	{
		String[] trees = {"DUALSELECTOR_SOURCE", "DUALSELECTOR_TARGET"};
		for (int i = 0; i < trees.length; i++)
		{
			if (getComponent(trees[i]) == null)
			{
				TreeView t = new TreeView();
				t.setId(getId() + "_" + trees[i]);
				setComponent(trees[i], t);
			}
			if (getComponent(trees[i] + "_LABEL") == null)
			{
				setComponent(trees[i] + "_LABEL", new Label());
			}
		}
		String[] buttons = {"DUALSELECTOR_LEFT_BUTTON", "DUALSELECTOR_RIGHT_BUTTON", "DUALSELECTOR_UP_BUTTON", "DUALSELECTOR_DOWN_BUTTON"};
		for (int i = 0; i < buttons.length; i++)
		{
			if (getComponent(buttons[i]) == null)
			{
				setComponent(buttons[i], new Button());
			}
		}
	}

	/* The trees take the selector's id: "<id>_source" and "<id>_target" (the page's script finds the source tree by it). */
	public void setId(String id)
	{
		super.setId(id);
		((TreeView)getComponent("DUALSELECTOR_SOURCE")).setId(id + "_source");
		((TreeView)getComponent("DUALSELECTOR_TARGET")).setId(id + "_target");
	}

	/* The Add To and Remove buttons do what the selector's menu entries (which the program builds around the buttons' own
	   handlers) do: the entry that adds to the target node, and the entry named as the button. Set for the writing only. */
	public void write(PrintWriter out) throws IOException
	{
		Button add = (Button)getComponent("DUALSELECTOR_RIGHT_BUTTON");
		Button remove = (Button)getComponent("DUALSELECTOR_LEFT_BUTTON");
		String addClick = add.getOnClick();
		String removeClick = remove.getOnClick();
		String entries = "var a=document.getElementById('" + getId() + "').querySelectorAll('.menu a[onclick]');for(var i=0;i<a.length;i++)if(";
		if (addClick == null)
		{
			add.setOnClick(entries + "a[i].getAttribute('onclick').indexOf(\"'" + targetNode + "'\")>0){a[i].onclick();break;}");
		}
		if (removeClick == null)
		{
			remove.setOnClick(entries + "a[i].textContent==this.textContent){a[i].onclick();break;}");
		}
		super.write(out);
		add.setOnClick(addClick);
		remove.setOnClick(removeClick);
	}

	public void setModel(TreeModel model)
	{
		((TreeView)getComponent("DUALSELECTOR_SOURCE")).setModel(model);
	}

	public void setTargetModel(TreeModel model)
	{
		((TreeView)getComponent("DUALSELECTOR_TARGET")).setModel(model);
	}

	public void setTargetNode(String targetNode)
	{
		this.targetNode = targetNode;
	}

	public void setPostTargetTrigger(String postTargetTrigger)
	{
		this.postTargetTrigger = postTargetTrigger;
	}

	public void setImageLocation(String imageLocation)
	{
		this.imageLocation = imageLocation;
	}

	public void setStaticSourceAllowed(boolean staticSourceAllowed)
	{
		this.staticSourceAllowed = staticSourceAllowed;
	}

	public void setMultipleSelections(boolean multipleSelections)
	{
		this.multipleSelections = multipleSelections;
	}

	public void setTargetDuplicateAllowed(boolean targetDuplicateAllowed)
	{
		this.targetDuplicateAllowed = targetDuplicateAllowed;
	}
}
