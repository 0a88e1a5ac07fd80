// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.dataselectors.dataitems;

/** What a node of a data item tree shows: id, label, description, images, category and state. */
public class DataItemTreeNodeInfo
{
	private final String id;
	private final String label;
	private String description;
	private boolean branch;
	private boolean expanded;
	private boolean enabled = true;
	private String defaultImage;
	private String disabledImage;
	private String category;

	public DataItemTreeNodeInfo( String id, String label, String description )
	{
		this.id = id;
		this.label = label;
		this.description = description;
	}

	public DataItemTreeNodeInfo( String id, String label, String description, boolean branch, boolean expanded )
	{
		this( id, label, description );
		this.branch = branch;
		this.expanded = expanded;
	}

	public void setExpanded( boolean expanded ) { this.expanded = expanded; }

	public void setEnabled( boolean enabled ) { this.enabled = enabled; }

	public void setDefaultImage( String image ) { defaultImage = image; }

	public void setDisabledImage( String image ) { disabledImage = image; }

	public void setCategory( String category ) { this.category = category; }

	public void setItemDescription( String description ) { this.description = description; }

	public String getId() { return id; }

	public String getLabel() { return label; }

	public String getDescription() { return description; }

	public boolean isEnabled() { return enabled; }

	public String toString() { return label; }
}
