/*
 * Loads graph styling from a graphstyle.xml report found at the style location and turns it into a
 * GraphStyle that graphs can apply. getInstance caches one GraphStyleProperty per session and
 * servlet context. It reads the file only when no cached instance exists, and it falls back to a
 * shared default with no style when the request is null or the file cannot be found or opened. The
 * static reader takes the first scheme's effective "Graph" style and looks up named property bags
 * by context. It passes each bag to the setLineStyle, setStrokeLineStyle, setFillStyle,
 * setTextStyle and setMarkerStyle helpers, which copy only the keys that are present onto the
 * target style. GraphLength parses length strings such as "12pt" for thicknesses, offsets, marker
 * sizes and font sizes.
 */
package com.ralnoro.servlet.util;

import com.ralnoro.collection.PropertyBag;
import com.ralnoro.graphics.components.AdvancedTextStyle;
import com.ralnoro.graphics.components.DataElementStyles;
import com.ralnoro.graphics.components.FillStyle;
import com.ralnoro.graphics.components.GraphStyle;
import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.MarkerStyle;
import com.ralnoro.graphics.components.ShadowStyle;
import com.ralnoro.graphics.components.StrokeLineStyle;
import com.ralnoro.graphics.components.TextStyle;
import com.ralnoro.graphics.components.TickStyle;
import com.ralnoro.measures.BaseLength;
import com.ralnoro.report.models.ReportUtils;
import com.ralnoro.report.models.SASReport;
import com.ralnoro.report.models.Scheme;
import com.ralnoro.report.models.Style;
import com.ralnoro.report.models.xml.XML;
import com.ralnoro.servlet.tbeans.graphics.BaseGraph;
import com.ralnoro.visuals.Resources;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.swing.ImageIcon;

/**
 * Holds one parsed GraphStyle. Instances come from getInstance, and callers apply them to a graph
 * with applyGraphStyle, which does nothing while no style has been loaded.
 */
public class GraphStyleProperty {

    /**
     * Scale factor applied to font sizes of the graph text styles; a value of
     * 0 leaves the sizes unscaled.
     */
    private static double dpiScale = 0;

    /**
     * Number of GraphDataStyle1 to GraphDataStyle12 bags read and of marker styles copied into the
     * new marker array. The data element fill, line and marker arrays need at least this many
     * entries; otherwise the copy or an index throws, and the reader stops at its catch.
     */
    private static int GRAPHSTYLES = 12;

    /**
     * Appended to the style location by plain concatenation, so a location of "styles/" gives
     * "styles/graphstyle.xml".
     */
    private static String DEFAULT_GRAPH_STYLE_PROPERTY_FILE = "graphstyle.xml";

    /**
     * Session attribute name under which a Map from ServletContext to GraphStyleProperty is
     * stored.
     */
    public static final String GRAPHSTYLE_PROPERTY = "sas_GraphStyleProperty";

    /**
     * Fallback for a null request or a failure in getInstance. Its graph style stays null unless a
     * caller sets one, so applyGraphStyle leaves graphs unchanged.
     */
    private static GraphStyleProperty defaultGraphStyleProperty = new GraphStyleProperty();

    /**
     * Parsed style handed to graphs by applyGraphStyle; null means nothing is applied.
     */
    private GraphStyle _graphStyle = null;

    private String _graphStyleLocation = null;

    private HttpServletRequest request = null;

    /**
     * Returns the instance cached in the session for the request's servlet context, building and
     * caching one from the style file on first use. A null request, or an exception while looking
     * up the session cache or finding and opening the file, yields the shared default instead.
     */
    public static GraphStyleProperty getInstance(HttpServletRequest req) {

        GraphStyleProperty gstyle = null;

        if (req != null) {
            // getSession() creates a session when none exists, so every request has a place to
            // cache the instance.
            HttpSession session = req.getSession();
            ServletContext context = session.getServletContext();
            InputStream     stream = null;

            try {
                // The map is keyed by ServletContext, so a session used across several contexts
                // keeps a separate style for each context.
                Map gstylePropMap = (Map) session
                        .getAttribute(GRAPHSTYLE_PROPERTY);

                if (gstylePropMap != null) {
                    gstyle = (GraphStyleProperty) gstylePropMap.get(context);
                } else {
                    // First use in this session: the map is created and stored in the session
                    // right away, so later requests find it.
                    gstylePropMap = new HashMap();
                    session.setAttribute(GRAPHSTYLE_PROPERTY, gstylePropMap);
                }

                // The new instance is put in the map before the file is read. If opening the file
                // throws below, later calls in this session get this instance with no style
                // instead of the default.
                if (gstyle == null) {
                    gstyle = new GraphStyleProperty();
                    gstylePropMap.put(context, gstyle);

                    // The directory or URL prefix for style files comes from the component
                    // property manager of this request.
                    String styleLocation = (ComponentPropertyManager
                            .getInstance(req)).getStyleLocation();

                    // The file is first tried as a web-application resource; getResourceAsStream
                    // returns null when the path is not found.
                    stream = context.getResourceAsStream(styleLocation
                            + DEFAULT_GRAPH_STYLE_PROPERTY_FILE);

                    // Otherwise the same string is opened as a URL. A string that is not an
                    // absolute URL throws MalformedURLException, and an unreachable one throws on
                    // openStream; both land in the catch below.
                    if (stream==null) stream = (new URL(styleLocation +
                        DEFAULT_GRAPH_STYLE_PROPERTY_FILE)).openStream();

                    // The stream is parsed into a fresh GraphStyle. Parsing errors are swallowed
                    // inside readGraphStylePropertyFile, so the style is set even when only part
                    // of the file was applied.
                    if (stream != null) {
                        GraphStyle gs = new GraphStyle();

                        readGraphStylePropertyFile(stream, gs);
                        gstyle.setGraphStyle(gs);
                    }
                }
            } catch (Exception e) {
                // A failure above replaces the result with the shared default, even though a new
                // instance may already sit in the session map.
                gstyle = defaultGraphStyleProperty;
            } finally {
                // The stream is closed whichever branch opened it, and close failures are ignored.
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Exception e) {
                    }
                }
            }
        } else {
            // Without a request there is no session to cache in, so the shared default is
            // returned.
            gstyle = defaultGraphStyleProperty;
        }

        return (gstyle);
    }

    public GraphStyle getGraphStyle() {
        return (_graphStyle);
    }

    public void setGraphStyle(GraphStyle gs) {
        _graphStyle = gs;
    }

    /**
     * Passes the stored style to the graph; with no style loaded, the graph is left as it is.
     */
    public void applyGraphStyle(BaseGraph graph) {
        if (getGraphStyle() != null) {
            graph.applyGraphStyle(getGraphStyle());
        }
    }

    /**
     * Parses the report from the stream and copies the styles found in its first scheme onto
     * graphStyle and its data element styles, changing them in place. Any Throwable ends the
     * method silently and keeps whatever was applied before it.
     */
    private static void readGraphStylePropertyFile(InputStream is,
            GraphStyle graphStyle) {

        SASReport report = null;
        Color awtColor = null;

        try {
            // The stream must hold a report that XML.readReport can read; if it yields another
            // type, the cast fails inside the try.
            report = (SASReport) XML.readReport(is);

            List schemes = report.getSchemes();

            // The data element styles hold the per-series fill, line and marker arrays that are
            // changed in place below.
            DataElementStyles deStyle = graphStyle
                    .getDataElementStyles();

            // Only the first scheme is used. An empty scheme list throws here and ends the method
            // before anything is applied.
            Scheme s = (Scheme) schemes.get(0);

            // All settings come from the scheme's effective style for the "Graph" context, whose
            // style list holds the named sub-styles looked up below.
            Style gs = s.getEffectiveStyle("Graph");

            // global transparencies
            String chartTrans = gs.getProperty("chartTransparency");
            String wallTrans = gs.getProperty("wallTransparency");
            String legendTrans = gs.getProperty("legendTransparency");
            int chartTransparency = 0;

            int wallTransparency = 0;
            int legendTransparency = 0;

            // A transparency string is a fraction from 0 to 1 turned into an alpha from 0 to 255.
            // "0.25" gives (int)(255 * 0.75) = 191, "0" gives 255 and "1" gives 0. A non-numeric
            // string throws NumberFormatException and ends the method.
            if (chartTrans != null) {
                chartTransparency = (int) (255 * (1 - (new Double(
                        chartTrans).doubleValue())));
            }

            if (wallTrans != null) {
                wallTransparency = (int) (255 * (1 - (new Double(
                        wallTrans).doubleValue())));
            }

            if (legendTrans != null) {
                legendTransparency = (int) (255 * (1 - (new Double(
                        legendTrans).doubleValue())));
            }

            // With no sub-styles nothing below runs, so graphStyle keeps the values it already
            // had.
            List styleList = gs.getStyleList();

            if (styleList != null && !styleList.isEmpty()) {
                // now we filter thru our property bags
                PropertyBag backFill = getPropertyBag(styleList, "BackFill");
                PropertyBag floorFill = getPropertyBag(styleList, "FloorFill");
                PropertyBag wallFill = getPropertyBag(styleList, "WallFill");
                PropertyBag legendBackgroundFill = getPropertyBag(styleList,
                        "LegendFill");
                PropertyBag lines = getPropertyBag(styleList, "Lines");
                PropertyBag markers = getPropertyBag(styleList, "Marker");
                PropertyBag axislines = getPropertyBag(styleList, "AxisLines");
                PropertyBag borderlines = getPropertyBag(styleList,
                        "BorderLines");
                PropertyBag gridlines = getPropertyBag(styleList, "GridLines");
                PropertyBag outlines = getPropertyBag(styleList, "Outlines");

                PropertyBag labeltextstyle = getPropertyBag(styleList,
                        "LabelText");
                PropertyBag valuetextstyle = getPropertyBag(styleList,
                        "ValueText");
                PropertyBag titletextstyle = getPropertyBag(styleList,
                        "TitleText");

                PropertyBag dropshadow = getPropertyBag(styleList, "DropShadow");

                PropertyBag twocolorsramp = getPropertyBag(styleList,
                        "TwoColorRamp");
                PropertyBag threecolorramp = getPropertyBag(styleList,
                        "ThreeColorRamp");

                PropertyBag twocolorsaltramp = getPropertyBag(styleList,
                        "TwoColorAltRamp");
                PropertyBag threecolorsaltramp = getPropertyBag(styleList,
                        "ThreeColorAltRamp");

                if (backFill != null) {
                    // Names are compared ignoring case, so "astro.JPG" still becomes
                    // "res/astronomy.jpg". A name that is not listed is passed on to setFillStyle
                    // unchanged.
                    String imageFile = (String) backFill.get("fillFile", null);

                    if (imageFile != null) {
                        // map the known image names onto the images bundled
                        // under res/
                        if (imageFile.equalsIgnoreCase("Astro.jpg")) {
                            backFill.set("fillFile",
                                    "res/" + "astronomy.jpg");
                        } else if (imageFile.equalsIgnoreCase("Curve.jpg")) {
                            backFill.set("fillFile",
                                    "res/" + "curve.jpg");
                        } else if (imageFile.equalsIgnoreCase("Educate.gif")) {
                            backFill.set("fillFile",
                                    "res/" + "education.gif");
                        } else if (imageFile.equalsIgnoreCase("Gears.gif")) {
                            backFill.set("fillFile",
                                    "res/" + "gears.gif");
                        } else if (imageFile.equalsIgnoreCase("Magnify.gif")) {
                            backFill.set("fillFile",
                                    "res/" + "magnify.gif");
                        } else if (imageFile.equalsIgnoreCase("RSVP.jpg")) {
                            backFill.set("fillFile",
                                    "res/" + "rsvp.jpg");
                        } else if (imageFile.equalsIgnoreCase("Science.gif")) {
                            backFill.set("fillFile",
                                    "res/" + "science.gif");
                        } else if (imageFile.equalsIgnoreCase("Torn.gif")) {
                            backFill.set("fillFile",
                                    "res/" + "torn.gif");
                        } else if (imageFile.equalsIgnoreCase("BlkPrint.gif")) {
                            backFill.set("fillFile",
                                    "res/" + "Tile_Blockprint.gif");
                        } else if (imageFile.equalsIgnoreCase("Electron.gif")) {
                            backFill.set("fillFile",
                                    "res/" + "Tile_Electronics.gif");
                        } else if (imageFile.equalsIgnoreCase("MoneyLg.gif")) {
                            backFill.set("fillFile",
                                    "res/" + "Tile_Money.gif");
                        } else if (imageFile.equalsIgnoreCase("Sketch.jpg")) {
                            backFill.set("fillFile",
                                    "res/" + "Tile_Sketch.jpg");
                        } else if (imageFile.equalsIgnoreCase("Waterclr.jpg")) {
                            backFill.set("fillFile",
                                    "res/" + "Tile_WaterColor.jpg");
                        }
                    }

                    // The rewritten bag is applied to the background fill. The fill helper loads
                    // fillFile through Resources and ignores an image that cannot be loaded.
                    setFillStyle(graphStyle.getBackgroundFillStyle(),
                            backFill, 0.0);
                }

                // Floor, wall and legend fills use their bags as given, with no rewriting of image
                // names.
                if (floorFill != null) {
                    setFillStyle(graphStyle.getFloorFillStyle(), floorFill,
                            0.0);
                }

                if (wallFill != null) {
                    setFillStyle(graphStyle.getWallFillStyle(), wallFill,
                            0.0);
                }

                if (legendBackgroundFill != null) {
                    setFillStyle(graphStyle.getLegendBackgroundFillStyle(),
                            legendBackgroundFill, 0.0);
                }

                // The shared "Lines" settings go onto every data element line style first; the
                // GraphDataStyleN bags applied later can override them for each index.
                if (lines != null) {
                    StrokeLineStyle[] strokeLineStyles = deStyle
                            .getLineStyles();

                    for (int i = 0; i < strokeLineStyles.length; i++) {
                        setLineStyle(strokeLineStyles[i], lines);
                    }
                }

                // The shared "Marker" settings go onto every marker style. The later copy into
                // newmarkerStyles keeps these same objects, so the changes carry over.
                if (markers != null) {
                    MarkerStyle[] markerStyles = deStyle.getMarkerStyles();

                    for (int i = 0; i < markerStyles.length; i++) {
                        setMarkerStyle(markerStyles[i], markers);
                    }
                }

                // AxisLines drives three targets: the major and minor tick lines through
                // setLineStyle, and the axis line through setStrokeLineStyle, which also honours a
                // lineStyle dash name.
                if (axislines != null) {
                    setLineStyle(graphStyle.getMajorTickStyle().getLineStyle(),
                            axislines);
                    setLineStyle(graphStyle.getMinorTickStyle().getLineStyle(),
                            axislines);

                    setStrokeLineStyle(graphStyle.getAxisLineStyle(),
                            axislines);
                }

                // BorderLines sets the frame line; setLineStyle reads colour, thickness and
                // visibility but no dash pattern.
                if (borderlines != null) {
                    setLineStyle(graphStyle.getFrameLineStyle(), borderlines);
                }

                // Grid lines use the stroke variant, so a lineStyle dash name in the bag is
                // applied.
                if (gridlines != null) {
                    setStrokeLineStyle(graphStyle.getGridLineStyle(),
                            gridlines);
                }

                if (outlines != null) {
                    setLineStyle(deStyle.getOutlineLineStyle(), outlines);
                }

                if (labeltextstyle != null) {
                    setTextStyle(graphStyle.getLabelTextStyle(),
                            labeltextstyle, dpiScale);
                }

                // ValueText feeds both the data label and the value text styles, so both receive
                // the same settings from this bag.
                if (valuetextstyle != null) {
                    setTextStyle(graphStyle.getDataLabelTextStyle(),
                            valuetextstyle, dpiScale);
                    setTextStyle(graphStyle.getValueTextStyle(), valuetextstyle,
                            dpiScale);
                }

                // TitleText sets the first title style only.
                if (titletextstyle != null) {
                    setTextStyle(graphStyle.getTitle1TextStyle(),
                            titletextstyle, dpiScale);
                }

                // A ramp is applied only when both its start and end names are present. Each
                // colour is set only if getColorForName resolves it, so an unknown name leaves
                // that end of the ramp unchanged while the other end is still set.
                if (twocolorsramp != null) {
                    String startColor = (String) twocolorsramp.get(
                            "fillGradientStartColor",
                            null);
                    String endColor = (String) twocolorsramp.get(
                            "fillGradientEndColor",
                            null);

                    if (startColor != null && endColor != null) {
                        awtColor = ReportUtils.getColorForName(startColor);

                        if (awtColor != null) {
                            deStyle.setContinuousFillTwoColorStartColor(awtColor);
                        }

                        startColor = endColor;

                        awtColor = ReportUtils.getColorForName(startColor);

                        if (awtColor != null) {
                            deStyle.setContinuousFillTwoColorEndColor(
                                    awtColor);
                        }
                    }
                }

                // The three-colour ramp needs the start, neutral and end names all present; if one
                // is missing, the whole ramp is skipped.
                if (threecolorramp != null) {
                    String startColor = (String) threecolorramp.get(
                            "fillGradientStartColor",
                            null);
                    String midColor = (String) threecolorramp.get(
                            "fillGradientNeutralColor",
                            null);
                    String endColor = (String) threecolorramp.get(
                            "fillGradientEndColor",
                            null);

                    if (startColor != null && midColor != null &&
                            endColor != null) {
                        awtColor = ReportUtils.getColorForName(startColor);

                        if (awtColor != null) {
                            deStyle.setContinuousFillThreeColorStartColor(
                                    awtColor);
                        }

                        startColor = midColor;
                        awtColor = ReportUtils.getColorForName(startColor);

                        if (awtColor != null) {
                            deStyle.setContinuousFillThreeColorNeutralColor(
                                    awtColor);
                        }

                        startColor = endColor;
                        awtColor = ReportUtils.getColorForName(startColor);

                        if (awtColor != null) {
                            deStyle.setContinuousFillThreeColorEndColor(
                                    awtColor);
                        }
                    }
                }

                // The Alt ramps set the contrast colours instead of the fill colours, with the
                // same presence rules as the fill ramps above.
                if (twocolorsaltramp != null) {
                    String startColor = (String) twocolorsaltramp.get(
                            "fillGradientStartColor",
                            null);
                    String endColor = (String) twocolorsaltramp.get(
                            "fillGradientEndColor",
                            null);

                    if (startColor != null && endColor != null) {
                        awtColor = ReportUtils.getColorForName(startColor);

                        if (awtColor != null) {
                            deStyle.setContinuousContrastTwoColorStartColor(
                                    awtColor);
                        }

                        startColor = endColor;
                        awtColor = ReportUtils.getColorForName(startColor);

                        if (awtColor != null) {
                            deStyle.setContinuousContrastTwoColorEndColor(
                                    awtColor);
                        }
                    }
                }

                if (threecolorsaltramp != null) {
                    String startColor = (String) threecolorsaltramp.get(
                            "fillGradientStartColor",
                            null);
                    String midColor = (String) threecolorsaltramp.get(
                            "fillGradientNeutralColor",
                            null);
                    String endColor = (String) threecolorsaltramp.get(
                            "fillGradientEndColor",
                            null);

                    if (startColor != null && midColor != null &&
                            endColor != null) {
                        awtColor = ReportUtils.getColorForName(startColor);

                        if (awtColor != null) {
                            deStyle.setContinuousContrastThreeColorStartColor(
                                    awtColor);
                        }

                        startColor = midColor;
                        awtColor = ReportUtils.getColorForName(startColor);

                        if (awtColor != null) {
                            deStyle.setContinuousContrastThreeColorNeutralColor(
                                    awtColor);
                        }

                        startColor = endColor;
                        awtColor = ReportUtils.getColorForName(startColor);

                        if (awtColor != null) {
                            deStyle.setContinuousContrastThreeColorEndColor(
                                    awtColor);
                        }
                    }
                }

                // Shadow settings are read into a new ShadowStyle. Softness must parse as a number
                // and the offsets as GraphLength strings, or the method ends at its catch.
                if (dropshadow != null) {
                    ShadowStyle shadowStyle;
                    String shadowColor = (String) dropshadow.get("shadowColor",
                            null);
                    String softness = (String) dropshadow.get("softness", null);
                    String transparency = (String) dropshadow.get(
                            "transparency", null);
                    String xoffset = (String) dropshadow.get("xOffset", null);
                    String yoffset = (String) dropshadow.get("yOffset", null);

                    shadowStyle = new ShadowStyle();

                    if (shadowColor != null) {
                        awtColor = ReportUtils.getColorForName(shadowColor);

                        if (awtColor != null) {
                            shadowStyle.setColor(awtColor);
                        }
                    }

                    if (softness != null) {
                        shadowStyle.setSoftness(new Double(softness));
                    }

                    if (xoffset != null) {
                        shadowStyle.setOffsetX(new GraphLength(xoffset));
                    }

                    if (yoffset != null) {
                        shadowStyle.setOffsetY(new GraphLength(yoffset));
                    }
                }

                // apply the data element styles at the end
                // fillStyles - we also need this to set the RGB, later
                com.ralnoro.graphics.components.FillStyle[] fillStyles = deStyle
                        .getFillStyles();
                // lines - we also need this to set the RGB, later
                com.ralnoro.graphics.components.StrokeLineStyle[] linesStyles = deStyle
                        .getLineStyles();
                // markers - we also need this to set the RGB, later
                com.ralnoro.graphics.components.MarkerStyle[] markerStyles = deStyle
                        .getMarkerStyles();
                // The discrete fill colour array is updated in place for each matched index and
                // then handed back through setDiscreteFillColors.
                java.awt.Color[] discretefillcolors = deStyle
                        .getDiscreteFillColors();

                // Marker styles are copied into a new array of exactly GRAPHSTYLES entries, which
                // later replaces the data element marker styles. If fewer than GRAPHSTYLES markers
                // exist, arraycopy throws and the method ends here.
                com.ralnoro.graphics.components.MarkerStyle[] newmarkerStyles = new com.ralnoro.graphics.components.MarkerStyle[GRAPHSTYLES];

                System.arraycopy(markerStyles, 0, newmarkerStyles, 0,
                        GRAPHSTYLES);

                // found counts the matched GraphDataStyle bags, and the loop stops early once
                // found reaches the style list size. A list of 3 sub-styles that are
                // GraphDataStyle1 to 3 stops after i = 2; a list with any other sub-style runs all
                // 12 indexes.
                int found = 0;

                for (int i = 0; i < GRAPHSTYLES && found < styleList.size();
                        i++) {
                    // Index i reads the bag GraphDataStyle(i+1) and sets the i-th fill, line and
                    // marker, so GraphDataStyle1 drives index 0.
                    PropertyBag discretefill = getPropertyBag(styleList,
                            "GraphDataStyle" + (i + 1));

                    if (discretefill != null) {
                        found++;

                        String fillColor = (String) discretefill.get("color",
                                null);

                        String altFillColor = (String) discretefill.get(
                                "altColor", null);

                        // The generic color key sets the fill, marker, line and discrete colours
                        // at once. The fill, line and marker helpers run afterwards with the same
                        // bag, so a fillColor, lineColor or markerColor key in it overrides this
                        // colour for its own target.
                        if (fillColor != null) {
                            awtColor = ReportUtils.getColorForName(fillColor);

                            if (awtColor != null) {
                                // update the RGB stuff here
                                fillStyles[i].setSolidFillColor(
                                        awtColor);
                                // newmarkerStyles[i] is the same object as markerStyles[i],
                                // because arraycopy copies references.
                                newmarkerStyles[i].setColor(awtColor);
                                linesStyles[i].setColor(awtColor);
                                discretefillcolors[i] = awtColor;
                            }
                        }

                        setFillStyle(fillStyles[i], discretefill, 0.0);
                        setStrokeLineStyle(linesStyles[i], discretefill);
                        setMarkerStyle(newmarkerStyles[i], discretefill);
                    }
                }

                // Both arrays are stored back even when no data style matched.
                deStyle.setDiscreteFillColors(discretefillcolors);
                deStyle.setMarkerStyles(newmarkerStyles);

                // Alpha is applied to the fill, line and marker styles only when chartTransparency
                // is not 0. A transparency of "1" yields 0 and so, like a missing value, leaves
                // alpha as it was.
                if (chartTransparency != 0) {
                    deStyle.applyFillStylesAlpha(chartTransparency);
                    deStyle.applyLineStylesAlpha(chartTransparency);
                    deStyle.applyMarkerStylesAlpha(chartTransparency);
                }
            }
        } catch (Throwable th) {
            return;
        }
    }

    /**
     * Searches the style list in order for the first Style whose context equals the name, ignoring
     * case, and returns that style's property bag, or null when none matches. Each entry must be a
     * Style, or the cast throws.
     */
    private static PropertyBag getPropertyBag(List styleList, String context) {
        Iterator it = styleList.iterator();

        while (it.hasNext()) {
            Style s = (Style) it.next();

            if (context.equalsIgnoreCase(s.getContext()))
                return s.getPropertyBag();
        }

        return null;
    }

    /**
     * Copies lineColor, lineThickness and lineVisible from the bag onto the line style. Missing
     * keys and unknown colour names leave the style unchanged, and a null bag does nothing.
     */
    public static void setLineStyle(LineStyle lineStyle, PropertyBag gs) {
        Color awtColor;
        if (gs == null)
            return;

        String color = (String) gs.get("lineColor", null);
        String thickness = (String) gs.get("lineThickness", null);
        String visible = (String) gs.get("lineVisible", null);
        String showShadow = (String) gs.get("lineDropShadowEnabled", null);

        if (color != null) {
            awtColor = ReportUtils.getColorForName(color);

            if (awtColor != null) {
                lineStyle.setColor(awtColor);
            }
        }

        if (thickness != null) {
            // Thickness strings go through GraphLength, so "2px" becomes 2.0 in px.
            lineStyle.setThickness(new GraphLength(thickness));
        }

        // Only the exact string "true" selects policy 10201; any other value, including "TRUE",
        // selects 10202.
        if (visible != null) {
            lineStyle
                    .setVisibilityPolicy(visible.equals("true") ? 10201
                            : 10202);
        }
    }

    /**
     * Applies the same keys in the same way as setLineStyle.
     */
    public static void setFrameLineStyle(LineStyle lineStyle, PropertyBag gs) {
        Color awtColor;
        if (gs == null)
            return;

        String color = (String) gs.get("lineColor", null);
        String thickness = (String) gs.get("lineThickness", null);
        String visible = (String) gs.get("lineVisible", null);
        String showShadow = (String) gs.get("lineDropShadowEnabled", null);

        if (color != null) {
            awtColor = ReportUtils.getColorForName(color);

            if (awtColor != null) {
                lineStyle.setColor(awtColor);
            }
        }

        if (thickness != null) {
            lineStyle.setThickness(new GraphLength(thickness));
        }

        if (visible != null) {
            lineStyle
                    .setVisibilityPolicy(visible.equals("true") ? 10201
                            : 10202);
        }
    }

    /**
     * Maps lowercase line pattern names to consecutive codes starting at 30001, in the order
     * declared. "solid" is 30001, "dash3dash1" is 30001 + 7 = 30008 and "dash3dot2dash3dot2" is
     * 30046.
     */
    private static HashMap LINESTYLE = new HashMap();
    static {
        int solid = 30001;

        LINESTYLE.put("solid",        new Integer(solid+0));
        LINESTYLE.put("dash1",        new Integer(solid+1));
        LINESTYLE.put("dash2",        new Integer(solid+2));
        LINESTYLE.put("dash3",        new Integer(solid+3));
        LINESTYLE.put("dash4",        new Integer(solid+4));
        LINESTYLE.put("dash5",        new Integer(solid+5));
        LINESTYLE.put("dash6",        new Integer(solid+6));
        LINESTYLE.put("dash3dash1",   new Integer(solid+7));
        LINESTYLE.put("dash4dash1",   new Integer(solid+8));
        LINESTYLE.put("dash5dash1",   new Integer(solid+9));
        LINESTYLE.put("dash6dash1",   new Integer(solid+10));
        LINESTYLE.put("dash5dash3",   new Integer(solid+11));
        LINESTYLE.put("dash6dash3",   new Integer(solid+12));
        LINESTYLE.put("dash3dash1dash1", new Integer(solid+13));
        LINESTYLE.put("dash4dash1dash1", new Integer(solid+14));
        LINESTYLE.put("dash5dash1dash1", new Integer(solid+15));
        LINESTYLE.put("dash6dash1dash1", new Integer(solid+16));
        LINESTYLE.put("dash5dash3dash3", new Integer(solid+17));
        LINESTYLE.put("dash6dash3dash3", new Integer(solid+18));
        LINESTYLE.put("dash2space",   new Integer(solid+19));
        LINESTYLE.put("dash3space",   new Integer(solid+20));
        LINESTYLE.put("dash4space",   new Integer(solid+21));
        LINESTYLE.put("dash5space",   new Integer(solid+22));
        LINESTYLE.put("dash6space",   new Integer(solid+23));
        LINESTYLE.put("dash3dash2",   new Integer(solid+24));
        LINESTYLE.put("dash4dash2",   new Integer(solid+25));
        LINESTYLE.put("dash5dash2",   new Integer(solid+26));
        LINESTYLE.put("dash6dash2",   new Integer(solid+27));
        LINESTYLE.put("dash3dash2dash2", new Integer(solid+28));
        LINESTYLE.put("dash4dash2dash2", new Integer(solid+29));
        LINESTYLE.put("dash5dash2dash2", new Integer(solid+30));
        LINESTYLE.put("dash6dash2dash2", new Integer(solid+31));
        LINESTYLE.put("dot1",         new Integer(solid+32));
        LINESTYLE.put("dot1space",    new Integer(solid+33));
        LINESTYLE.put("dot1space2",   new Integer(solid+34));
        LINESTYLE.put("dot2",         new Integer(solid+35));
        LINESTYLE.put("dot3",         new Integer(solid+36));
        LINESTYLE.put("dot2dot1",     new Integer(solid+37));
        LINESTYLE.put("dot3dot1",     new Integer(solid+38));
        LINESTYLE.put("dot3dot2",     new Integer(solid+39));
        LINESTYLE.put("dash3dot1",    new Integer(solid+40));
        LINESTYLE.put("dash3dot2",    new Integer(solid+41));
        LINESTYLE.put("dash3dot3",    new Integer(solid+42));
        LINESTYLE.put("dash3dot2dash3dot1",  new Integer(solid+43));
        LINESTYLE.put("dash3dot3dash3dot1",  new Integer(solid+44));
        LINESTYLE.put("dash3dot2dash3dot2",  new Integer(solid+45));
    }

    /**
     * Works like setLineStyle and also reads a lineStyle key. That name is looked up in LINESTYLE
     * after lowercasing, so "Dash2" and "dash2" both give 30003. An unknown name leaves the
     * pattern unchanged.
     */
    public static void setStrokeLineStyle(StrokeLineStyle lineStyle,
            PropertyBag gs) {
        Color awtColor;
        if (gs == null)
            return;

        String color = (String) gs.get("lineColor", null);
        String thickness = (String) gs.get("lineThickness", null);
        String visible = (String) gs.get("lineVisible", null);
        String showShadow = (String) gs.get("lineDropShadowEnabled", null);
        String linestylestr = (String) gs.get("lineStyle", null);

        if (color != null) {
            awtColor = ReportUtils.getColorForName(color);

            if (awtColor != null) {
                lineStyle.setColor(awtColor);
            }
        }

        if (linestylestr != null) {
            Integer ls = (Integer)LINESTYLE.get(linestylestr.toLowerCase());

            if (ls != null) {
               lineStyle.setSASGraphLineStyle(ls);
            }
        }

        if (thickness != null) {
            lineStyle.setThickness(new GraphLength(thickness));
        }

        if (visible != null) {
            lineStyle
                    .setVisibilityPolicy(visible.equals("true") ? 10201
                            : 10202);
        }
    }

    /**
     * Copies the fill keys present in the bag onto fillStyle: image, solid colour, gradient
     * colours and direction, image fit, visibility and fill type. Missing keys, unknown colour
     * names and unrecognised names leave the matching setting unchanged, and a null bag does
     * nothing.
     */
    public static void setFillStyle(FillStyle fillStyle, PropertyBag gs,
            double dpiScale) {
        Color awtColor;
        if (gs == null)
            return;

        String imageFile = (String) gs.get("fillFile", null);
        String fillColor = (String) gs.get("fillColor", null);
        String gradientEndColor = (String) gs
                .get("fillGradientEndColor", null);
        String gradientType = (String) gs.get("fillGradientType", null);
        String gradientStartColor = (String) gs.get("fillGradientStartColor",
                null);
        String gradientTransparency = (String) gs.get(
                "fillGradientTransparency", null);
        String imageFitStyle = (String) gs.get("fillImageFitStyle", null);
        String pattern = (String) gs.get("fillPattern", null);
        String visible = (String) gs.get("fillVisible", null);
        String showShadow = (String) gs.get("fillDropShadowEnabled", null);

        String fillType = (String) gs.get("fillType", null);

        // Only the icon is set here; how the image is fitted and whether it is used come from the
        // fillImageFitStyle and fillType keys further down.
        if (imageFile != null) {
            try {
                Image img = Resources
                        .getImage(imageFile);

                fillStyle.setImageIcon(new ImageIcon(img, ""));
            } catch (Exception ioex) {
                // trap any file not found etc
            }
        }

        if (fillColor != null) {
            awtColor = ReportUtils.getColorForName(fillColor);

            if (awtColor != null) {
                fillStyle.setSolidFillColor(awtColor);
            }
        }

        if (gradientEndColor != null) {
            awtColor = ReportUtils.getColorForName(gradientEndColor);

            if (awtColor != null) {
                fillStyle.setGradientFillEndColor(awtColor);
            }
        }

        // Direction names are matched exactly, including case. Opposite directions share a code:
        // "TopToBottom" and "BottomToTop" both give 20101, and "LefToRight" is accepted as well as
        // "LeftToRight".
        if (gradientType != null) {
            int gradient = -1;

            if ("LeftToRight".equals(gradientType) || "LefToRight".equals(gradientType)) {
                gradient = 20100;
            } else if ("RightToLeft".equals(gradientType)) {
                gradient = 20100;
            } else if ("TopToBottom".equals(gradientType)) {
                gradient = 20101;
            } else if ("BottomToTop".equals(gradientType)) {
                gradient = 20101;
            } else if ("BackToFront".equals(gradientType)) {
                gradient = 20102;
            } else if ("FrontToBack".equals(gradientType)) {
                gradient = 20102;
            } else if ("DiagonalUp".equals(gradientType)) {
                gradient = 20103;
            } else if ("DiagonalDown".equals(gradientType)) {
                gradient = 20104;
            }

            if (gradient != -1) {
                fillStyle.setGradientFill(gradient);
            }
        }

        if (gradientStartColor != null) {
            awtColor = ReportUtils.getColorForName(gradientStartColor);

            if (awtColor != null) {
                fillStyle.setGradientFillBeginColor(awtColor);
            }
        }

        // Fit names are matched exactly, including case. Names that are not listed, like the Left
        // and Right branches, keep imageFill at -1 and leave the current fit untouched.
        if (imageFitStyle != null) {
            int imageFill = -1;

            if ("Scale".equals(imageFitStyle)) {
                imageFill = 20200;
            } else if ("Tile".equals(imageFitStyle)) {
                imageFill = 20201;
            } else if ("Center".equals(imageFitStyle)) {
                imageFill = 20203;
            } else if ("Position".equals(imageFitStyle)) {
                imageFill = 20202;
            } else if ("Top".equals(imageFitStyle)) {
                imageFill = 20204;
            } else if ("Bottom".equals(imageFitStyle)) {
                imageFill = 20207;
            } else if ("Left".equals(imageFitStyle)) {
                // no image fill for Left
            } else if ("Right".equals(imageFitStyle)) {
                // no image fill for Right
            } else if ("TopLeft".equals(imageFitStyle)) {
                imageFill = 20205;
            } else if ("TopRight".equals(imageFitStyle)) {
                imageFill = 20206;
            } else if ("BottomLeft".equals(imageFitStyle)) {
                imageFill = 20208;
            } else if ("BottomRight".equals(imageFitStyle)) {
                imageFill = 20209;
            }

            if (imageFill != -1) {
                fillStyle.setImageFill(imageFill);
            }
        }

        // Visibility is true only for the exact string "true".
        if (visible != null) {
            fillStyle.setVisible(visible.equals("true"));
        }

        // Fill type names map to codes 20000 to 20004 in the order Pattern, Gradient, Image,
        // ImageColorBlend, ImageGradientBlend; other names change nothing.
        if (fillType != null) {
            int type = -1;
            if ("Pattern".equals(fillType)) {
                type = 20000;
            } else if ("Gradient".equals(fillType)) {
                type = 20001;
            } else if ("Image".equals(fillType)) {
                type = 20002;
            } else if ("ImageColorBlend".equals(fillType)) {
                type = 20003;
            } else if ("ImageGradientBlend".equals(fillType)) {
                type = 20004;
            }

            if (type != -1) {
                fillStyle.setFillType(type);
            }
        }
    }

    /**
     * Copies colour, alignment, visibility, font and text shadow visibility from the bag onto
     * textStyle. The font is rebuilt from the current font, replacing only the family, size, style
     * or weight given in the bag; a null bag does nothing.
     */
    public static void setTextStyle(TextStyle textStyle, PropertyBag gs,
            double dpiScale) {
        Color awtColor;
        if (gs == null)
            return;

        String fontStyle = (String) gs.get("fontStyle",
                null);
        String fontWeight = (String) gs.get("fontWeight",
                null);
        String color = (String) gs.get("textColor", null);
        String textAlign = (String) gs.get("textAlign", null);
        String fontFamily = (String) gs.get("fontFamily",
                null);
        String fontSize = (String) gs.get("fontSize", null);
        String showShadow = (String) gs.get("textDropShadowEnabled", null);
        String visible = (String) gs.get("textVisible", null);

        if (color != null) {
            awtColor = ReportUtils.getColorForName(color);

            if (awtColor != null) {
                textStyle.setColor(awtColor);
            }
        }

        // Alignment names ignore case. Left, Center and Right give justification codes 2, 0 and 4,
        // and other names leave the justification unchanged.
        if (textAlign != null) {
            if (textAlign.equalsIgnoreCase("Left")) {
                textStyle.setJustification(2);
            } else if (textAlign.equalsIgnoreCase("Center")) {
                textStyle.setJustification(0);
            } else if (textAlign.equalsIgnoreCase("Right")) {
                textStyle.setJustification(4);
            }
        }

        if (visible != null) {
            textStyle.setVisible(visible.equals("true"));
        }

        // A new Font is built only when at least one font key is present, and the style's current
        // font supplies the values for the keys that are missing.
        if ((fontFamily != null) || (fontSize != null) ||
                (fontWeight != null) || (fontStyle != null)) {
            Font font = textStyle.getFont();
            String fontName = fontFamily != null ? fontFamily : font.getName();
            // The size is the GraphLength's magnitude in pt, truncated to int, so "10pt" gives 10.
            int fontSizePt = fontSize != null ? (int) (new GraphLength(fontSize))
                    .getMagnitude("pt") : font.getSize();

            // The compound assignment converts back to int by truncation, so 11 pt with dpiScale
            // 1.5 gives 16, not 16.5.
            if (dpiScale > 0) {
                fontSizePt *= dpiScale;
            }

            // A given fontStyle replaces the whole current style: "italic" gives ITALIC and any
            // other value gives PLAIN. This drops a bold taken from the current font unless
            // fontWeight adds it back below.
            int fontSizeStyle = fontStyle != null ? (fontStyle.equalsIgnoreCase("italic") ? Font.ITALIC
                    : Font.PLAIN)
                    : font.getStyle();

            // The weights bold, bolder, 700, 800 and 900 add BOLD to the style. Any other weight
            // leaves the style as computed above, so "normal" does not remove a bold kept from the
            // current font.
            if (fontWeight != null) {
                if (fontWeight.equalsIgnoreCase("bold") ||
                        fontWeight.equalsIgnoreCase("bolder") ||
                        fontWeight.equals("700") || fontWeight.equals("800") ||
                        fontWeight.equals("900")) {
                    fontSizeStyle = fontSizeStyle | Font.BOLD;
                }
            }

            // A family list such as "Arial, Helvetica" is cut at the first comma to "Arial". The
            // text after the comma is dropped, and nothing is trimmed.
            int comma = fontName.indexOf(",");
            String usefont = null;

            if (comma != -1) {
                usefont = fontName.substring(0, comma);
            }

            textStyle.setFont(new Font(usefont != null ? usefont : fontName,
                    fontSizeStyle, fontSizePt));
        }

        // Shadow visibility is set on the text style's own shadow style and is true only for the
        // exact string "true".
        if (showShadow != null) {
            textStyle.getShadowStyle().setVisible(showShadow.equals("true"));
        }
    }

    /**
     * Applies the plain text settings first, then the textBaselineAngle parsed as a double. A
     * missing key or an angle of 0 leaves the baseline angle unchanged, and a non-numeric angle
     * throws NumberFormatException to the caller.
     */
    public static void setAdvancedTextStyle(AdvancedTextStyle textStyle,
            PropertyBag gs, double dpiScale) {
        setTextStyle((TextStyle) textStyle, gs, dpiScale);

        double angle = 0;

        if (((String) gs.get("textBaselineAngle", null)) != null)
            angle = new Double(((String) gs.get("textBaselineAngle", null)))
                    .doubleValue();

        if (angle != 0) {
            textStyle.setBaselineAngle(new Double(angle));
        }
    }

    /**
     * Copies markerColor, markerSymbol, markerVisible and markerSize from the bag onto
     * markerStyle, leaving missing or unrecognised values unchanged; a null bag does nothing.
     */
    public static void setMarkerStyle(MarkerStyle markerStyle, PropertyBag gs) {
        Color awtColor;
        if (gs == null)
            return;

        String color = (String) gs.get("markerColor", null);
        String symbol = (String) gs.get("markerSymbol", null);
        String visible = (String) gs.get("markerVisible", null);
        String markerSize = (String) gs.get("markerSize", null);

        if (color != null) {
            awtColor = ReportUtils.getColorForName(color);

            if (awtColor != null) {
                markerStyle.setColor(awtColor);
            }
        }

        // Symbol names ignore case. Some pairs share a code, such as "Circle" and "Sphere" both
        // giving 16, and "None" gives -1.
        if (symbol != null) {
            if ("None".equalsIgnoreCase(symbol)) {
                markerStyle.setSymbol(-1);
            } else if ("Circle".equalsIgnoreCase(symbol) ||
                    "Sphere".equalsIgnoreCase(symbol)) {
                markerStyle.setSymbol(16);
            } else if ("Square".equalsIgnoreCase(symbol) ||
                    "Cube".equalsIgnoreCase(symbol)) {
                markerStyle.setSymbol(19);
            } else if ("Triangle".equalsIgnoreCase(symbol) ||
                    "Cone".equalsIgnoreCase(symbol)) {
                markerStyle.setSymbol(18);
            } else if ("Star".equalsIgnoreCase(symbol)) {
                markerStyle.setSymbol(23);
            } else if ("Hexagon".equalsIgnoreCase(symbol)) {
                markerStyle.setSymbol(67);
            } else if ("Diamond".equalsIgnoreCase(symbol)) {
                markerStyle.setSymbol(22);
            } else if ("Cross".equalsIgnoreCase(symbol)) {
                markerStyle.setSymbol(17);
            } else if ("Flag".equalsIgnoreCase(symbol)) {
                markerStyle.setSymbol(81);
            } else if ("Prism".equalsIgnoreCase(symbol)) {
                markerStyle.setSymbol(53);
            } else if ("X".equalsIgnoreCase(symbol)) {
                markerStyle.setSymbol(4);
            } else if ("Heart".equalsIgnoreCase(symbol)) {
                markerStyle.setSymbol(69);
            }
        }

        if (visible != null) {
            markerStyle.setVisible(visible.equals("true"));
        }

        // Size strings go through GraphLength, so "7px" gives 7.0 px.
        if (markerSize != null) {
            markerStyle.setSize(new GraphLength(markerSize));
        }
    }

    /**
     * A tick style takes the line settings of setLineStyle, applied to the tick's line style.
     */
    public static void setTickStyle(TickStyle tickStyle, PropertyBag gs) {
        setLineStyle(tickStyle.getLineStyle(), gs);
    }

    /**
     * A BaseLength built from a string such as "12pt": getValue takes the number and getUnitType
     * the unit, both from the same string.
     */
    public static class GraphLength extends BaseLength {

        /**
         * The order matters to getValue, which stops at the first unit in this order found
         * anywhere in the string.
         */
        private static String[] units = new String[] { "cm", "in", "px", "pt",
                "%", "rel", "mm", "pc" };

        public GraphLength(String value) {
            super(getValue(value), getUnitType(value));
        }

        /**
         * Chooses the unit by suffix. cm, mm, in, px and pt map to themselves, pc maps to "picas",
         * and %, rel or no recognised suffix map to "px", so "50%" is treated as 50 px.
         */
        public static String getUnitType(String value) {
            if (value.endsWith("cm"))
                return "cm";
            else if (value.endsWith("mm"))
                return "mm";
            else if (value.endsWith("in"))
                return "in";
            else if (value.endsWith("px"))
                return "px";
            else if (value.endsWith("pt"))
                return "pt";
            else if (value.endsWith("%"))
                return "px";
            else if (value.endsWith("rel"))
                return "px";
            if (value.endsWith("pc"))
                return "picas";
            else
                return "px";
        }

        /**
         * Parses the trimmed text before the first unit found as a double: "12pt" gives 12.0 and
         * "1.5 in" gives 1.5. A string with no listed unit, or one that starts with a unit, gives
         * 0, and a non-numeric prefix throws NumberFormatException.
         */
        public static double getValue(String value) {

            int index = -1;
            for (int i = 0; i < units.length && index == -1; i++) {
                index = value.indexOf(units[i]);
            }

            return index > 0 ? (new Double(value.substring(0, index).trim()))
                    .doubleValue() : 0;
        }
    }

    /**
     * Builds a colour with the same RGB and an alpha scaled by one minus the transparency, so
     * alpha 255 with transparency 0.25 gives (int)(1.0 * 0.75 * 255) = 191.
     */
    private Color newColor(Color color, int baseValue, double transparencyValue) {
        Color newavgcolor = new Color(color.getRed(), color.getGreen(), color
                .getBlue(), (int) ((color.getAlpha() / 255.) *
                (1. - transparencyValue) * 255.));

        return newavgcolor;
    }
}
