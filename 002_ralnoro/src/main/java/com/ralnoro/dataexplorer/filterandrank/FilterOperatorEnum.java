/*
 * Defines the six comparison operators a filter step can use. Each has a name, a label resource
 * key and the symbol shown in filter descriptions, and each adds itself on construction to the
 * list behind getTypes and findType. The model maps each one to a query ComparisonOperator and
 * back.
 */
package com.ralnoro.dataexplorer.filterandrank;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FilterOperatorEnum
    extends PropertyLabelEnum
{
    /**
     * Must stay above the constants so it exists when each constructor adds to it.
     */
    private static final List types = new ArrayList(2);

    public static List getTypes() { return Collections.unmodifiableList(types); }

    public static FilterOperatorEnum findType(String value) {
        return (FilterOperatorEnum) findType(types, value); }

    private FilterOperatorEnum(String name, String i18nKey, String sqlText) { 
        super(name, i18nKey);
        this.sqlText = sqlText;
        types.add(this);
    }

    /**
     * Passed by getFilterStepText as the second format argument, e.g. GE gives ">=".
     */
    private final String sqlText;
    public String getSqlText() { return sqlText; }

    public static final FilterOperatorEnum EQ = new FilterOperatorEnum("EQ", "FilterAndRankModel.filterOperator_EQ.txt", "="); //$NON-NLS-1$ //$NON-NLS-2$
    public static final FilterOperatorEnum NE = new FilterOperatorEnum("NE", "FilterAndRankModel.filterOperator_NE.txt", "!="); //$NON-NLS-1$ //$NON-NLS-2$
    public static final FilterOperatorEnum LE = new FilterOperatorEnum("LE", "FilterAndRankModel.filterOperator_LE.txt", "<="); //$NON-NLS-1$ //$NON-NLS-2$
    public static final FilterOperatorEnum LT = new FilterOperatorEnum("LT", "FilterAndRankModel.filterOperator_LT.txt", "<"); //$NON-NLS-1$ //$NON-NLS-2$
    public static final FilterOperatorEnum GT = new FilterOperatorEnum("GT", "FilterAndRankModel.filterOperator_GT.txt", ">"); //$NON-NLS-1$ //$NON-NLS-2$
    public static final FilterOperatorEnum GE = new FilterOperatorEnum("GE", "FilterAndRankModel.filterOperator_GE.txt", ">="); //$NON-NLS-1$ //$NON-NLS-2$
}
