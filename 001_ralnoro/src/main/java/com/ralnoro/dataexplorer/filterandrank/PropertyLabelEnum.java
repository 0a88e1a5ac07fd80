package com.ralnoro.dataexplorer.filterandrank;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Base of the filter and rank type-safe enumerations. Each constant has a fixed name, which is
 * the value submitted by forms and stored in models, and a resource key for its localized label.
 */
public abstract class PropertyLabelEnum
{
    private final String name;

    private final String i18nKey;

    /**
     * @param name the fixed, locale independent name of the constant
     * @param i18nKey the full key of the label in this package's resource bundle
     */
    protected PropertyLabelEnum(String name, String i18nKey)
    {
        this.name = name;
        this.i18nKey = i18nKey;
    }

    /**
     * Returns the fixed name of this constant.
     */
    public String getName()
    {
        return name;
    }

    /**
     * Returns the label of this constant for the given locale.
     */
    public String getLabel(Locale locale)
    {
        return RB.getStringResource(i18nKey, locale);
    }

    public String toString()
    {
        return name;
    }

    /**
     * Finds the constant of the list whose name equals the value.
     * 
     * @param types the constants of one enumeration
     * @param value a name, as returned by getName
     * @return the matching constant, or null for a null or unknown value
     */
    protected static PropertyLabelEnum findType(List types, String value)
    {
        if (value == null)
        {
            return null;
        }
        for (Iterator it = types.iterator(); it.hasNext();)
        {
            PropertyLabelEnum type = (PropertyLabelEnum) it.next();
            if (type.getName().equals(value))
            {
                return type;
            }
        }
        return null;
    }
}
