// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models.graph;

import com.ralnoro.report.models.ReportElement;

public class Legend extends ReportElement
{
	private Fill background;
	private String border;
	private String borderColor;
	private String borderShadowColor;
	private Text labels;
	private String position;
	private String role;
	private Text title;
	private String titlePosition;
	private boolean outside = true;
	private boolean transparent;
	private boolean visible = true;
	private String chart;

	public Fill getBackground()
	{
		return background;
	}

	public String getBorder()
	{
		return border;
	}

	public String getBorderColor()
	{
		return borderColor;
	}

	public String getBorderShadowColor()
	{
		return borderShadowColor;
	}

	public Text getLabels()
	{
		return labels;
	}

	public String getPosition()
	{
		return position;
	}

	public void setPosition(String position)
	{
		this.position = position;
	}

	public String getRole()
	{
		return role;
	}

	public Text getTitle()
	{
		return title;
	}

	public void setTitle(Text title)
	{
		this.title = adopt(title);
	}

	public String getTitlePosition()
	{
		return titlePosition;
	}

	public boolean isOutside()
	{
		return outside;
	}

	public boolean isTransparent()
	{
		return transparent;
	}

	public boolean isVisible()
	{
		return visible;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	public void setChart(String chart)
	{
		this.chart = chart;
	}
}
