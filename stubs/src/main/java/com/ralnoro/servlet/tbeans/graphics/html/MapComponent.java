// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.graphics.html;

import com.ralnoro.servlet.tbeans.BaseActionTransformation;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Base64;
import java.util.Map;

import javax.imageio.ImageIO;

public class MapComponent extends BaseActionTransformation
{
	public static final int FILTER = 3;
	public static final int COLLAPSE = 4;

	private String mapServer;
	private String mapService;
	private Map layerToFieldMap;
	private Map levelToLayerMap;
	private String renderAlgorithm;
	private String colorScheme;
	private int numberBreaks = 5;
	private boolean useJoin;

	public void setConnectionProperties(String server, String domain, String userName, String password)
	{
		mapServer = server;
	}

	public void setMapService(String mapService)
	{
		this.mapService = mapService;
	}

	public void setLayerToFieldMap(Map map)
	{
		layerToFieldMap = map;
	}

	public void setLevelToLayerMap(Map map)
	{
		levelToLayerMap = map;
	}

	public void setRenderAlgorithm(String renderAlgorithm)
	{
		this.renderAlgorithm = renderAlgorithm;
	}

	public void setColorScheme(String colorScheme)
	{
		this.colorScheme = colorScheme;
	}

	public void setNumberBreaks(int numberBreaks)
	{
		this.numberBreaks = numberBreaks;
	}

	public void setUseJoin(boolean useJoin)
	{
		this.useJoin = useJoin;
	}

	public void performAction()
	{
	}

	private byte[] picture(int width, int height, String text)
	{
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(225, 235, 245));
		g.fillRect(0, 0, width, height);
		g.setColor(Color.DARK_GRAY);
		g.drawRect(0, 0, width - 1, height - 1);
		g.drawString(text == null ? "" : text, 10, 20);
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

	public byte[] getMapImageMimeData()
	{
		return picture(480, 360, mapService);
	}

	public byte[] getLegendImageMimeData()
	{
		return picture(160, 120, colorScheme);
	}

	public void write(PrintWriter out) throws IOException
	{
		if (isVisible())
		{
			out.print("<img id=\"" + escape(getId()) + "\" alt=\"\" src=\"data:image/png;base64," + Base64.getEncoder().encodeToString(getMapImageMimeData()) + "\">");
		}
	}
}
