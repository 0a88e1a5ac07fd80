/*
 * Turns a report's graph description into settings on a live graph component: scheme styles, an
 * inline size, titles, axes, legends, walls and the variables bound to query columns. Style values
 * arrive either as string properties in a PropertyBag or as typed getters on report objects such
 * as Line, Fill, Text and Marker, and each setter pair funnels both forms into one private method.
 * Colour names are resolved through ReportUtils, and textual enum values are mapped to the integer
 * codes the graph components expect. Lengths are parsed by the nested GraphLength, with
 * percentages scaled against the static height. That height is set by readInlineStyle, so that
 * call has to come before the style setters for percentage sizes to resolve against the graph's
 * real height.
 */
package com.ralnoro.swing.visuals.dataexplorer;

import com.ralnoro.MissingValues;
import com.ralnoro.collection.PropertyBag;
import com.ralnoro.graphics.components.AdvancedTextStyle;
import com.ralnoro.graphics.components.AnalysisVariable;
import com.ralnoro.graphics.components.AnalysisVariableList;
import com.ralnoro.graphics.components.AxisModel;
import com.ralnoro.graphics.components.AxisWallModel;
import com.ralnoro.graphics.components.ClassificationVariable;
import com.ralnoro.graphics.components.ClassificationVariableList;
import com.ralnoro.graphics.components.DataElementStyles;
import com.ralnoro.graphics.components.FillStyle;
import com.ralnoro.graphics.components.GraphMatrixAxisModel;
import com.ralnoro.graphics.components.GraphModel;
import com.ralnoro.graphics.components.GraphStyle;
import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.MarkerStyle;
import com.ralnoro.graphics.components.PlotVariable;
import com.ralnoro.graphics.components.PlotVariableList;
import com.ralnoro.graphics.components.ReferenceLineModel;
import com.ralnoro.graphics.components.ShadowStyle;
import com.ralnoro.graphics.components.StrokeLineStyle;
import com.ralnoro.graphics.components.TextStyle;
import com.ralnoro.graphics.components.TickStyle;
import com.ralnoro.graphics.components.Variable;
import com.ralnoro.graphics.util.NumericFormat;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.measures.BaseLength;
import com.ralnoro.report.models.ReportUtils;
import com.ralnoro.report.models.Scheme;
import com.ralnoro.report.models.Style;
import com.ralnoro.report.models.data.IQData;
import com.ralnoro.report.models.graph.Axis;
import com.ralnoro.report.models.graph.AxisReference;
import com.ralnoro.report.models.graph.ChartData;
import com.ralnoro.report.models.graph.Fill;
import com.ralnoro.report.models.graph.Graph;
import com.ralnoro.report.models.graph.Legend;
import com.ralnoro.report.models.graph.Line;
import com.ralnoro.report.models.graph.Marker;
import com.ralnoro.report.models.graph.Role;
import com.ralnoro.report.models.graph.Text;
import com.ralnoro.report.models.graph.TextIndex;
import com.ralnoro.report.models.graph.TitleList;
import com.ralnoro.report.models.graph.Wall;
import com.ralnoro.report.models.graph.Walls;
import com.ralnoro.report.models.text.StringData;
import com.ralnoro.storage.iquery.BusinessQueryToTableModelAdapter;
import com.ralnoro.visuals.Resources;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import javax.swing.ImageIcon;
import javax.swing.table.TableModel;

/**
 * Base class providing functionality to convert the value bean representation of a graph 
 * to the graph object hierarchy.
 */
abstract class GraphAdapter {
	
	/**
	 * Scratch slot shared by every static setter: each colour lookup assigns into it and reads it
	 * straight back in the same condition, so no value is meant to survive between calls.
	 */
	private static Color awtColor;
       /**
        * Number of numbered data styles read from a scheme ("GraphDataStyle1" to
        * "GraphDataStyle12", and the same for "GraphDataItem"); the data-element style arrays must
        * hold at least this many entries.
        */
       private static int GRAPHSTYLES = 12;

	public static final double DEFAULT_PRINT_DPI_SCALE = 1.5625;
	public static final String DEFAULT_PRINT_ANTI_ALIASING = "false";
	public static final String STYLE_DPI_SCALE_KEY = "style:dpiScale";
	public static final String STYLE_ANTI_ALIAS_KEY = "style:antiAlias";
	
	/**
	 * Finds, for the first chart data entry whose data name matches an IQData entry in the report,
	 * a table model over that entry's first business query. Chart data entries are tried in list
	 * order, and the first match returns. If nothing matches, the result is null.
	 */
	protected static TableModel createTableModelAdapter(Graph graph) {
	    List chartDataElementList = graph.getChartDataList().getChartDataElementList();
	    for (Iterator i = chartDataElementList.iterator(); i.hasNext();) {
	        ChartData chartData = (ChartData) i.next();
	        // A MetadataException while reading one chart data entry is ignored, and the search
	        // moves on to the next entry.
	        try {
	            List iqDataList = graph.getSASReport().getData().getIQDataList(); 
	            for (int index = 0; index < iqDataList.size(); index++) {
	                IQData iqData = (IQData) iqDataList.get(index);
	                if (iqData.getName().equals(chartData.getDataName())) {
	                    // Only the first business query of the matching IQData entry is used.
	                    BusinessQuery businessQuery = iqData.getBusinessQuery(0);
	                    BusinessQueryToTableModelAdapter tableModelAdapter = new BusinessQueryToTableModelAdapter(businessQuery);
	                    // The adapter hands back raw, unformatted values and computes the true row
	                    // count, so callers see the underlying numbers rather than display
	                    // strings.
	                    tableModelAdapter.setFormattedDataReturned(false);
	                    tableModelAdapter.setTrueRowCountCalculated(true);
	                    return tableModelAdapter;
	                }
	            }
	        } catch (MetadataException e) {}
	    }
	    // Reached when there are no chart data entries or none names an IQData entry in the
	    // report.
	    return null;
	}

	/**
	 * Copies the graph title into the component's first title, but only when the first rich-text
	 * element of the title span is plain StringData; any other element type, or an empty list,
	 * leaves the title untouched.
	 */
	protected static void setTitle(Graph graph, com.ralnoro.graphics.components.Graph g) {
	    TitleList titleList = graph.getTitleList();
	    if (titleList != null) {
	        List richTextElementList = titleList.getSpan().getRichTextElements();
	        if (!richTextElementList.isEmpty()) {
	            Object object = richTextElementList.get(0);
	            if (object instanceof StringData) {
	                StringData stringData = (StringData) object;
	                String text = stringData.getText();
	                g.getTitle1().setText(text);
	            }
	        }
	    }
	}
	
	/**
	 * Builds a fresh GraphStyle from the first scheme in the list and applies it to the component
	 * at the end. Named sub-styles (fills, lines, markers, text, colour ramps, numbered data
	 * styles) are looked up by context name, and each one that exists overrides the matching part
	 * of the default GraphStyle. Any failure while reading, including a missing scheme, a bad
	 * number or a short style array, returns early, and then nothing is applied at all.
	 */
	protected static void readSchemeList(List schemeList, com.ralnoro.graphics.components.Graph g) {
		GraphStyle graphStyle = new GraphStyle();
		DataElementStyles dataElementStyles = graphStyle.getDataElementStyles();		
		
		// Stays 0, and setTextStyle only scales font sizes when the factor is above 0, so scheme
		// text keeps its declared size.
		double textScale = 0d;
		
		try {
			// Only the first scheme, and within it only its first named style, are read; further
			// entries are ignored.
			Scheme scheme = (Scheme) schemeList.get(0);
			scheme.getEffectiveStyle("Graph");
			
			List names = scheme.getStyleNames();
			String name = (String) names.get(0);
			Style styles = scheme.getStyle(name);
			String chartTransparency = styles.getProperty("chartTransparency");
			String wallTransparency = styles.getProperty("wallTransparency");
			String legendTransparency = styles.getProperty("legendTransparency");
			
			int chartAlpha = -1;
			double wallAlpha = 0d;
			double legendAlpha = 0d;
			
			// Transparency is turned into an alpha for the whole chart, e.g. "0.4" gives (1 - 0.4)
			// * 255 = 153; -1 marks "not given" so that no alpha is applied later.
			if (chartTransparency != null) {
				chartAlpha = (int) ((1 - new Double(chartTransparency).doubleValue()) * 255);
			}
			// Wall and legend transparencies stay fractions and are passed to setFillStyle, where
			// newColor scales the fill colour's alpha by (1 - transparency).
			if (wallTransparency != null) {
				wallAlpha = Double.parseDouble(wallTransparency);
			}
			if (legendTransparency != null) {
				legendAlpha = Double.parseDouble(legendTransparency);
			}
			
			List styleList = styles.getStyleList();

	    	// Without sub-styles, nothing is overridden and the default GraphStyle is applied as
	    	// is.
	    	if (styleList != null && !styleList.isEmpty()) {
	    		PropertyBag backFill = getPropertyBag(styleList, "BackFill");
	    		PropertyBag floorFill = getPropertyBag(styleList, "FloorFill");
	    		PropertyBag wallFill = getPropertyBag(styleList, "WallFill");
	    		PropertyBag legendFill = getPropertyBag(styleList, "LegendFill");
	    		
	    		PropertyBag lines = getPropertyBag(styleList, "Lines");
	    		PropertyBag marker = getPropertyBag(styleList, "Marker");
	    		PropertyBag axisLines = getPropertyBag(styleList, "AxisLines");
	    		PropertyBag borderLines = getPropertyBag(styleList, "BorderLines");
	    		PropertyBag gridLines = getPropertyBag(styleList, "GridLines");
	    		PropertyBag outlines = getPropertyBag(styleList, "Outlines");	
	    		
	    		PropertyBag labelText = getPropertyBag(styleList, "LabelText");
	    		PropertyBag valueText = getPropertyBag(styleList, "ValueText");
	    		PropertyBag titleText = getPropertyBag(styleList, "TitleText");
	    		
	    		PropertyBag dropshadow = getPropertyBag(styleList, "DropShadow");
	    		
	    		PropertyBag twoColorRamp = getPropertyBag(styleList, "TwoColorRamp");
	    		PropertyBag threeColorRamp = getPropertyBag(styleList, "ThreeColorRamp");
	    		PropertyBag twoColorAltRamp = getPropertyBag(styleList, "TwoColorAltRamp");
	    		PropertyBag threeColorAltRamp = getPropertyBag(styleList, "ThreeColorAltRamp");
		
	    		// Known background file names are rewritten, ignoring case, to bundled resource
	    		// paths before the fill is built; any other name stays as given, and setFillStyle
	    		// then tries it as a resource and after that as a file on disk.
	    		if (backFill != null) {
	    			//Map default SAS background images to the bundled resource paths
	    			String backFillFileName = (String) backFill.get("fillFile", null);
	    			if (backFillFileName != null) {
	    				if (backFillFileName.equalsIgnoreCase("Astro.jpg")) 
	    					backFill.set("fillFile", "res/astronomy.jpg");
	    				else if (backFillFileName.equalsIgnoreCase("Curve.jpg"))
	    					backFill.set("fillFile", "res/curve.jpg");
	    				else if (backFillFileName.equalsIgnoreCase("Educate.gif"))
	    					backFill.set("fillFile", "res/education.gif");
	    				else if (backFillFileName.equalsIgnoreCase("Gears.gif"))
	    					backFill.set("fillFile", "res/gears.gif");
	    				else if (backFillFileName.equalsIgnoreCase("Magnify.gif"))
	    					backFill.set("fillFile", "res/magnify.gif");
	    				else if (backFillFileName.equalsIgnoreCase("RSVP.jpg"))
	    					backFill.set("fillFile", "res/rsvp.jpg");
	    				else if (backFillFileName.equalsIgnoreCase("Science.gif"))
	    					backFill.set("fillFile", "res/science.gif");
	    				else if (backFillFileName.equalsIgnoreCase("Torn.gif"))
	    					backFill.set("fillFile", "res/torn.gif");
	    				else if (backFillFileName.equalsIgnoreCase("BlkPrint.gif"))
	    					backFill.set("fillFile", "res/Tile_Blockprint.gif");
	    				else if (backFillFileName.equalsIgnoreCase("Electron.gif"))
	    					backFill.set("fillFile", "res/Tile_Electronics.gif");
	    				else if (backFillFileName.equalsIgnoreCase("MoneyLg.gif"))
	    					backFill.set("fillFile", "res/Tile_Money.gif");
	    				else if (backFillFileName.equalsIgnoreCase("Sketch.jpg"))
	    					backFill.set("fillFile", "res/Tile_Sketch.jpg");
	    				else if (backFillFileName.equalsIgnoreCase("Waterclr.jpg"))
	    					backFill.set("fillFile", "res/Tile_Watercolor.jpg");
	    			}
	    			// Background and floor fills take no extra transparency; only the wall and
	    			// legend fills use the scheme-level values read above.
	    			setFillStyle(graphStyle.getBackgroundFillStyle(), backFill, 0d);
	    		}
	    		
	    		if (floorFill != null) 
	    			setFillStyle(graphStyle.getFloorFillStyle(), floorFill, 0d);
	    			    		
	    		// The wall fill colour's alpha is reduced by wallTransparency, e.g. 0.5 halves an
	    		// opaque 255 to 127.
	    		if (wallFill != null) 
	    			setFillStyle(graphStyle.getWallFillStyle(), wallFill, wallAlpha);
	    		
	    		if (legendFill != null) 
	    			setFillStyle(graphStyle.getLegendBackgroundFillStyle(), legendFill, legendAlpha);
	    		
	    		// The single "Lines" sub-style is copied onto every data line style; the numbered
	    		// data styles below can then override individual entries.
	    		if (lines != null) {
	    			StrokeLineStyle[] strokeLineStyles = dataElementStyles.getLineStyles();
	    			for (int j = 0; j < strokeLineStyles.length; j++) {
	    				setLineStyle(strokeLineStyles[j], lines);
	    			}
	    		}
	    		
	    		// Likewise, "Marker" first sets every marker style, before the per-series styles
	    		// are applied.
	    		if (marker != null) {
	    			MarkerStyle[] markerStyles = dataElementStyles.getMarkerStyles();
	    			for (int j = 0; j < markerStyles.length; j++) {
	    				setMarkerStyle(markerStyles[j], marker);
	    			}
	    		}
	    		
	    		// One "AxisLines" sub-style drives the major tick line, the minor tick line and
	    		// the axis line together.
	    		if (axisLines != null) {
	    			setLineStyle(graphStyle.getMajorTickStyle().getLineStyle(), axisLines);
	    			setLineStyle(graphStyle.getMinorTickStyle().getLineStyle(), axisLines);
	    			setStrokeLineStyle(graphStyle.getAxisLineStyle(), axisLines);
	    		}
	    		
	    		if (borderLines != null)
	    			setLineStyle(graphStyle.getFrameLineStyle(), borderLines);

	    		if (gridLines != null) 
	    			setStrokeLineStyle(graphStyle.getGridLineStyle(), gridLines);
	    		
	    		if (outlines != null) 	    			
	    			setLineStyle(dataElementStyles.getOutlineLineStyle(), outlines);
	    		
	    		//Text Styles
	    		if (labelText != null)
	    			setTextStyle(graphStyle.getLabelTextStyle(), labelText, textScale);
	    		
	    		// Value text styles both the data labels and the axis value text.
	    		if (valueText != null) {
	    			setTextStyle(graphStyle.getDataLabelTextStyle(), valueText, textScale);
	    			setTextStyle(graphStyle.getValueTextStyle(), valueText, textScale);
	    		}
	    		
	    		if (titleText != null) 
	    			setTextStyle(graphStyle.getTitle1TextStyle(), titleText, textScale);
	    		
	    		
	    		// Each colour ramp is applied only when all of its endpoint colours (and the
	    		// neutral colour for three-colour ramps) are present; after that, each colour is
	    		// set only if its name resolves.
	    		if (twoColorRamp != null) {    			
	    			String colorStart = (String) twoColorRamp.get("fillGradientStartColor", null);
	    			String colorEnd = (String) twoColorRamp.get("fillGradientEndColor", null);
	    			
	    			if ((colorStart != null && colorEnd != null)) {
	    				if ((awtColor = ReportUtils.getColorForName(colorStart)) != null)  
		    				dataElementStyles.setContinuousFillTwoColorStartColor(awtColor);
	    				if ((awtColor = ReportUtils.getColorForName(colorEnd)) != null)  
		    				dataElementStyles.setContinuousFillTwoColorEndColor(awtColor);
	    			}    			
	    		}
	    		
	    		if (threeColorRamp != null) {    			
	    			String colorStart = (String) threeColorRamp.get("fillGradientStartColor", null);
	    			String colorNeutral = (String) threeColorRamp.get("fillGradientNeutralColor", null);
	    			String colorEnd = (String) threeColorRamp.get("fillGradientEndColor", null);
	    			
	    			if ((colorStart != null && colorNeutral != null && colorEnd != null)) {
	    				if ((awtColor = ReportUtils.getColorForName(colorStart)) != null)  
		    				dataElementStyles.setContinuousFillThreeColorStartColor(awtColor);
	    				if ((awtColor = ReportUtils.getColorForName(colorNeutral)) != null)  
		    				dataElementStyles.setContinuousFillThreeColorNeutralColor(awtColor);
	    				if ((awtColor = ReportUtils.getColorForName(colorEnd)) != null)  
		    				dataElementStyles.setContinuousFillThreeColorEndColor(awtColor);
	    			}    			
	    		}
	    		
	    		if (twoColorAltRamp != null) {    			
	    			String colorStart = (String) twoColorAltRamp.get("fillGradientStartColor", null);
	    			String colorEnd = (String) twoColorAltRamp.get("fillGradientEndColor", null);
	    			
	    			if ((colorStart != null && colorEnd != null)) {
	    				if ((awtColor = ReportUtils.getColorForName(colorStart)) != null)  
		    				dataElementStyles.setContinuousContrastTwoColorStartColor(awtColor);
	    				if ((awtColor = ReportUtils.getColorForName(colorEnd)) != null)  
		    				dataElementStyles.setContinuousContrastTwoColorEndColor(awtColor);
	    			}    			
	    		}
	    		
	    		if (threeColorAltRamp != null) {    			
	    			String colorStart = (String) threeColorAltRamp.get("fillGradientStartColor", null);
	    			String colorNeutral = (String) threeColorAltRamp.get("fillGradientNeutralColor", null);
	    			String colorEnd = (String) threeColorAltRamp.get("fillGradientEndColor", null);
	    			
	    			if ((colorStart != null && colorNeutral != null && colorEnd != null)) {
	    				if ((awtColor = ReportUtils.getColorForName(colorStart)) != null)  
		    				dataElementStyles.setContinuousContrastThreeColorStartColor(awtColor);
	    				if ((awtColor = ReportUtils.getColorForName(colorNeutral)) != null)  
		    				dataElementStyles.setContinuousContrastThreeColorNeutralColor(awtColor);
	    				if ((awtColor = ReportUtils.getColorForName(colorEnd)) != null)  
		    				dataElementStyles.setContinuousContrastThreeColorEndColor(awtColor);
	    			}    			
	    		}
	    		
	    		if (dropshadow!= null) {       	
	    			String shadowColor = (String) dropshadow.get("shadowColor", null);
	    			String softness = (String) dropshadow.get("softness", null);
	    			String transparency = (String) dropshadow.get("transparency", null);
	    			String offsetX = (String) dropshadow.get("xOffset", null);
	    			String offsetY = (String) dropshadow.get("yOffset", null);
	    			
	    			ShadowStyle shadow = new ShadowStyle();
	    			if (shadowColor != null && (awtColor = ReportUtils.getColorForName(shadowColor)) != null)
	    				shadow.setColor(awtColor);
	    			if (softness != null)
	    				shadow.setSoftness(new Double(softness).doubleValue());
	    			if (offsetX != null)
	    				shadow.setOffsetX(new GraphLength(offsetX, height));
	    			if (offsetY != null)
	    				shadow.setOffsetY(new GraphLength(offsetY, height));
		    	}
	    		
	    		// These arrays are edited in place by index, so series i of the data styles maps
	    		// to "GraphDataStyle" i+1.
	    		FillStyle[] fillStyles = dataElementStyles.getFillStyles();
	    		StrokeLineStyle[] strokeLineStyles = dataElementStyles.getLineStyles();
	    		MarkerStyle[] markerStyles = dataElementStyles.getMarkerStyles();
	    		Color[] discreteFillColors = dataElementStyles.getDiscreteFillColors();
	    		int index = 0;
	    		
	    		// Marker styles are copied into a new array that is edited and then written back
	    		// with setMarkerStyles; the copy needs at least GRAPHSTYLES source entries, or the
	    		// exception ends the method through the outer catch.
	    		MarkerStyle[] gdsMarkerStyles = new MarkerStyle[GRAPHSTYLES];
	    		System.arraycopy(markerStyles, 0, gdsMarkerStyles, 0, GRAPHSTYLES);
	    		
	    		// index counts the numbered styles found, and the loop stops once that count
	    		// reaches the number of sub-styles, since no more matches can exist; e.g. with 14
	    		// sub-styles of which 3 are numbered, all 12 slots are still checked.
	    		for (int i = 0; i < GRAPHSTYLES && index < styleList.size(); i++) {
	    			marker = getPropertyBag(styleList, "GraphDataStyle" + (i+1));
	    			if (marker != null) {
	    				index++;
	    				String markerColor = (String) marker.get("color", null);
	    				String altColor = (String) marker.get("altColor", null);
	    				// The generic "color" key seeds the fill, marker, line and discrete fill
	    				// colour of series i in one step.
	    				if (markerColor != null && (awtColor = ReportUtils.getColorForName(markerColor)) != null) {
	    					fillStyles[i].setSolidFillColor(awtColor);
	    					gdsMarkerStyles[i].setColor(awtColor);
	    					strokeLineStyles[i].setColor(awtColor);
	    					discreteFillColors[i] = awtColor;
	    				}
	    				
	    				// These run after the generic colour, so a specific fillColor, lineColor
	    				// or markerColor in the same sub-style takes precedence over "color".
	    				setFillStyle(fillStyles[i], marker, 0d);
	    				setStrokeLineStyle(strokeLineStyles[i], marker);
	    				setMarkerStyle(gdsMarkerStyles[i], marker);
	    			}
	    		}
	    		// The "GraphDataItem" styles adjust only the line and marker of a series, never
	    		// its fill, and run after the data styles so they override them.
	    		for (int i = 0, gdi = 0; i < GRAPHSTYLES && gdi < styleList.size(); i++) {
	    			marker = getPropertyBag(styleList, "GraphDataItem" + (i + 1));
	    			if (marker != null) {
	    				gdi++;
	    				setStrokeLineStyle(strokeLineStyles[i], marker);
	    				setMarkerStyle(gdsMarkerStyles[i], marker);
	    			}
	    		}
	    		
	    		// The edited copy replaces the marker styles only after both loops, so the
	    		// per-series marker changes take effect here.
	    		dataElementStyles.setMarkerStyles(gdsMarkerStyles);
				// The chart alpha goes in last, so it applies on top of every colour set above.
				if (chartAlpha != -1) {
		    		dataElementStyles.applyFillStylesAlpha(chartAlpha);
		    		dataElementStyles.applyLineStylesAlpha(chartAlpha);
		    		dataElementStyles.applyMarkerStylesAlpha(chartAlpha);
				}
	    	}			
		} catch (Throwable t) {
			// Returning here skips applyGraphStyle, so on any error the component keeps its
			// previous style.
			return;
		}
		// Reached only when every step succeeded.
		g.applyGraphStyle(graphStyle);
	}
	
	/**
	 * Returns the property bag of the first style whose context equals the id, ignoring case, or
	 * null when none does.
	 */
	private static PropertyBag getPropertyBag(List al, String id) {
		for (Iterator it = al.iterator(); it.hasNext();) {
			 Style style = (Style) it.next();
			 if (id.equalsIgnoreCase(style.getContext()))
			  		return style.getPropertyBag();
		}
		return null;
	}
	
	/**
	 * Sets the component's preferred size from the inline style's width and height, falling back
	 * to the current preferred size for each missing dimension. It also stores both values in the
	 * static width and height fields, which later length conversions use as the base for
	 * percentages.
	 */
	protected static void readInlineStyle(Style inline, com.ralnoro.graphics.components.Graph g) {
		if (inline == null)
			return;
		
		//read default graph size
		width = g.getPreferredSize().width;
		height = g.getPreferredSize().height;
		
		// Values such as "600px" or "4in" are converted to pixels by BaseLength; a value with no
		// recognised unit parses as 0.
		String width_px=inline.getProperty("width");
		String height_px=inline.getProperty("height");
		if (width_px != null) {
			// The base here is 0, so a percentage is not scaled: "50%" becomes 50 px.
			width=(int)(new GraphLength(width_px).getMagnitude("px"));
		}
		
		if (height_px != null) {
			height=(int)(new GraphLength(height_px).getMagnitude("px"));
		}
		
		// Assigning a new Dimension also applies unchanged dimensions, since both are always
		// written back together.
		Dimension newDimension = new Dimension(width, height);
		g.setPreferredSize(newDimension);
	}
	
	/**
	 * Takes the values from a typed Line; the PropertyBag overload reads the same values from
	 * string keys.
	 */
	public static void setLineStyle(LineStyle lineStyle, Line line) {
		setLineStyle(lineStyle, null, line);
	}
	
	public static void setLineStyle(LineStyle lineStyle, PropertyBag line) {
		setLineStyle(lineStyle, line, null);
	}
	
	/**
	 * When a template is given, its values replace the bag's, and its booleans become
	 * "true"/"false" so that both sources share the checks below. With no template and a null bag,
	 * the method does nothing. Each property is applied only if present, so missing keys leave the
	 * existing style alone.
	 */
	private static void setLineStyle(LineStyle lineStyle, PropertyBag line, Line template) {
		String lineColor, lineThickness, lineVisible, dropShadow;
		if (template != null) {
			lineColor = template.getLineColor();
			lineThickness = template.getLineThickness();
			lineVisible = (template.getLineVisible() ? "true" : "false");
			dropShadow = (template.getLineDropShadowEnabled() ? "true" : "false");
		} else {
			if (line == null)
				return;
			lineColor = (String) line.get("lineColor", null);
			lineThickness = (String) line.get("lineThickness", null);
			lineVisible = (String) line.get("lineVisible", null);
			dropShadow = (String) line.get("lineDropShadowEnabled", null);
		}

		//Line Styles
		if (lineColor != null && (awtColor = ReportUtils.getColorForName(lineColor)) != null)
			lineStyle.setColor(awtColor);  
		
		// Thickness goes through GraphLength with the static height as base, so "1%" on a 400 px
		// graph gives 4 px.
		if (lineThickness != null)
			lineStyle.setThickness(new GraphLength(lineThickness, height));
		
		// Exactly "true" selects 10201; any other string, including "TRUE", selects 10202.
		if (lineVisible != null)
			lineStyle.setVisibilityPolicy(lineVisible.equals("true") ? 10201 : 10202);
	}
	
	/**
	 * Applies the same keys, conversions and visibility codes as setLineStyle, for frame lines.
	 */
	public static void setFrameLineStyle(LineStyle lineStyle, Line line) {
		setFrameLineStyle(lineStyle, null, line);
	}
	
	public static void setFrameLineStyle(LineStyle lineStyle, PropertyBag line) {
		setFrameLineStyle(lineStyle, line, null);
	}
	
	private static void setFrameLineStyle(LineStyle lineStyle, PropertyBag line, Line template) {
		String lineColor, lineThickness, lineVisible, dropShadow;
		if (template != null) {
			lineColor = template.getLineColor();
			lineThickness = template.getLineThickness();
			lineVisible = (template.getLineVisible() ? "true" : "false");
			dropShadow = (template.getLineDropShadowEnabled() ? "true" : "false");
		} else {
			if (line == null)
				return;
			lineColor = (String) line.get("lineColor", null);
			lineThickness = (String) line.get("lineThickness", null);
			lineVisible = (String) line.get("lineVisible", null);
			dropShadow = (String) line.get("lineDropShadowEnabled", null);
		}

		if (lineColor != null && (awtColor = ReportUtils.getColorForName(lineColor)) != null)
			lineStyle.setColor(awtColor);  
		
		if (lineThickness != null)
			lineStyle.setThickness(new GraphLength(lineThickness, height));
		
		if (lineVisible != null)
			lineStyle.setVisibilityPolicy(lineVisible.equals("true") ? 10201 : 10202);
	}
	
	/**
	 * Maps lower-case line pattern names to stroke codes; every key is lower case, so lookups must
	 * lower-case the name first.
	 */
	private static HashMap LINESTYLE = new HashMap(); 
	static {
		LINESTYLE.put("solid", new Integer(30001));
		LINESTYLE.put("dash1", new Integer(30002));
		LINESTYLE.put("dash2", new Integer(30003));
		LINESTYLE.put("dash3", new Integer(30004));
		LINESTYLE.put("dash4", new Integer(30005));
		LINESTYLE.put("dash5", new Integer(30006));
		LINESTYLE.put("dash6", new Integer(30007));
		LINESTYLE.put("dash3dash1", new Integer(30008));
		LINESTYLE.put("dash4dash1", new Integer(30009));
		LINESTYLE.put("dash5dash1", new Integer(30010));
		LINESTYLE.put("dash6dash1", new Integer(30011));
		LINESTYLE.put("dash5dash3", new Integer(30012));
		LINESTYLE.put("dash6dash3", new Integer(30013));
		LINESTYLE.put("dash3dash1dash1", new Integer(30014));
		LINESTYLE.put("dash4dash1dash1", new Integer(30015));
		LINESTYLE.put("dash5dash1dash1", new Integer(30016));
		LINESTYLE.put("dash6dash1dash1", new Integer(30017));
		LINESTYLE.put("dash5dash3dash3", new Integer(30018));
		LINESTYLE.put("dash6dash3dash3", new Integer(30019));
		LINESTYLE.put("dash2space", new Integer(30020));
		LINESTYLE.put("dash3space", new Integer(30021));
		LINESTYLE.put("dash4space", new Integer(30022));
		LINESTYLE.put("dash5space", new Integer(30023));
		LINESTYLE.put("dash6space", new Integer(30024));
		LINESTYLE.put("dash3dash2", new Integer(30025));
		LINESTYLE.put("dash4dash2", new Integer(30026));
		LINESTYLE.put("dash5dash2", new Integer(30027));
		LINESTYLE.put("dash6dash2", new Integer(30028));
		LINESTYLE.put("dash3dash2dash2", new Integer(30029));
		LINESTYLE.put("dash4dash2dash2", new Integer(30030));
		LINESTYLE.put("dash5dash2dash2", new Integer(30031));
		LINESTYLE.put("dash6dash2dash2", new Integer(30032));
		LINESTYLE.put("dot1", new Integer(30033));
		LINESTYLE.put("dot1space", new Integer(30034));
		LINESTYLE.put("dot1space2", new Integer(30035));
		LINESTYLE.put("dot2", new Integer(30036));
		LINESTYLE.put("dot3", new Integer(30037));
		LINESTYLE.put("dot2dot1", new Integer(30038));
		LINESTYLE.put("dot3dot1", new Integer(30039));
		LINESTYLE.put("dot3dot2", new Integer(30040));
		LINESTYLE.put("dash3dot1", new Integer(30041));
		LINESTYLE.put("dash3dot2", new Integer(30042));
		LINESTYLE.put("dash3dot3", new Integer(30043));
		LINESTYLE.put("dash3dot2dash3dot1", new Integer(30044));
		LINESTYLE.put("dash3dot3dash3dot1", new Integer(30045));
		LINESTYLE.put("dash3dot2dash3dot2", new Integer(30046));
	}
	
	/**
	 * Applies one Line to each element of the array in order; an empty array changes nothing.
	 */
	public static void setStrokeLineStyle(StrokeLineStyle[] strokeLineStyle, Line line) {
    	for (int i = 0; i < strokeLineStyle.length; i++) 
    		setStrokeLineStyle(strokeLineStyle[i], null, line);
    }	
	
	public static void setStrokeLineStyle(StrokeLineStyle strokeLineStyle, Line line) {
		setStrokeLineStyle(strokeLineStyle, null, line);
	}
	
	public static void setStrokeLineStyle(StrokeLineStyle strokeLineStyle, PropertyBag line) {
		setStrokeLineStyle(strokeLineStyle, line, null);
	}
	
	/**
	 * Adds a named dash pattern to the properties handled by setLineStyle. A template wins over
	 * the bag, and a null bag with no template does nothing.
	 */
	public static void setStrokeLineStyle(StrokeLineStyle strokeLineStyle, PropertyBag line, Line template) {
		String lineColor, lineThickness, lineVisible, dropShadow, lineStyle;
		if (template != null) {
			lineColor = template.getLineColor();
			lineThickness = template.getLineThickness();
			lineVisible = (template.getLineVisible() ? "true" : "false");
			dropShadow = (template.getLineDropShadowEnabled() ? "true" : "false");
			lineStyle = template.getLineStyle();
		} else {
			if (line == null)
				return;
			
			lineColor = (String) line.get("lineColor", null);
			lineThickness = (String) line.get("lineThickness", null);
			lineVisible = (String) line.get("lineVisible", null);
			dropShadow = (String) line.get("lineDropShadowEnabled", null);
			lineStyle = (String) line.get("lineStyle", null);
		}

		//Line Styles
		if (lineColor != null && (awtColor = ReportUtils.getColorForName(lineColor)) != null)
			strokeLineStyle.setColor(awtColor);  
		
		// Pattern names are matched ignoring case; an unknown name leaves the current pattern in
		// place.
		if (lineStyle != null) {
			Integer LINE = (Integer) LINESTYLE.get(lineStyle.toLowerCase());
			if (LINE!=null)
				strokeLineStyle.setSASGraphLineStyle(LINE.intValue());
		}
		
		if (lineThickness != null)
			strokeLineStyle.setThickness(new GraphLength(lineThickness,height));
		
		if (lineVisible != null)
			strokeLineStyle.setVisibilityPolicy(lineVisible.equals("true") ? 10201 : 10202);
	}
	
	/**
	 * Applies one Fill to every element of the array with the same transparency.
	 */
	public static void setFillStyle(FillStyle[] fillStyles, Fill fill, double transparency) {
    	for (int i = 0; i < fillStyles.length; i++) 
    		setFillStyle(fillStyles[i], null, fill, transparency);
	}
	public static void setFillStyle(FillStyle fillStyle, Fill fill, double transparency) {
		setFillStyle(fillStyle, null, fill, transparency);
	}
	
	public static void setFillStyle(FillStyle fillStyle, PropertyBag fill, double transparency) {
		setFillStyle(fillStyle, fill, null, transparency);
	}
	
	/**
	 * Reads the fill either from the template or from the bag; with no template, the bag must not
	 * be null, since it is read directly. The image is resolved first, then colours, gradient,
	 * image fit, visibility and fill type, each applied only when its property is present.
	 */
	private static void setFillStyle(FillStyle fillStyle, PropertyBag fill, Fill template, double transparency) {
		String fillFile, fillColor, fillGradientEndColor, fillGradientType, fillGradientStartColor, 
			fillGradientTransparency, fillImageFitStyle, fillPattern, fillVisible, dropShadow, fillType;
		
		if (template != null) {
			fillFile = template.getFillFile();
			fillColor = template.getFillColor();
			fillGradientEndColor = template.getFillGradientEndColor();
			fillGradientType = template.getFillGradientType();
			fillGradientStartColor = template.getFillGradientStartColor();
			fillGradientTransparency = template.getFillGradientTransparency();
			fillImageFitStyle = template.getFillImageFitStyle();
			fillPattern = template.getFillPattern();
			fillVisible = (template.getFillVisible() ? "true" : "false");
			dropShadow = (template.getFillDropShadowEnabled() ? "true" : "false");
			fillType = template.getFillType();
		} else {
			fillFile = (String) fill.get("fillFile", null);
			fillColor = (String) fill.get("fillColor", null);
			fillGradientEndColor = (String) fill.get("fillGradientEndColor", null);
			fillGradientType = (String) fill.get("fillGradientType", null);
			fillGradientStartColor = (String) fill.get("fillGradientStartColor", null);
			fillGradientTransparency = (String) fill.get("fillGradientTransparency", null);
			fillImageFitStyle = (String) fill.get("fillImageFitStyle", null);
			fillPattern = (String) fill.get("fillPattern", null);
			fillVisible = (String) fill.get("fillVisible", null);
			dropShadow = (String) fill.get("fillDropShadowEnabled", null);
			fillType = (String) fill.get("fillType", null);
		}
		
		// The name is first tried as a bundled resource. An IllegalArgumentException from
		// Resources triggers a fallback that treats it as a file path.
		if (fillFile != null) {
			Image image=null;
			try {
				image=Resources.getImage(fillFile);
			} catch (IllegalArgumentException ex) {
				//Resources doesn't have this image -> try to load from disk
				InputStream imgStream = null;
				// A missing file leaves imgStream null, and the image step is skipped without
				// error.
				try {
				  imgStream = new FileInputStream(fillFile);
				} catch (FileNotFoundException e) {
				}
				if (imgStream != null) {
					ByteArrayOutputStream barr = new ByteArrayOutputStream();
					try {
						int data;
						// The file is copied byte by byte into memory so that Toolkit can decode
						// the image from an array once the stream is closed.
						while ((data = imgStream.read()) >= 0)
						  barr.write((byte) data);
					} catch (IOException ex2){
						// Dropping the buffer on a read error means no partial image is ever
						// decoded.
						barr = null;  //couldn't read image from disk, so do not try to create it
					} finally {
						try {
							imgStream.close();
						} catch (IOException ex3) {
						}
					}
				    if (barr != null) {
				    	Toolkit toolkit=Toolkit.getDefaultToolkit();
				    	// With no default toolkit, the whole method returns here, so none of the
				    	// colour, gradient or type settings below are applied.
				    	if (toolkit==null)
				    	  return;
                        image = toolkit.createImage(barr.toByteArray());
				    }
				}
			}
			// An image is attached only if one of the two paths produced it; otherwise the current
			// image icon stays.
			if (image != null)
				fillStyle.setImageIcon(new ImageIcon(image, "" ) );
		}
		
		// Transparency scales the colour's own alpha, e.g. an opaque colour with 0.25 gets alpha
		// 191, and the same colour is used for both solid and image fills.
		if (fillColor != null && (awtColor = ReportUtils.getColorForName(fillColor)) != null) {
			fillStyle.setSolidFillColor(newColor(awtColor, transparency));
			fillStyle.setImageFillColor(newColor(awtColor, transparency));
		}
		// Gradient colours ignore the transparency argument.
		if (fillGradientEndColor != null && (awtColor = ReportUtils.getColorForName(fillGradientEndColor)) != null) {
			fillStyle.setGradientFillEndColor(awtColor);
		}
		// Opposite directions share one code (left/right 20100, top/bottom 20101, back/front
		// 20102); "LefToRight" is accepted as well, and an unknown type leaves the gradient
		// unchanged.
		if (fillGradientType != null) {
			int gradientCode = -1;
			if ("LeftToRight".equals(fillGradientType) || "LefToRight".equals(fillGradientType)) {
				gradientCode =  20100;
			} else if ("RightToLeft".equals(fillGradientType)) {
				gradientCode =  20100;
			} else if ("TopToBottom".equals(fillGradientType)) {
				gradientCode = 20101;
			} else if ("BottomToTop".equals(fillGradientType)) {
				gradientCode =  20101;
			} else if ("BackToFront".equals(fillGradientType)) {
				gradientCode =  20102;
			} else if ("FrontToBack".equals(fillGradientType)) {
				gradientCode =  20102;
			} else if ("DiagonalUp".equals(fillGradientType)) {
				gradientCode =  20103;
			} else if ("DiagonalDown".equals(fillGradientType)) {
				gradientCode =  20104;
			} 
			if (gradientCode != -1) 
				fillStyle.setGradientFill(gradientCode);
		}
		if (fillGradientStartColor != null && (awtColor = ReportUtils.getColorForName(fillGradientStartColor)) != null) {
			fillStyle.setGradientFillBeginColor(awtColor);
		}
		// "Tile" and "Repeat" share a code, "Left" and "Right" change nothing, and any other
		// unlisted value falls through to the tiling code 20201.
		if (fillImageFitStyle != null) {
			int fillStyle2 = -1;
			if ("Fit".equals(fillImageFitStyle)) {
				fillStyle2 = 20200;
			} else if ("Tile".equals(fillImageFitStyle)) {
				fillStyle2 =  20201;
			} else if ("Repeat".equals(fillImageFitStyle)) {
				fillStyle2 =  20201;
			} else if ("Center".equals(fillImageFitStyle)) {
				fillStyle2 =  20203;
			} else if ("Position".equals(fillImageFitStyle)) {
				fillStyle2 = 20202;
			} else if ("Top".equals(fillImageFitStyle)) {
				fillStyle2 =  20204;
			} else if ("Bottom".equals(fillImageFitStyle)) {
				fillStyle2 =  20207;
			} else if ("Left".equals(fillImageFitStyle)) {
				//no image fill for left alignment
			} else if ("Right".equals(fillImageFitStyle)) {
				//no image fill for right alignment
			} else if ("TopLeft".equals(fillImageFitStyle)) {
				fillStyle2 =  20205;
			} else if ("TopRight".equals(fillImageFitStyle)) {
				fillStyle2 =  20206;
			} else if ("BottomLeft".equals(fillImageFitStyle)) {
				fillStyle2 =  20208;
			} else if ("BottomRight".equals(fillImageFitStyle)) {
				fillStyle2 =  20209;
			} else {
				fillStyle2 =  20201;
			}
			if (fillStyle2 != -1) 
				fillStyle.setImageFill(fillStyle2);
		}
		// Visible only for exactly "true"; any other given string hides the fill.
		if (fillVisible != null) {
			fillStyle.setVisible(fillVisible.equals("true"));
		}
		
		// Unknown fill types leave the fill type unchanged.
		if (fillType != null) {
			int fillStyle2 = -1;
			if ("Pattern".equals(fillType)) {
				fillStyle2 =  20000;
			} else if ("Gradient".equals(fillType)) {
				fillStyle2 =  20001;
			} else if ("Image".equals(fillType)) {
				fillStyle2 =  20002;
			} else if ("ImageColorBlend".equals(fillType)) {
				fillStyle2 =  20003;
			} else if ("ImageGradientBlend".equals(fillType)) {
				fillStyle2 =  20004;
			}

			// Any type starting with "Image", even one not listed above, gets the tiling fit when
			// no fit style was given, so an image fill never keeps an unset fit.
			if (fillType.startsWith("Image") && fillImageFitStyle == null)
				fillStyle.setImageFill(20201);
			
			if (fillStyle2 != -1) 
				fillStyle.setFillType(fillStyle2);
		}
	}
	
	public static void setTextStyle(TextStyle textStyle, Text text, double textScale) {
		setTextStyle(textStyle, null, text, textScale);
	}
	
	public static void setTextStyle(TextStyle textStyle, PropertyBag text, double textScale) {
		setTextStyle(textStyle, text, null, textScale);
	}
	
	/**
	 * Copies colour, alignment, visibility, font and shadow visibility onto a text style; a
	 * template wins over the bag, and a null bag with no template does nothing. The font is
	 * rebuilt only when at least one font property is given, taking each missing part from the
	 * current font.
	 */
	private static void setTextStyle(TextStyle textStyle, PropertyBag text, Text template, double textScale) {
		String fontStyle, fontWeight, textColor, textAlign, fontFamily, fontSize, dropShadow, textVisible;
		
		if (template != null) {
			fontStyle = template.getFontStyle();
			fontWeight = template.getFontWeight();
			textColor = template.getTextColor();
			textAlign = template.getTextAlign();
			fontFamily = template.getFontFamily();
			fontSize = template.getFontSize();
			dropShadow = (template.getTextDropShadowEnabled() ? "true" : "false");
			textVisible = (template.getTextVisible() ? "true" : "false");
		} else {
			if (text == null)
				return;
			fontStyle = (String) text.get("fontStyle", null);
			fontWeight = (String) text.get("fontWeight", null);
			textColor = (String) text.get("textColor", null);
			textAlign = (String) text.get("textAlign", null);
			fontFamily = (String) text.get("fontFamily", null);
			fontSize = (String) text.get("fontSize", null);
			dropShadow = (String) text.get("textDropShadowEnabled", null);
			textVisible = (String) text.get("textVisible", null);
		}
		
		if (textColor != null && (awtColor = ReportUtils.getColorForName(textColor)) != null)  
			textStyle.setColor(awtColor);

		// Alignment names match ignoring case; any other value leaves the justification unchanged.
		if (textAlign != null) {
			if (textAlign.equalsIgnoreCase("Left")) {
				textStyle.setJustification(2);
			} else if (textAlign.equalsIgnoreCase("Center")) {
				textStyle.setJustification(0);
			} else if (textAlign.equalsIgnoreCase("Right")) {
				textStyle.setJustification(4);
			}
		}
		
		if (textVisible != null) 
			textStyle.setVisible(textVisible.equals("true"));
		
		// If none of the four font properties is set, the existing font object is left in place.
		if (fontFamily != null || fontSize != null || fontWeight != null || fontStyle != null) { 
			Font font1 = textStyle.getFont();
			String familyName = (fontFamily != null ? fontFamily : font1.getName());
			
			// Size is read in points with height as the percentage base, e.g. "10pt" gives 10, and
			// a textScale of 1.5 makes it 15; fractions are truncated.
			int size = (fontSize != null ? (int) new GraphLength(fontSize, height).getMagnitude("pt") : font1.getSize());
			if (textScale > 0) {
				size = (int) (size * textScale);
			}

			// A given fontStyle resets the style to plain unless it is "italic"; without one, the
			// current style is kept, including any bold.
			int style = 0;
			if (fontStyle != null) {
				if (fontStyle.equalsIgnoreCase("italic"))
					style = Font.ITALIC;
			} else {
				style = font1.getStyle();
			}

			// Weight can only add bold: "bold", "bolder", "700", "800" or "900" set it, while
			// "normal" leaves an inherited bold in place.
			if (fontWeight != null) {
				if (fontWeight.equalsIgnoreCase("bold") || fontWeight.equalsIgnoreCase("bolder") || fontWeight.equals("700") || fontWeight.equals("800")|| fontWeight.equals("900"))
					style |= Font.BOLD;
			}			
			
			//AWT Font needs a single family name while the family may be given
			// in the form familyName,fallback,etc; need to extract familyName
			String familyName2=null;
			int comaIndex;
			// "Arial, Helvetica" becomes "Arial"; the fallback names after the first comma are
			// discarded.
			if ((comaIndex=familyName.indexOf(","))!=-1) {
				familyName2=familyName.substring(0,comaIndex);
			}
			Font font2 = new Font(familyName2!=null?familyName2:familyName, style, size);
			textStyle.setFont(font2);
		}
		// Only the visibility of the text shadow is set here; its other settings stay as they
		// were.
		if (dropShadow != null) 
			textStyle.getShadowStyle().setVisible(dropShadow.equals("true"));
	}
	
	
	public static void setAdvancedTextStyle(AdvancedTextStyle advTextStyle, Text text, double textScale) {
		setAdvancedTextStyle(advTextStyle, null, text, textScale);
	}
	
	public static void setAdvancedTextStyle(AdvancedTextStyle advTextStyle, PropertyBag text, double textScale) {
		setAdvancedTextStyle(advTextStyle, text, null, textScale);
	}
	
	/**
	 * Applies the plain text style, then the baseline angle. With no template, the bag must not be
	 * null, since the angle is read from it directly. An angle of 0, or one that is missing,
	 * leaves the current angle unchanged.
	 */
	public static void setAdvancedTextStyle(AdvancedTextStyle advTextStyle, PropertyBag text, Text template, double textScale) {
		setTextStyle(advTextStyle, text, template, textScale);
		double angle = 0d;
		if (template != null) {
			angle = template.getTextBaselineAngle();
		} else {
			String textAngle = (String) text.get("textBaselineAngle", null);
			if (textAngle != null) 
				angle = new Double(textAngle).doubleValue();
		}
			
		if (angle != 0) 
			advTextStyle.setBaselineAngle(new Double(angle)); 

	}
	
	public static void setMarkerStyle(MarkerStyle[] markerStyle, Marker marker) {
    	for (int i = 0; i < markerStyle.length; i++) 
    		setMarkerStyle(markerStyle[i], null, marker);
	}
	public static void setMarkerStyle(MarkerStyle markerStyle, Marker marker) {
		setMarkerStyle(markerStyle, null, marker);
	}
	
	public static void setMarkerStyle(MarkerStyle markerStyle, PropertyBag marker) {
		setMarkerStyle(markerStyle, marker, null);
	}
	
	/**
	 * Copies colour, symbol, visibility and size onto a marker style; a template wins over the
	 * bag, and a null bag with no template does nothing.
	 */
	private static void setMarkerStyle(MarkerStyle markerStyle, PropertyBag marker, Marker template) {
		String markerColor, markerSymbol, markerVisible, markerSize;
		if (template != null) {
			markerColor = template.getMarkerColor();
			markerSymbol = template.getMarkerSymbol();
			markerVisible = (template.getMarkerVisible() ? "true" : "false");
			markerSize = template.getMarkerSize();
		} else {
			if (marker == null)
				return;
			markerColor = (String) marker.get("markerColor", null);
			markerSymbol = (String) marker.get("markerSymbol", null);
			markerVisible = (String) marker.get("markerVisible", null);
			markerSize = (String) marker.get("markerSize", null);
		}

		if (markerColor != null && (awtColor = ReportUtils.getColorForName(markerColor)) != null)
			markerStyle.setColor(awtColor);
		
		// Names match ignoring case, and several share one symbol code (Circle/Sphere/Dot,
		// Square/Cube/U, Triangle/Cone); "None" sets -1, and an unknown name keeps the current
		// symbol.
		if (markerSymbol != null) {
			if ("None".equalsIgnoreCase(markerSymbol)) {
				markerStyle.setSymbol(-1);
			} else if ("Circle".equalsIgnoreCase(markerSymbol)) {
				markerStyle.setSymbol(16);
			} else if ("Sphere".equalsIgnoreCase(markerSymbol)) {
				markerStyle.setSymbol(16);
			} else if ("Dot".equalsIgnoreCase(markerSymbol)) {
				markerStyle.setSymbol(16);
			} else if ("Square".equalsIgnoreCase(markerSymbol)) { 
				markerStyle.setSymbol(19);
			} else if ("Cube".equalsIgnoreCase(markerSymbol)) {
				markerStyle.setSymbol(19);
			} else if ("Triangle".equalsIgnoreCase(markerSymbol)) { 
				markerStyle.setSymbol(18);
			} else if ("Cone".equalsIgnoreCase(markerSymbol)) { 
				markerStyle.setSymbol(18);
			} else if ("Star".equalsIgnoreCase(markerSymbol)) { 
				markerStyle.setSymbol(23);
			} else if ("Hexagon".equalsIgnoreCase(markerSymbol)) {
				markerStyle.setSymbol(67);
			} else if ("Diamond".equalsIgnoreCase(markerSymbol)) { 
				markerStyle.setSymbol(22);
			} else if ("Cross".equalsIgnoreCase(markerSymbol)) { 
				markerStyle.setSymbol(17);
			} else if ("Flag".equalsIgnoreCase(markerSymbol)) { 
				markerStyle.setSymbol(81);
			} else if ("Prism".equalsIgnoreCase(markerSymbol)) { 
				markerStyle.setSymbol(53);
			} else if ("X".equalsIgnoreCase(markerSymbol)) { 
				markerStyle.setSymbol(4);
			} else if ("Heart".equalsIgnoreCase(markerSymbol)) { 
				markerStyle.setSymbol(69);
			} else if ("Plus".equalsIgnoreCase(markerSymbol)) { 
				markerStyle.setSymbol(1);
			} else if ("U".equalsIgnoreCase(markerSymbol)) { 
				markerStyle.setSymbol(19);
			} else if ("L".equalsIgnoreCase(markerSymbol)) { 
				markerStyle.setSymbol(134);
			} 
		}
		
		
		if (markerVisible != null) 
			markerStyle.setVisible(markerVisible.equals("true"));
		
		// Marker size uses the static height as the base for percentages, like line thickness.
		if (markerSize != null) {
			markerStyle.setSize(new GraphLength(markerSize, height));
		}		
	}
	
	public static void setTickStyle(TickStyle tick, Line line) {
		setTickStyle(tick, null, line);
	}
	
	public static void setTickStyle(TickStyle tick, PropertyBag line) {
		setTickStyle(tick, line, null);
	}
	
	/**
	 * A tick's appearance is just its line style, so this reuses the private setLineStyle on it.
	 */
	private static void setTickStyle(TickStyle tick, PropertyBag line, Line template) {
		setLineStyle(tick.getLineStyle(), line, template);
	}	
	
	
	/**
	 * A length parsed from a string with a unit suffix such as "12pt", "2.5cm" or "50%". The
	 * number and unit are handed to BaseLength, with percentages resolved against a base length in
	 * pixels.
	 */
	public static class GraphLength extends BaseLength {
		/**
		 * Searched in this order by getValue; the first unit found anywhere in the string sets
		 * where the number ends.
		 */
		private static String[] units = new String[] {"cm", "in", "px", "pt", "%", "rel", "mm", "pc" };

		public GraphLength(String strValue) {
			this(strValue, 0);
		}
		
		/**
		 * The percentage check looks only at a trailing "%"; a base of 0 leaves a percentage as
		 * its raw number.
		 */
		public GraphLength(String strValue, int base) {
			super(getValue(strValue, base, strValue.endsWith("%")), getUnitType(strValue));
		}
		
		/**
		 * Suffix tests run in order, with "mm" after "cm"; "%", "rel" and unknown suffixes report
		 * pixels, and "pc" reports "picas".
		 */
		public static String getUnitType(String strValue){
			if (strValue.endsWith("cm")) {
				return "cm";
			} else 	if (strValue.endsWith("mm")) {
				return "mm";
			} else 	if (strValue.endsWith("in")) {
				return "in";
			} else 	if (strValue.endsWith("px")) {
				return "px";
			} else 	if (strValue.endsWith("pt")) {
				return "pt";
			} else 	if (strValue.endsWith("%")) {
				return "px";
			} else 	if (strValue.endsWith("rel")) {
				return "px";
			} else 	if (strValue.endsWith("pc")) {
				return "picas";
			} else {
				return "px";
			}
		}

		/**
		 * Finds the first listed unit that occurs in the string and parses everything before it as
		 * a double. If no unit occurs, or the unit is at index 0, the value is 0. Only a
		 * percentage with a positive base is scaled.
		 */
		public static double getValue(String strValue, int base, boolean percentage) {
			int i = -1;
			for (int j = 0; j < units.length && i == -1; j++) { 
				i = strValue.indexOf(units[j]);
			}
			// " 12 pt" parses as 12, since the numeric part is trimmed; a non-numeric prefix
			// throws NumberFormatException.
			double value = (i > 0 ? new Double(strValue.substring(0, i).trim()).doubleValue() : 0d);
			// For example "50%" with base 400: the number 50 is scaled by 400 / 100, giving 200.
			if (base > 0 && percentage) 
				value *= (base / 100d);
			return value;
		}
	}
	
	public static void setAxisModel(AxisModel axisModel, Axis axis, double textScale) {
		setAxisModel(axisModel, null, axis, textScale);
	}
	
	/**
	 * Copies one report axis onto an axis model and, when matrixAxisModel is not null, its group
	 * label onto the matrix axis. Later steps can override earlier ones, so the order matters:
	 * TicksBeginAtZero comes after the tick count and replaces its policy.
	 */
	public static void setAxisModel(AxisModel axisModel, GraphMatrixAxisModel matrixAxisModel, Axis axis, double textScale) {
		if (axis.getPosition() != null) {}
		if (axis.getScale() != null) {}
		if (axis.getBaseLineValue() == 0.0) {}
		// Only "Back", ignoring case, puts the grid behind the data; any other value puts it in
		// front.
		if (axis.getGridPosition() != null) {
			if (axis.getGridPosition().equalsIgnoreCase("Back")) {
				axisModel.setGridInFront(false);
			} else {
				axisModel.setGridInFront(true);
			}
		}
		if (axis.getLabelOrientation() != null) {}
		if (axis.getLogarithmicBase() != 0.0) {}
		// Placement codes: Inside 50000, Crossed 50001, Outside 50002; any other appearance keeps
		// the current placement.
		if (axis.getMajorTickAppearance() != null) {
			TickStyle majorTickStyle = axisModel.getMajorTickStyle();
			if (axis.getMajorTickAppearance().equalsIgnoreCase("Inside")) {
				majorTickStyle.setPlacement(50000);
			} else if (axis.getMajorTickAppearance().equalsIgnoreCase("Outside")) {
				majorTickStyle.setPlacement(50002);
			} else if (axis.getMajorTickAppearance().equalsIgnoreCase("Crossed")) {
				majorTickStyle.setPlacement(50001);
			}
		}
		// A count of 0 or less is ignored, and a non-numeric count throws NumberFormatException
		// out of this method.
		if (axis.getMajorTickCount() != null && new Integer(axis.getMajorTickCount()).intValue() > 0) {
			axisModel.setContinuousMajorTickPositionPolicy(10701);
			axisModel.setContinuousMajorTickCount(new Integer(axis.getMajorTickCount()).intValue());
		}
		// Minimum and maximum are parsed as doubles, and each is set only if present.
		if (axis.getMaximum() != null) 
			axisModel.setMaximum(new Double(axis.getMaximum()));
		if (axis.getMinimum() != null) 
			axisModel.setMinimum(new Double(axis.getMinimum()));
		if (axis.getMinorTickAppearance() != null) {
			TickStyle minorTickStyle = axisModel.getMinorTickStyle();
			if (axis.getMinorTickAppearance().equalsIgnoreCase("Inside")) {
				minorTickStyle.setPlacement(50000);
			} else if (axis.getMinorTickAppearance().equalsIgnoreCase("Outside")) {
				minorTickStyle.setPlacement(50002);
			} else if (axis.getMinorTickAppearance().equalsIgnoreCase("Crossed")) {
				minorTickStyle.setPlacement(50001);
			}
		}
		if (axis.getMinorTickCount() != null) {
			int minorTickCount = new Integer(axis.getMinorTickCount()).intValue();
			if (minorTickCount > 0) 
				axisModel.setContinuousMinorTickCount(minorTickCount);
		}
		// Reverse direction is only ever switched on here, never reset to false.
		if (axis.getReverseAxis()) 
			axisModel.setReverseDirection(true);
		// Offsets are converted with the static height as the base for percentages.
		if (axis.getStartOffset() != null) 
			axisModel.setStartOffset(new GraphLength(axis.getStartOffset(), height));
		if (axis.getEndOffset() != null) 
			axisModel.setEndOffset(new GraphLength(axis.getEndOffset(), height));
		// Sets a fixed interval of 100 anchored at 0, replacing any tick-count policy set above.
		if (axis.getTicksBeginAtZero()) {
			axisModel.setContinuousMajorTickPositionPolicy(10703);
			axisModel.setContinuousMajorTickInterval(100.0);
			axisModel.setContinuousMajorTickAnchor(0.0);
		}
		// Visibility is always written, so a model reused across axes takes this axis's setting.
		if (!axis.isVisible()) {
			axisModel.setVisible(false);
		} else {
			axisModel.setVisible(true);
		}
		
		// The reference lines replace any set before, in list order, each with a fixed label
		// placement. The data value must parse as a double, and the position must not be null.
		if (axis.getAxisReferenceLines() != null) {
			List referenceLines = axis.getAxisReferenceLines().getAxisReferenceLines();
			ReferenceLineModel[] referenceLineModels = new ReferenceLineModel[referenceLines.size()];
			for (int i = 0; i < referenceLines.size(); i++) {
				AxisReference axisReference = (AxisReference) referenceLines.get(i);
				ReferenceLineModel referenceLineModel = new ReferenceLineModel();
				referenceLineModel.setPosition(Double.parseDouble(axisReference.getDataValue()));
				referenceLineModel.setInFront(axisReference.getPosition().equalsIgnoreCase("front"));
				referenceLineModel.setLabelPlacement(11301);
				// A labelled line takes the label's text and style at scale 0; an unlabelled one
				// gets a fresh, hidden text style, so no stray default label appears.
				if (axisReference.getLabel() != null) {
					referenceLineModel.setLabel(axisReference.getLabel().getString());
					setAdvancedTextStyle(referenceLineModel.getTextStyle(), axisReference.getLabel(), 0d);
				} else {
					//hide the label of reference lines without label text
					AdvancedTextStyle hiddenTextStyle = new AdvancedTextStyle();
					hiddenTextStyle.setVisible(false);
					referenceLineModel.setTextStyle(hiddenTextStyle);
				}
				referenceLineModels[i] = referenceLineModel;
			}
			axisModel.setReferenceLineModels(referenceLineModels);
		}
		if (axis.getGrid() != null) 
			setStrokeLineStyle(axisModel.getGridLineStyle(), axis.getGrid());
		// The group label is applied only to the matrix axis, so it is skipped for the overload
		// that passes no matrix model.
		if (axis.getGroupLabel() != null && matrixAxisModel != null) {
			Text groupLabel = axis.getGroupLabel();
			setTextStyle(matrixAxisModel.getLabelTextStyle(), groupLabel, textScale);
			if (groupLabel.getString() != null) 
				matrixAxisModel.setLabel(groupLabel.getString());
		}
		if (axis.getGroupValue() != null) {}
		if (axis.getLabel() != null) {
			Text label = axis.getLabel();
			setTextStyle(axisModel.getLabelTextStyle(), label, textScale);
			if (label.getString() != null) 
				axisModel.setLabel(label.getString());
		}
		if (axis.getLine() != null) 
			setStrokeLineStyle(axisModel.getAxisLineStyle(), axis.getLine());
		if (axis.getMajorTick() != null) 
			setTickStyle(axisModel.getMajorTickStyle(), axis.getMajorTick());
		if (axis.getMinorTick() != null) 
			setTickStyle(axisModel.getMinorTickStyle(), axis.getMinorTick());
		// Tick values become the category names, in list order.
		if (axis.getTickValues() != null) {
			List children = axis.getTickValues().getChildren();
			String[] categories = new String[children.size()];
			for (int i = 0; i < children.size(); i++) {
				categories[i] = ((TextIndex) children.get(i)).getString();
			}
			axisModel.setCategories(categories);
		}
		// Axis value text uses the given textScale, like the labels above.
		if (axis.getAxisValues() != null) 
			setTextStyle(axisModel.getValueTextStyle(), axis.getAxisValues(), textScale);
	}
	
	public static void setGraphModel(GraphModel graphModel, Graph graph) {}
	
	public static void setMatrixAxisModel(AxisModel axis, Axis axis2) {}
	   
	/**
	 * Copies border, shadow colour, placement, title placement, visibility, background and text
	 * styles from a report legend onto a legend model. Each step runs only when its source value
	 * is present, except visibility, which is always written.
	 */
	public static void setLegendModel(LegendModel legendModel, Legend legend, double textScale) {
		// Only a border of "None" hides the frame; any other value leaves frame visibility alone.
		if (legend.getBorder() != null && legend.getBorder().equalsIgnoreCase("None")) {
			legendModel.getFrameLineStyle().setVisibilityPolicy(10202);
		}
		if (legend.getBorderColor() != null && (awtColor = ReportUtils.getColorForName(legend.getBorderColor())) != null) {
			legendModel.getFrameLineStyle().setColor(awtColor);  
		}
		
		if (legend.getBorderShadowColor() != null && (awtColor = ReportUtils.getColorForName(legend.getBorderShadowColor())) != null) {
			legendModel.getShadowStyle().setColor(awtColor);  
		}
		
		if (!legend.isOutside()) {}
		// Compass names map to placements 1, 5, 3 and 7; any other non-null position maps to
		// 10200.
		if (legend.getPosition() != null) {
			if (legend.getPosition().equalsIgnoreCase("North")) {
				legendModel.setPlacement(1);
			} else if (legend.getPosition().equalsIgnoreCase("South")) {
				legendModel.setPlacement(5);
			} else if (legend.getPosition().equalsIgnoreCase("East")) {
				legendModel.setPlacement(3);
			} else if (legend.getPosition().equalsIgnoreCase("West")) {
				legendModel.setPlacement(7);
			} else {
				legendModel.setPlacement(10200); 
			}
		}
		// Unlike the legend position, an unknown title position leaves the label placement
		// unchanged.
		if (legend.getTitlePosition() != null) {
			String titlePosition = legend.getTitlePosition();
			if (titlePosition.equalsIgnoreCase("Default")) {
				legendModel.setLabelPlacement(10200);
			} else if (titlePosition.equalsIgnoreCase("North")) { 
				legendModel.setLabelPlacement(11308);
			} else if (titlePosition.equalsIgnoreCase("South")) { 
				legendModel.setLabelPlacement(11307);
			} else if (titlePosition.equalsIgnoreCase("East")) { 
				legendModel.setLabelPlacement(11304);
			} else if (titlePosition.equalsIgnoreCase("West")) { 
				legendModel.setLabelPlacement(11305);
			}
		}
		if (legend.isTransparent()) {}
		legendModel.setVisible(legend.isVisible());


		if (legend.getBackground() != null) 
			setFillStyle(legendModel.getBackgroundFillStyle(), legend.getBackground(), 0d);
		// Legend entry labels style the model's value text, while the legend title styles its
		// label text.
		if (legend.getLabels() != null) 
			setTextStyle(legendModel.getValueTextStyle(), legend.getLabels(), textScale);
		if (legend.getTitle() != null) {
			Text title = legend.getTitle();
			setTextStyle(legendModel.getLabelTextStyle(), title, textScale);
			if (title.getString() != null) 
				legendModel.setLabel(title.getString());
		}
	}
	
	/**
	 * Applies each report wall to the model's floor or back-wall fill by name, ignoring case.
	 * Walls with other names are skipped, and visibility comes from the wall even when it has no
	 * background.
	 */
	public static void setAxisWallModel(AxisWallModel axisWallModel, Walls walls) {
		List al = walls.getWalls();
		for (Iterator it = al.iterator(); it.hasNext();) {
			FillStyle fillStyle = null;
			Wall wall = (Wall) it.next();
			
			if (wall.getName().equalsIgnoreCase("floor")) 
				fillStyle = axisWallModel.getFloorFillStyle();
			else if (wall.getName().equalsIgnoreCase("back")) 
				fillStyle = axisWallModel.getWallFillStyle();
			
			if (fillStyle != null) {
				if (wall.getBackground() != null) 
					setFillStyle(fillStyle, wall.getBackground(), 0d);
				fillStyle.setVisible(wall.getWallVisible());
			}
		}
	}
	/**
	 * Set by readInlineStyle and read by every length conversion as the percentage base; while it
	 * is 0, percentages stay unscaled.
	 */
	private static int height = 0; 
	private static int width = 0; 

	/**
	 * Binds a role to its query column: the result item whose ID matches the role's variable ID
	 * supplies the format and label, and its position in the result items becomes the column
	 * index. The role's ID has to match a result item, since a missing match leaves a null item
	 * that is then dereferenced.
	 */
	protected Variable newVariable(BusinessQuery businessQuery, Role role) {
	    Object[] objects = retrieveDataItemByID(businessQuery.getResultItems(), role.getVariableID());
	    DataItem dataItem = (DataItem) objects[0];
	    int columnIndex = ((Integer)objects[1]).intValue();
	    return new Variable(columnIndex, dataItem.getFormat(), null, dataItem.getLabel());
   }
	
	/**
	 * The item's format is passed only when formatting is not forced; otherwise null is passed.
	 * The role's sort order is mapped by getRoleSort.
	 */
	protected static ClassificationVariable newClassificationVariable(BusinessQuery businessQuery, Role role) {
	    Object[] objects = retrieveDataItemByID(businessQuery.getResultItems(), role.getVariableID());
	    DataItem dataItem = (DataItem) objects[0];
	    int columnIndex = ((Integer) objects[1]).intValue();
	    return new ClassificationVariable(columnIndex,
	            (!dataItem.isFormattingForced() ? dataItem.getFormat() : null), 
	            		null, dataItem.getLabel(), getRoleSort(role.getSortOrder()));
	}
	
	/**
	 * Builds a one-entry list for the role and, when the given variable is already a list, returns
	 * a new list of its entries plus this one.
	 */
	protected static ClassificationVariableList newClassificationVariable(BusinessQuery businessQuery, ClassificationVariable classificationVariable, Role role) {
	   Object[] objects = retrieveDataItemByID(businessQuery.getResultItems(), role.getVariableID());
	   DataItem dataItem = (DataItem) objects[0];
	   int columnIndex = ((Integer) objects[1]).intValue();
	   ClassificationVariableList classificationVariableList = new ClassificationVariableList(columnIndex,
			   (!dataItem.isFormattingForced() ? dataItem.getFormat() : null), 
			   		null, dataItem.getLabel(), getRoleSort(role.getSortOrder()), null);

	   // Otherwise the new one-entry list is returned on its own.
	   if (classificationVariable instanceof ClassificationVariableList) {
		   ClassificationVariableList temp = (ClassificationVariableList) classificationVariable;
		   ArrayList al = temp.asArrayList();
		   al.add(classificationVariableList);
		   temp = new ClassificationVariableList((ClassificationVariable[]) al.toArray(new ClassificationVariable[0]));
		   classificationVariableList = temp; 
	   }
	   return classificationVariableList;
   }
	
	/**
	 * The format comes from _getFormat, so an item with no format gets one derived from its column
	 * values. The role's statistic is mapped by getRoleStatistic.
	 */
	protected static AnalysisVariable newAnalysisVariable(BusinessQuery businessQuery, Role role) {
	    Object[] objects = retrieveDataItemByID(businessQuery.getResultItems(), role.getVariableID());
	    DataItem dataItem = (DataItem) objects[0];
	    int columnIndex = ((Integer) objects[1]).intValue();
	    String format = _getFormat(businessQuery, columnIndex, dataItem);
	    return new AnalysisVariable(columnIndex,
	    		(!dataItem.isFormattingForced() ? format : null),
	    		null, dataItem.getLabel(), getRoleStatistic(role.getStatistic()));	    
	}

	/**
	 * Follows the same append pattern as the classification list: existing list entries first,
	 * then the new variable.
	 */
	protected static AnalysisVariableList newAnalysisVariable(BusinessQuery businessQuery, AnalysisVariable analysisVariable, Role role) {
	    Object[] objects = retrieveDataItemByID(businessQuery.getResultItems(), role.getVariableID());
	    DataItem dataItem = (DataItem) objects[0];
	    int columnIndex = ((Integer) objects[1]).intValue();
	    String format = _getFormat(businessQuery, columnIndex, dataItem);
	    AnalysisVariableList analysisVariableList = new AnalysisVariableList(columnIndex,
		    		(!dataItem.isFormattingForced() ? format : null),
		    		null, dataItem.getLabel(), getRoleStatistic(role.getStatistic()), null);

	    if (analysisVariable instanceof AnalysisVariableList) {
	        AnalysisVariableList temp = (AnalysisVariableList) analysisVariable;
	        ArrayList al = temp.asArrayList();
	        al.add(analysisVariableList);
	        temp = new AnalysisVariableList((AnalysisVariable[]) al.toArray(new AnalysisVariable[0]));
	        analysisVariableList = temp; 
	   }
	   return analysisVariableList;
	}
	
	/**
	 * Plot variables are always created as "discrete", with the format chosen as in
	 * newAnalysisVariable.
	 */
	protected static PlotVariable newPlotVariable(BusinessQuery businessQuery, Role role) {
		 Object[] objects = retrieveDataItemByID(businessQuery.getResultItems(), role.getVariableID());
		    DataItem dataItem = (DataItem) objects[0];
		    int columnIndex = ((Integer) objects[1]).intValue();
		    String format = _getFormat(businessQuery, columnIndex, dataItem);
		    return new PlotVariable(columnIndex,	    		
		    		(!dataItem.isFormattingForced() ? format : null),
		    		"discrete", dataItem.getLabel());	    	
	}
	
	 /**
	  * Appends to an existing PlotVariableList the same way; a plain PlotVariable gives just the
	  * new one-entry list.
	  */
	 protected static PlotVariableList newPlotVariable(BusinessQuery businessQuery, PlotVariable plotVariable, Role role) {		 		  
		    Object[] objects = retrieveDataItemByID(businessQuery.getResultItems(), role.getVariableID());
		    DataItem dataItem = (DataItem) objects[0];
		    int columnIndex = ((Integer) objects[1]).intValue();
		    String format = _getFormat(businessQuery, columnIndex, dataItem);
		    PlotVariableList plotVariableList = new PlotVariableList(columnIndex,
		    		(!dataItem.isFormattingForced() ? format : null),
		    		"discrete", dataItem.getLabel(), null);
	    

		    if (plotVariable instanceof PlotVariableList) {
		        PlotVariableList temp = (PlotVariableList) plotVariable;
		        ArrayList al = temp.asArrayList();
		        al.add(plotVariableList);
		        temp = new PlotVariableList((PlotVariable[]) al.toArray(new PlotVariable[0]));
		        plotVariableList = temp; 
		    }
		    return plotVariableList;
	}
	
	/**
	 * Returns the item's own format when it has one. Otherwise it reads the whole column through a
	 * new table model and lets NumericFormat pick a format from the values.
	 */
	private static String _getFormat(BusinessQuery businessQuery, int columnindex, DataItem dataItem) {
		if (dataItem.getFormat()!=null)
		  return dataItem.getFormat();
		BusinessQueryToTableModelAdapter tableModelAdapter = new BusinessQueryToTableModelAdapter(businessQuery);
		//variable does not have a format applied -> derive one from its values
		double[] values = new double[tableModelAdapter.getRowCount()];
		// Double values are copied, missing values become NaN, and other types leave the default
		// 0.0. The first String returns null at once, so text columns get no numeric format.
		for (int i=0; i<tableModelAdapter.getRowCount(); i++) {
			Object o=tableModelAdapter.getValueAt(i, columnindex);
			if (o instanceof Double) {
				values[i]=((Double) o).doubleValue();
			} else if (o instanceof MissingValues) {
				values[i]=Double.NaN;
			} else if (o instanceof String) {
				//string variables get no numeric format
				return null;
			}
		}
		//check values for proper format
		String format=NumericFormat.getFormatName(values, -1, false);
		// With no rows, the value array is empty and NumericFormat decides the result.
		return format;
		
	}

    /**
     * Returns a pair: the first result item whose result-set ID equals the given ID, and its
     * position in the list. When nothing matches, the pair is null and -1.
     */
    private static Object[] retrieveDataItemByID(List list, String resultSetID) {
        DataItem dataItemFinal = null;
        ListIterator listIterator = list.listIterator();
        int index = -1;
        int counter = 0;
        while(listIterator.hasNext()) {
            DataItem dataItem = (DataItem) listIterator.next();
            // The comparison calls equals on each item's ID, so every item must have a non-null
            // ID.
            if (dataItem.getResultSetID().equals(resultSetID)) {
                dataItemFinal = dataItem;
                index = counter;
                break;
            }
            counter++;
        }
        // The index is boxed so that it can travel in the same array as the item.
        Object[] objects = new Object[2];
        objects[0] = dataItemFinal;
        objects[1] = new Integer(index);
        return objects;
    }
    
    /**
     * Keeps the RGB and scales the existing alpha by (1 - transparency), e.g. alpha 200 with 0.5
     * gives 100; the result is truncated toward zero.
     */
    private static Color newColor(Color color, double transparency) {
		return new Color(color.getRed(), color.getGreen(), color.getBlue(), (int) (color.getAlpha() / 255d * (1 - transparency) * 255));
	}
 
    /**
     * Maps sort names, ignoring case, to sort codes; the plain and Statistic variants share a
     * code, and null or any other name gives -1.
     */
    private static int getRoleSort(String roleSort) {
        if (roleSort != null) {
            if (roleSort.equalsIgnoreCase("Ascending") || roleSort.equalsIgnoreCase("AscendingStatistic")) {
                return 10401;
            } else if (roleSort.equalsIgnoreCase("Data")) {
                return 10400;
            } else if (roleSort.equalsIgnoreCase("Descending") || roleSort.equalsIgnoreCase("DescendingStatistic")) {
                return 10402;
            }
        }
        return -1;
    }

    /**
     * Maps statistic names, including the two-word cumulative names, ignoring case, to statistic
     * codes; null or any other name gives -1.
     */
    private static int getRoleStatistic(String roleStatistic) {
        if (roleStatistic != null) {
            if (roleStatistic.equalsIgnoreCase("Sum")) {
                return 10506;
            } else if (roleStatistic.equalsIgnoreCase("Mean")) {
                return 10501;
            } else if (roleStatistic.equalsIgnoreCase("Frequency")) {
                return 10502;
            } else if (roleStatistic.equalsIgnoreCase("Cumulative Frequency")) {
                return 10504;
            } else if (roleStatistic.equalsIgnoreCase("Percentage")) {
                return 10503;
            } else if (roleStatistic.equalsIgnoreCase("Cumulative Percentage")) {
                return 10505;
            }
        }
        return -1;
    }
}
