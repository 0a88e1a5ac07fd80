/*
 * Declares the operations of the filter-and-rank model. They read the query and the selected tuple
 * element, give that element's axis and label, get, describe, set and clear the step held for a
 * row or column axis, build filter and rank steps, and register property change listeners. Step
 * methods take a FilterAxisEnum to choose the axis, and the set and clear methods return a boolean
 * and may throw MetadataException.
 */
package com.ralnoro.dataexplorer.filterandrank;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.step.StepInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.TupleElementInterface;

import java.beans.PropertyChangeListener;
import java.util.Locale;

public interface FilterAndRankModelInterface
{
    public BusinessQuery getBusinessQuery();
    
    public TupleElementInterface getTupleElement();

    /** @return the axis related to this element or null*/
    public FilterAxisEnum getFilterAxis() throws OLAPException;
    
    public String getTupleElementLabel();
    
    public StepInterface getStep(FilterAxisEnum filterAxis);
    
    public String getStepText(FilterAxisEnum filterAxis, Locale locale);

    public boolean setStep(StepInterface step, FilterAxisEnum filterAxis)
        throws MetadataException;

    public boolean clearStep(FilterAxisEnum filterAxis)
        throws MetadataException;
    
    public boolean clearAllSteps()
        throws MetadataException;

    /**
     * Builds a step without attaching it; pass the result to setStep to store it on an axis.
     */
    public StepInterface createFilterStep( FilterOperatorEnum filterOperator, String value );

    public StepInterface createRankStep( RankOrderEnum rankOrder, int value, boolean includeTies, RankTypeEnum rankType );

    public void addPropertyChangeListener(PropertyChangeListener l);
    
    public void removePropertyChangeListener(PropertyChangeListener l);

}
