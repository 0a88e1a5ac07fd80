/*
 * Defines the two axes a step can be attached to, ROWS and COLUMNS, each with a name and a label
 * resource key. Each constant adds itself on construction to a shared list, in declaration order,
 * which getTypes exposes read-only and findType searches.
 */
package com.ralnoro.dataexplorer.filterandrank;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FilterAxisEnum
    extends PropertyLabelEnum
{
    /**
     * Declared above the constants because static fields initialize in textual order. If it were
     * moved below them, it would still be null when their constructors add to it.
     */
    private static final List types = new ArrayList(2);

    public static List getTypes() { return Collections.unmodifiableList(types); }

    public static FilterAxisEnum findType(String value) {
        return (FilterAxisEnum) findType(types, value); }

    private FilterAxisEnum(String name, String i18nKey) { 
        super(name, i18nKey);
        types.add(this);
    }

    //Column or Row axis
    public static final FilterAxisEnum ROWS = new FilterAxisEnum("ROWS", "FilterAndRankModel.filterAxisRows.txt");
    public static final FilterAxisEnum COLUMNS = new FilterAxisEnum("COLS", "FilterAndRankModel.filterAxisColumns.txt");
}
