/*
 * Looks up localized strings for this package through one shared instance built over the
 * "Resources" bundle; every static helper delegates to that instance, some with an explicit
 * locale.
 */
package com.ralnoro.dataexplorer.views.model.omr;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase
{

    private static RB rb = new RB();

    public RB()
    {
        super("Resources");
    }

    public static String getStringResource(String s, String s1)
    {
        // Prefix and key are joined without a separator, so "General." and "NullParameter.fmt"
        // look up "General.NullParameter.fmt"; the locale overload below joins them the same way.
        return rb._getStringResource((new StringBuffer()).append(s).append(s1).toString());
    }

    public static String getStringResource(String s, String s1, Locale locale)
    {
        return rb._getStringResource((new StringBuffer()).append(s).append(s1).toString(), locale);
    }

    public static String getStringResource(String s)
    {
        return rb._getStringResource(s);
    }

    public static String getStringResource(String s, Locale locale)
    {
        return rb._getStringResource(s, locale);
    }

    public static ResourceBundle getResources()
    {
        return rb._getResources();
    }
}
