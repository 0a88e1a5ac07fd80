/*
 * Paints OLAP table header cells by taking the parent renderer's component and replacing its
 * background with a shade of one base color. The shade lowers the HSB brightness by 0.1 per column
 * or per row, never below zero, as chosen at construction.
 */
package com.ralnoro.swing.visuals.dataexplorer;

import com.ralnoro.swing.visuals.olaptableview.OLAPHeaderRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

class OLAPGradientHeaderRenderer extends OLAPHeaderRenderer {
    private Color backgroundColor;
    private int shadeBy;

    public static final int SHADE_BY_COLUMN = 1;
    public static final int SHADE_BY_ROW = 2;

    public OLAPGradientHeaderRenderer() {
        // A shade mode of -1 matches neither constant, so every cell keeps the plain white base
        // color.
        this(Color.WHITE, -1);
    }

    /**
     * Creates a renderer that darkens the background color cell by cell
     * @param background base color, white if null
     * @param shade OLAPGradientHeaderRenderer.SHADE_BY_COLUMN
     *              OLAPGradientHeaderRenderer.SHADE_BY_ROW
     */
    public OLAPGradientHeaderRenderer(Color background, int shade) {
        backgroundColor = (background != null) ? background : Color.white;
        shadeBy = shade;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        float hsb[] = new float[3];
        Color tempColor = backgroundColor;

        Color.RGBtoHSB(backgroundColor.getRed(), backgroundColor.getGreen(), backgroundColor.getBlue(), hsb);

        // Column shading gives column 0 a null background, and column 1 keeps the base brightness;
        // for example, brightness 0.9 at column 3 gives 0.9 - 0.1 * 2 = 0.7.
        if (shadeBy == SHADE_BY_COLUMN && column == 0) {
            tempColor = null;
        } else if (shadeBy == SHADE_BY_COLUMN) {
            tempColor = new Color(Color.HSBtoRGB(hsb[0], hsb[1], Math.max(0f, (float) (hsb[2] - 0.1 * (column - 1)))));
        } else if (shadeBy == SHADE_BY_ROW) {
            // darken the brightness by row
            tempColor = new Color(Color.HSBtoRGB(hsb[0], hsb[1], Math.max(0f, (float) (hsb[2] - 0.1 * row))));
        }

        c.setBackground(tempColor);
        return c;
    }
}
