/*
 * Defines the TOP and BOTTOM rank orders, each with a label resource key and added on construction
 * to the list behind getTypes and findType. The model stores them in rank steps as "Top" and
 * "Bottom" and maps those strings back.
 */
package com.ralnoro.dataexplorer.filterandrank;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RankOrderEnum
    extends PropertyLabelEnum
{
    private static final List types = new ArrayList(2);

    public static List getTypes() { return Collections.unmodifiableList(types); }

    public static RankOrderEnum findType(String value) {
        return (RankOrderEnum) findType(types, value); }

    private RankOrderEnum(String name, String i18nKey) { 
        super(name, i18nKey);
        types.add(this);
    }
    
    public static final RankOrderEnum TOP = new RankOrderEnum("TOP", "FilterAndRankModel.rankOrderTop.txt");
    public static final RankOrderEnum BOTTOM = new RankOrderEnum("BOTTOM", "FilterAndRankModel.rankOrderBottom.txt");
}
