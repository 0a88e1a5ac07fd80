// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components;

import java.awt.Color;

public class DataElementStyles
{
	private static final Color[] PALETTE = {
		new Color(0x3366cc), new Color(0xdc3912), new Color(0xff9900), new Color(0x109618),
		new Color(0x990099), new Color(0x0099c6), new Color(0xdd4477), new Color(0x66aa00),
		new Color(0xb82e2e), new Color(0x316395), new Color(0x994499), new Color(0x22aa99) };

	private Color[] discreteFillColors = PALETTE.clone();
	private FillStyle[] fillStyles = new FillStyle[PALETTE.length];
	private StrokeLineStyle[] lineStyles = new StrokeLineStyle[PALETTE.length];
	private MarkerStyle[] markerStyles = new MarkerStyle[PALETTE.length];
	private LineStyle outlineLineStyle = new LineStyle();
	private Color contrastThreeStart = Color.red;
	private Color contrastThreeNeutral = Color.yellow;
	private Color contrastThreeEnd = Color.green;
	private Color contrastTwoStart = Color.white;
	private Color contrastTwoEnd = Color.blue;
	private Color fillThreeStart = new Color(0xdeebf7);
	private Color fillThreeNeutral = new Color(0x9ecae1);
	private Color fillThreeEnd = new Color(0x3182bd);
	private Color fillTwoStart = Color.white;
	private Color fillTwoEnd = new Color(0x3182bd);

	public DataElementStyles()
	{
		for (int i = 0; i < PALETTE.length; i++)
		{
			fillStyles[i] = new FillStyle(PALETTE[i]);
			lineStyles[i] = new StrokeLineStyle();
			lineStyles[i].setColor(PALETTE[i]);
			markerStyles[i] = new MarkerStyle(PALETTE[i]);
		}
	}

	// A copy a chart can change without changing the shared style.
	DataElementStyles(DataElementStyles other)
	{
		discreteFillColors = other.discreteFillColors.clone();
		fillStyles = new FillStyle[other.fillStyles.length];
		for (int i = 0; i < fillStyles.length; i++)
		{
			fillStyles[i] = other.fillStyles[i] == null ? null : new FillStyle(other.fillStyles[i].getSolidFillColor());
		}
		lineStyles = other.lineStyles.clone();
		markerStyles = other.markerStyles.clone();
		outlineLineStyle = other.outlineLineStyle;
		contrastThreeStart = other.contrastThreeStart;
		contrastThreeNeutral = other.contrastThreeNeutral;
		contrastThreeEnd = other.contrastThreeEnd;
		contrastTwoStart = other.contrastTwoStart;
		contrastTwoEnd = other.contrastTwoEnd;
		fillThreeStart = other.fillThreeStart;
		fillThreeNeutral = other.fillThreeNeutral;
		fillThreeEnd = other.fillThreeEnd;
		fillTwoStart = other.fillTwoStart;
		fillTwoEnd = other.fillTwoEnd;
	}

	public Color[] getDiscreteFillColors()
	{
		return discreteFillColors;
	}

	public void setDiscreteFillColors(Color[] colors)
	{
		discreteFillColors = colors;
		for (int i = 0; i < colors.length && i < fillStyles.length; i++)
		{
			fillStyles[i].setSolidFillColor(colors[i]);
		}
	}

	public FillStyle[] getFillStyles()
	{
		return fillStyles;
	}

	public StrokeLineStyle[] getLineStyles()
	{
		return lineStyles;
	}

	public MarkerStyle[] getMarkerStyles()
	{
		return markerStyles;
	}

	public void setMarkerStyles(MarkerStyle[] markerStyles)
	{
		this.markerStyles = markerStyles;
	}

	public LineStyle getOutlineLineStyle()
	{
		return outlineLineStyle;
	}

	// Color of series i, used by the renderers.
	public Color getColor(int i)
	{
		FillStyle f = fillStyles.length > 0 ? fillStyles[i % fillStyles.length] : null;
		Color c = f != null && f.getSolidFillColor() != null ? f.getSolidFillColor() : discreteFillColors[i % discreteFillColors.length];
		return c != null ? c : PALETTE[i % PALETTE.length];
	}

	private static Color alpha(Color c, int alpha)
	{
		return c == null ? null : new Color(c.getRed(), c.getGreen(), c.getBlue(), Math.max(0, Math.min(255, alpha)));
	}

	public void applyFillStylesAlpha(int alpha)
	{
		for (int i = 0; i < fillStyles.length; i++)
		{
			fillStyles[i].setSolidFillColor(alpha(fillStyles[i].getSolidFillColor(), alpha));
			discreteFillColors[i] = alpha(discreteFillColors[i], alpha);
		}
	}

	public void applyLineStylesAlpha(int alpha)
	{
		for (int i = 0; i < lineStyles.length; i++)
		{
			lineStyles[i].setColor(alpha(lineStyles[i].getColor(), alpha));
		}
	}

	public void applyMarkerStylesAlpha(int alpha)
	{
		for (int i = 0; i < markerStyles.length; i++)
		{
			markerStyles[i].setColor(alpha(markerStyles[i].getColor(), alpha));
		}
	}

	public Color getContinuousContrastThreeColorStartColor() { return contrastThreeStart; }
	public void setContinuousContrastThreeColorStartColor(Color c) { contrastThreeStart = c; }
	public Color getContinuousContrastThreeColorNeutralColor() { return contrastThreeNeutral; }
	public void setContinuousContrastThreeColorNeutralColor(Color c) { contrastThreeNeutral = c; }
	public Color getContinuousContrastThreeColorEndColor() { return contrastThreeEnd; }
	public void setContinuousContrastThreeColorEndColor(Color c) { contrastThreeEnd = c; }
	public Color getContinuousContrastTwoColorStartColor() { return contrastTwoStart; }
	public void setContinuousContrastTwoColorStartColor(Color c) { contrastTwoStart = c; }
	public Color getContinuousContrastTwoColorEndColor() { return contrastTwoEnd; }
	public void setContinuousContrastTwoColorEndColor(Color c) { contrastTwoEnd = c; }
	public Color getContinuousFillThreeColorStartColor() { return fillThreeStart; }
	public void setContinuousFillThreeColorStartColor(Color c) { fillThreeStart = c; }
	public Color getContinuousFillThreeColorNeutralColor() { return fillThreeNeutral; }
	public void setContinuousFillThreeColorNeutralColor(Color c) { fillThreeNeutral = c; }
	public Color getContinuousFillThreeColorEndColor() { return fillThreeEnd; }
	public void setContinuousFillThreeColorEndColor(Color c) { fillThreeEnd = c; }
	public Color getContinuousFillTwoColorStartColor() { return fillTwoStart; }
	public void setContinuousFillTwoColorStartColor(Color c) { fillTwoStart = c; }
	public Color getContinuousFillTwoColorEndColor() { return fillTwoEnd; }
	public void setContinuousFillTwoColorEndColor(Color c) { fillTwoEnd = c; }

	private FillStyle[] errorFillStyles = { new FillStyle(Color.gray) };
	private FillStyle upperThresholdFillStyle = new FillStyle(Color.red);
	private FillStyle lowerThresholdFillStyle = new FillStyle(Color.blue);

	public void setFillStyles(FillStyle[] fillStyles)
	{
		this.fillStyles = fillStyles;
		for (int i = 0; i < fillStyles.length && i < discreteFillColors.length; i++)
		{
			if (fillStyles[i] != null && fillStyles[i].getSolidFillColor() != null)
			{
				discreteFillColors[i] = fillStyles[i].getSolidFillColor();
			}
		}
	}

	public void setLineStyles(StrokeLineStyle[] lineStyles)
	{
		this.lineStyles = lineStyles;
	}

	public FillStyle[] getErrorFillStyles()
	{
		return errorFillStyles;
	}

	public FillStyle getUpperThresholdFillStyle()
	{
		return upperThresholdFillStyle;
	}

	public FillStyle getLowerThresholdFillStyle()
	{
		return lowerThresholdFillStyle;
	}
}
