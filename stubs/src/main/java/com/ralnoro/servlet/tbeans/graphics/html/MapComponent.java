// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.graphics.html;

import com.ralnoro.servlet.tbeans.BaseActionTransformation;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.swing.models.OLAPTableModelAdapter;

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
	// The data the map shows (set by its composite): one shaded area per row member, darker for larger values.
	OLAPDataSetInterface model;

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
		if (model != null && width >= 480)
		{
			areas(g, width, height);
		}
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

	private void areas(Graphics2D g, int width, int height)
	{
		OLAPTableModelAdapter table = new OLAPTableModelAdapter(model);
		int rows = table.getRowCount();
		if (rows == 0 || table.getColumnCount() == 0)
		{
			return;
		}
		double max = 0;
		for (int r = 0; r < rows; r++)
		{
			Object v = table.getValueAt(r, 0);
			max = Math.max(max, v instanceof Number ? ((Number)v).doubleValue() : 0);
		}
		int columns = (int)Math.ceil(Math.sqrt(rows));
		int w = (width - 20) / columns;
		int h = (height - 40) / ((rows + columns - 1) / columns);
		for (int r = 0; r < rows; r++)
		{
			Object v = table.getValueAt(r, 0);
			double share = max > 0 && v instanceof Number ? ((Number)v).doubleValue() / max : 0;
			int x = 10 + (r % columns) * w;
			int y = 30 + (r / columns) * h;
			g.setColor(new Color((int)(220 - 180 * share), (int)(240 - 100 * share), (int)(220 - 180 * share)));
			g.fillRect(x, y, w - 6, h - 6);
			g.setColor(Color.DARK_GRAY);
			g.drawRect(x, y, w - 6, h - 6);
			g.drawString(table.getRowName(r) + ": " + (v == null ? "" : v), x + 6, y + 16);
		}
		table.setModel(null);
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
