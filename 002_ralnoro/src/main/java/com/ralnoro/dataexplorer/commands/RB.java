/*
 * Serves localized strings from the "Resources" bundle for this package through a single RB
 * instance, which the static initializer creates. The two-argument lookups join prefix and key, as
 * FilterAndRankSelectorCommand does with RB_KEY and "invalidModel.txt".
 */
package com.ralnoro.dataexplorer.commands;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase
{

    private static RB rb;

    public RB()
    {
        super("Resources");
    }

    public static String getStringResource(String rb_prefix, String s)
    {
        return rb._getStringResource((new StringBuffer()).append(rb_prefix).append(s).toString());
    }

    public static String getStringResource(String rb_prefix, String s, Locale l)
    {
        return rb._getStringResource((new StringBuffer()).append(rb_prefix).append(s).toString(), l);
    }

    public static String getStringResource(String s)
    {
        return rb._getStringResource(s);
    }

    public static String getStringResource(String s, Locale l)
    {
        return rb._getStringResource(s, l);
    }

    public static ResourceBundle getResources()
    {
        return rb._getResources();
    }

    /**
     * rb has no initializer of its own, so it stays null until this block runs during class
     * initialization, before any static method can be called.
     */
    static
    {
        rb = new RB();
    }

}
