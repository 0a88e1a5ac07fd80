/*
 * Defines the two kinds of step, FILTER and RANK, each with a name and a label resource key.
 * Constructing one adds it to the list that getTypes exposes and findType searches, so the list
 * must be declared before the constants.
 */
package com.ralnoro.dataexplorer.filterandrank;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FilterTypeEnum
    extends PropertyLabelEnum
{
    private static final List types = new ArrayList(2);

    public static List getTypes() { return Collections.unmodifiableList(types); }

    public static FilterTypeEnum findType(String value) {
        return (FilterTypeEnum) findType(types, value); }

    private FilterTypeEnum(String name, String i18nKey) {
        super(name, i18nKey);
        types.add(this);
    }

    public static final FilterTypeEnum FILTER = new FilterTypeEnum("FILTER", "FilterAndRankModel.filterTypeFilter.txt"); //$NON-NLS-1$ //$NON-NLS-2$
    public static final FilterTypeEnum RANK = new FilterTypeEnum("RANK", "FilterAndRankModel.filterTypeRank.txt"); //$NON-NLS-1$ //$NON-NLS-2$
}
