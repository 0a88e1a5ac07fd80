// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.dualselector.html;

import com.ralnoro.servlet.tbeans.BaseCompositeTransformation;
import com.ralnoro.servlet.tbeans.html.Button;
import com.ralnoro.servlet.tbeans.html.Label;
import com.ralnoro.servlet.tbeans.html.TreeView;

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
