// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.graphics;

import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.components.GraphModel;
import com.ralnoro.graphics.components.GraphStyle;
import com.ralnoro.servlet.tbeans.BaseActionTransformation;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Base64;

import javax.imageio.ImageIO;

public class BaseGraph extends BaseActionTransformation
{
	private final Graph graph;
	private int width = 480;
	private int height = 360;

	protected BaseGraph(Graph graph)
	{
		this.graph = graph;
	}

	public Graph getGraph()
	{
		return graph;
	}

	public GraphModel getGraphModel()
	{
		return graph.getGraphModel();
	}

	public void applyGraphStyle(GraphStyle style)
	{
		graph.applyGraphStyle(style);
	}

	public byte[] getByteStream()
	{
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, width, height);
		graph.setSize(width, height);
		graph.doLayout();
		graph.paint(g);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try
		{
			ImageIO.write(image, "png", out);
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	public void write(PrintWriter out) throws IOException
	{
		if (isVisible())
		{
			out.print("<img id=\"" + escape(getId()) + "\" width=\"" + width + "\" height=\"" + height + "\" alt=\"\" src=\"data:image/png;base64,"
				+ Base64.getEncoder().encodeToString(getByteStream()) + "\">");
		}
	}
}
