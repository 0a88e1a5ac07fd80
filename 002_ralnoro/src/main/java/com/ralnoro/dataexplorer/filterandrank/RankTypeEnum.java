/*
 * Defines the COUNT, PERCENT and SUM rank types, each with a label resource key and added on
 * construction to the list behind getTypes and findType. The model stores them in a rank step as
 * "Count", "Percent" and "Sum". Only COUNT passes the include-ties flag to the step, and only SUM
 * accepts values of zero or less.
 */
package com.ralnoro.dataexplorer.filterandrank;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RankTypeEnum
    extends PropertyLabelEnum
{
    private static final List types = new ArrayList(2);

    public static List getTypes() { return Collections.unmodifiableList(types); }

    public static RankTypeEnum findType(String value) {
        return (RankTypeEnum) findType(types, value); }

    private RankTypeEnum(String name, String i18nKey) { 
        super(name, i18nKey);
        types.add(this);
    }
    
    public static final RankTypeEnum COUNT = new RankTypeEnum("COUNT", "FilterAndRankModel.rankTypeCount.txt");
    public static final RankTypeEnum PERCENT = new RankTypeEnum("PERCENT", "FilterAndRankModel.rankTypePercent.txt");
    public static final RankTypeEnum SUM = new RankTypeEnum("SUM", "FilterAndRankModel.rankTypeSum.txt");
}
