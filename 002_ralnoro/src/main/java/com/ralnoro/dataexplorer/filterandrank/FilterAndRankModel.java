/*
 * Holds a business query and one selected tuple element, and reads, writes, builds and describes
 * the step attached to the query's row or column role. Callers set the query and element, and each
 * change fires a property change event. They then build a step with createFilterStep or
 * createRankStep, which turn the element's tuple members into qualifiers, and store it on an axis
 * with setStep. getStepText goes the other way: it maps a stored step's operator, order and type
 * back to the enum constants and fills a localized pattern from RB. Private helpers translate in
 * both directions between the enum constants and the query's operator objects and string codes.
 */
package com.ralnoro.dataexplorer.filterandrank;

import com.ralnoro.beans.PropertyChangeEvent;
import com.ralnoro.beans.PropertyChangeSupport;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.StructureOfDataItem;
import com.ralnoro.iquery.metadata.business.step.StepInterface;
import com.ralnoro.iquery.metadata.business.step.olap.BusinessQueryDataBasedFilter;
import com.ralnoro.iquery.metadata.business.step.olap.BusinessQueryRankFilter;
import com.ralnoro.iquery.metadata.expr.ComparisonOperator;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.StringExpression;
import com.ralnoro.storage.iquery.BusinessQueryToOLAPDataSetAdapter;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.text.Message;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class FilterAndRankModel implements FilterAndRankModelInterface
{
    /**
     * Prefix that RB joins to a key suffix, so "filterFormat.txt.fmt" is looked up as
     * "FilterAndRankModel.filterFormat.txt.fmt".
     */
    public static final String RB_KEY = "FilterAndRankModel."; //$NON-NLS-1$

    /**
     * Created by the first addPropertyChangeListener call. While it is null, both fire methods do
     * nothing and removePropertyChangeListener is ignored.
     */
    protected PropertyChangeSupport propertyChangeSupport = null;

    BusinessQuery query;
    /**
     * Null until setTupleElement is called. While it is null, getFilterAxis and
     * getTupleElementLabel return null, createFilterStep returns null, and createRankStep builds
     * its step without qualifiers.
     */
    TupleElementInterface element; //this is the member we're filtering

    /** Constructor */
    public FilterAndRankModel()
    {
        // Leaves the query null, so getStep returns null and setStep and clearStep return false
        // until setBusinessQuery supplies one.
        this(null);
    }

    /** Constructor */
    public FilterAndRankModel(BusinessQuery queryArg)
    {
        query = queryArg;
        element = null;
    }

    public void addPropertyChangeListener(PropertyChangeListener l) 
    {
      if (propertyChangeSupport == null)
        propertyChangeSupport = new PropertyChangeSupport(this); 
      propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) 
    {
      if (propertyChangeSupport != null)
        propertyChangeSupport.removePropertyChangeListener(l);
    }

    protected void firePropertyChange(PropertyChangeEvent evt) 
    {
      if (propertyChangeSupport != null)
        propertyChangeSupport.processPropertyChange(evt);
    }

    protected void firePropertyChange(String p, Object old, Object neww) 
    {
      if (propertyChangeSupport != null)
        propertyChangeSupport.firePropertyChange(p, old, neww);
    }
    
    public BusinessQuery getBusinessQuery()
    {
        return query;
    }

    public void setBusinessQuery(BusinessQuery query)
    {
        // Compares by identity, so passing the same instance again fires nothing, while a distinct
        // but equal query is stored and announced.
        if( this.query != query ) {
            BusinessQuery oldQuery = this.query;
            this.query = query;
            firePropertyChange( "businessQuery", oldQuery, query ); //$NON-NLS-1$
        }
    }

    public TupleElementInterface getTupleElement()
    {
        return element;
    }

    public void setTupleElement(TupleElementInterface e) 
    { 
        // Identity check as in setBusinessQuery; the "tupleElement" event carries the old and new
        // element, either of which may be null.
        if( this.element != e ) {
            TupleElementInterface oldElement = this.element;
            this.element = e;
            firePropertyChange( "tupleElement", oldElement, e ); //$NON-NLS-1$
        }
    }

    /** @return the axis related to this element or null*/
    public FilterAxisEnum getFilterAxis() throws OLAPException
    {
        FilterAxisEnum filterAxis = null;
        if( element != null) {
            // Axis number 0 gives ROWS and 1 gives COLUMNS; any other number leaves the result
            // null. An OLAPException from reading the tuple or axis passes to the caller.
            switch( element.getTuple().getAxis().getAxisNumber()) {
                case 0:
                    filterAxis = FilterAxisEnum.ROWS;
                    break;
                case 1:
                    filterAxis = FilterAxisEnum.COLUMNS;
                    break;
            }
        }
        return filterAxis;
    }
    
    public String getTupleElementLabel()
    {
        String name = null;
        TupleElementInterface e = getTupleElement();
        if( null != e ) {
            try {
                // Joins the labels of the tuple's elements with dots, so elements labelled "A" and
                // "B" give "A.B"; an empty array gives "".
                TupleElementInterface[] qualifiers = e.getTuple().getElements(0, -1);
                
                StringBuffer buf = new StringBuffer();
                for( int i=0; i<qualifiers.length; i++ ) {
                    if( i>0 ) buf.append( '.' );
                    buf.append( qualifiers[i].getLabel() );
                }

                name = buf.toString();
                
                
            } catch (OLAPException ex1) {
                // If the tuple cannot be read, falls back to the element's own label, and to the
                // fixed text "<error>" if that also fails.
                try {
                    name = e.getLabel();
                } catch( OLAPException e2 ) {
                    name = "<error>"; //$NON-NLS-1$
                }
            }
        }
        return name;
    }
    
    public StepInterface getStep(FilterAxisEnum filterAxis)
    {
        StepInterface step=null;
        if( null != query && null != filterAxis ) {
            List stepList = query.getSteps(getRole(filterAxis));
            // Only the first step stored under the role is returned, and an empty list gives null.
            step = (StepInterface) (stepList.isEmpty() ? null : stepList.get(0));
        }
        return step;
    }

    /**
     * Maps COLUMNS to Role.COLUMN and ROWS to Role.ROW; null gives null.
     */
    private Role getRole(FilterAxisEnum filterAxis)
    {
        Role role=null;
        if( FilterAxisEnum.COLUMNS == filterAxis ) {
            role = Role.COLUMN;
        } else if( FilterAxisEnum.ROWS == filterAxis ) {
            role = Role.ROW;
        }
        return role;
    }
    
    public String getStepText(FilterAxisEnum filterAxis, Locale locale)
    {
        return getStepText(getStep(filterAxis), locale);
    }

    /**
     * Returns the text for the currently defined filter or null if no
     * filter is defined.
     */
    protected String getStepText(StepInterface step, Locale locale)
    {
        String text = null;
        if( null != step ) {
            // The rank filter test runs first, so a step that is a BusinessQueryRankFilter is
            // always described as a rank. A step of any other type than the two handled gives null
            // text.
            if( step instanceof BusinessQueryRankFilter ) {
                text = getRankStepText( (BusinessQueryRankFilter) step, locale );
            } else  {
                if( step instanceof BusinessQueryDataBasedFilter ) {
                    text = getFilterStepText( (BusinessQueryDataBasedFilter) step, locale );
                }
            }
        }
        return text;
    }

    private String getFilterStepText( BusinessQueryDataBasedFilter step, Locale locale )
    {
        // The localized pattern receives three arguments: the member label, the operator's SQL
        // text and the joined values.
        String formatStr=RB.getStringResource(RB_KEY, "filterFormat.txt.fmt", locale); //$NON-NLS-1$

        String filterMemberLabel = null;
        String filterOperator = null;
        String filterValueStr = null;

        List qualifiers = step.getLeftExpression();
        ComparisonOperator operator = step.getOperator();
        List rightExpressions = step.getRightExpression();

        // An operator outside the six known comparisons leaves the operator text null in the
        // output.
        FilterOperatorEnum filterOperatorEnum = getFilterOperator(operator);
        if( null != filterOperatorEnum ) {
            filterOperator = filterOperatorEnum.getSqlText();
        }
        
        // Only the first left-hand qualifier is shown, and only when it is a StringExpression.
        filterMemberLabel = getMemberText(qualifiers);

        //concatenate the text of all string values
        StringBuffer valueBuffer = new StringBuffer();
        // Only StringExpression values are kept, joined by ", ", so values a and b become "a, b".
        // A value whose text cannot be read is skipped after its stack trace is printed.
        Iterator iter = rightExpressions.iterator();
        while( iter.hasNext() ) {
            Object expr = iter.next();
            if( expr instanceof StringExpression ) {
                try {
                    String value = ((StringExpression)expr).getText();
                    if( valueBuffer.length() > 0 )
                        valueBuffer.append(", "); //$NON-NLS-1$
                    valueBuffer.append( value ); 
                } catch (MetadataException e) {
                    e.printStackTrace();
                }    
            }
        }
        filterValueStr = valueBuffer.toString();

        return Message.format(formatStr, filterMemberLabel, filterOperator, 
                filterValueStr);
    }
    
    private String getRankStepText( BusinessQueryRankFilter step, Locale locale )
    {
        String orderStr = null;
        String valueStr = null;
        String typeStr = null;
        
        // The step stores order and type as strings, so they are mapped back to enums to get
        // localized labels. An unrecognised string leaves that label null.
        RankOrderEnum order = getRankOrder(step.getRankOrder());
        if( null != order ) {
            orderStr = order.getLabel(locale);
        }
        // The rank value is shown as a plain decimal, so 10 becomes "10".
        valueStr = Integer.toString(step.getValue());
        RankTypeEnum type = getRankType(step.getRankType());
        if( null != type ) {
            typeStr = type.getLabel(locale);
        }

        String memberStr = getMemberText(step.getRankQualifiers());
        
        String formatStr;
        // The include-ties flag picks one of two patterns. Both patterns receive the order label,
        // the value, the type label and the member text, in that order.
        if( step.isIncludeTies() ) {
            formatStr = RB.getStringResource(RB_KEY, "rankWithTiesFormat.txt.fmt",locale);  //$NON-NLS-1$
        } else {
            formatStr = RB.getStringResource(RB_KEY, "rankWithoutTiesFormat.txt.fmt",locale);  //$NON-NLS-1$
        }

        return Message.format(formatStr, orderStr, valueStr, typeStr, memberStr);
    }
    
    /** @return a single (the first) member name in the list */
    private String getMemberText(List members) 
    {
        String memberStr = null;
        if ( null != members && members.size() > 0 ) {
            Object member = members.get(0);
            if( member instanceof StringExpression ) {
                try {
                    memberStr = ((StringExpression)member).getText();
                } catch (MetadataException e) {
                    e.printStackTrace();
                }
            }
        }
        return memberStr;
    }

    public boolean setStep(StepInterface step, FilterAxisEnum filterAxis)
        throws MetadataException
    {
        // Without a query or an axis, returns false and changes nothing. Otherwise it returns
        // true, even when the step is already the current first step; in that case the query is
        // left alone and no event fires.
        if( null != query && null != filterAxis ) {
            StepInterface oldStep = getStep(filterAxis);
            if( oldStep != step ) {
                // The new step replaces every step under the axis's role as a one-element list.
                // The event is named "columnStep" or "rowStep" and carries the old first step and
                // the new one.
                List tmpList = Collections.singletonList(step);
                query.setSteps(tmpList, getRole(filterAxis));
                firePropertyChange( FilterAxisEnum.COLUMNS == filterAxis ? "columnStep" : "rowStep", //$NON-NLS-1$ //$NON-NLS-2$
                    oldStep, step);
            }
            return true;
        }
        
        return false;
    }

    public boolean clearStep(FilterAxisEnum filterAxis)
        throws MetadataException
    {
        if( null != query && null != filterAxis ) {
            // Replaces the role's steps with an empty list. No property change event is fired
            // here.
            query.setSteps(new ArrayList(0), getRole(filterAxis));
            return true;
        }
        return false;
    }
    
    public boolean clearAllSteps()
        throws MetadataException
    {
        // The second call runs whatever the first returned, so both axes are cleared. Both calls
        // return the same value because each depends only on the query being set. A
        // MetadataException from the first call stops the second.
        boolean ok = clearStep(FilterAxisEnum.COLUMNS);
        ok &= clearStep(FilterAxisEnum.ROWS);
        return ok;
    }

    /**
     * Contextual members are skipped. Members backed by a measure data item are added as that
     * item; all others become member-name expressions. An OLAPException part way through returns
     * null. A null element gives an empty list.
     */
    private List createQualifierList( TupleElementInterface element ) 
    {
        List qualifiers = new ArrayList();
        if( element != null ) {
            try {
                TupleElementInterface[] members = element.getTuple().getElements(0,-1);
                for( int i=0; i<members.length; i++ ) {
                    if( !members[i].isContextual() ) {
                        //find the data item representing the member
                        DataItem di = 
                            BusinessQueryToOLAPDataSetAdapter.findDataItem( query, 
                                    null,
                                    members[ i ], 
                                    1
                                    );
    
                        //a measure data item is used directly, anything else becomes 
                        //a member name qualifier for the member's name
                        if( di != null  
                          && (di.getStructure() == StructureOfDataItem.STRUCTURE_MEASURE) ) {
                            qualifiers.add( di );
                        } else {
                            ExpressionInterface memberNameExpr = createMemberNameExpression( members[i].getName() );
                            qualifiers.add( memberNameExpr );
                        }
                    }
                }
            } catch(OLAPException e) {
                //the members cannot be read, so no qualifiers can be given
                e.printStackTrace();
                // Returning null rather than a partial list makes both create methods return null
                // instead of a step with some qualifiers missing.
                return null;
            }
        }
        return qualifiers;
    }

    public StepInterface createFilterStep( FilterOperatorEnum filterOperator, String value )
    {
        BusinessQueryDataBasedFilter step=null;

        // The step is returned but not stored; the caller passes it to setStep. Without an
        // element, or when its members cannot be read, the result is null. An operator outside the
        // six known ones reaches the step as null, and the value string is passed unchanged.
        if( null != element ) {
            List qualifiers = createQualifierList(element);
            if( null == qualifiers )
                return null;
            
            //create the comparison operation
            ComparisonOperator operator = getComparisonOperator(filterOperator);
    
            //create the "filter" step
            step = new BusinessQueryDataBasedFilter( qualifiers, operator, value);
        }
        return (StepInterface) step;
    }

    public StepInterface createRankStep( RankOrderEnum rankOrder, int value, boolean includeTies, RankTypeEnum rankType )
    {   
       BusinessQueryRankFilter step=null;
        
        //first validate the parameters
       String rankOrderStr=getIQRankOrder(rankOrder);
       String rankTypeStr=getIQRankType(rankType);
        
        // Null is returned unless both the order and the type map to strings, and when the
        // element's members cannot be read. COUNT and PERCENT
        // also return null for values of zero or less. Only COUNT passes includeTies to the step.
        // The rank type is set after construction for every type.
        if( rankOrderStr != null && rankTypeStr != null ) {
            
            if( rankType == RankTypeEnum.COUNT ) {
                if( value <=0 )
                    return null;
                step = new BusinessQueryRankFilter( rankOrderStr, value, includeTies);
            } else if( rankType == RankTypeEnum.PERCENT ) {
                if( value <=0 )
                    return null;
                step = new BusinessQueryRankFilter( rankOrderStr, value);
            } else {
                // SUM has no check on the value, so zero or negative values are accepted.
                step = new BusinessQueryRankFilter( rankOrderStr, value);
            }
            step.setRankType(rankTypeStr);
            
            // Without a tuple element the rank step is returned with no rank qualifiers set.
            if( null != element ) {
                List qualifiers = createQualifierList(element);
                if( null == qualifiers )
                    return null;
                step.setRankQualifiers(qualifiers);
            }
        }

        return (StepInterface)step;
    }

    /**
     * These strings must match the ones getRankType reads back so a stored step maps to the same
     * constant again, e.g. PERCENT to "Percent" and back to PERCENT. Null or an unknown constant
     * gives null, which makes createRankStep return null.
     */
    private String getIQRankType(RankTypeEnum rankType)
    {
        String rankTypeStr;
        if( RankTypeEnum.COUNT == rankType ) {
            rankTypeStr = "Count"; //$NON-NLS-1$
        } else if( RankTypeEnum.PERCENT == rankType ) {
            rankTypeStr = "Percent"; //$NON-NLS-1$
        } else if( RankTypeEnum.SUM == rankType ) {
            rankTypeStr = "Sum"; //$NON-NLS-1$
        } else {
            rankTypeStr = null;
        }
        return rankTypeStr;
    }

    private RankTypeEnum getRankType(String rankTypeStr)
    {
        RankTypeEnum rankType;
        if( "Count".equals(rankTypeStr)) { //$NON-NLS-1$
            rankType = RankTypeEnum.COUNT;
        } else if( "Percent".equals(rankTypeStr)) { //$NON-NLS-1$
            rankType = RankTypeEnum.PERCENT;
        } else if( "Sum".equals(rankTypeStr)) { //$NON-NLS-1$
            rankType = RankTypeEnum.SUM;
        } else {
            rankType = null;
        }
        return rankType;
    }

    /**
     * Must stay paired with getRankOrder: TOP becomes "Top" and back. Null gives null, which makes
     * createRankStep return null.
     */
    private String getIQRankOrder(RankOrderEnum rankOrder)
    {
        String rankOrderStr;
        if( RankOrderEnum.TOP == rankOrder ) {
            rankOrderStr = "Top"; //$NON-NLS-1$
        } else if( RankOrderEnum.BOTTOM == rankOrder ) {
            rankOrderStr = "Bottom"; //$NON-NLS-1$
        } else {
            rankOrderStr = null; 
        }
        return rankOrderStr;
    }

    private RankOrderEnum getRankOrder(String rankOrderStr)
    {
        RankOrderEnum rankOrder;
        if( "Top".equals(rankOrderStr)) { //$NON-NLS-1$
            rankOrder = RankOrderEnum.TOP;
        } else if( "Bottom".equals(rankOrderStr)) { //$NON-NLS-1$
            rankOrder = RankOrderEnum.BOTTOM;
        } else {
            rankOrder = null;
        }
        return rankOrder;
    }

    /**
     * Inverse of getFilterOperator; the six pairs must stay matched so a built filter describes
     * itself with the same operator, e.g. NE becomes COMPARE_NEQ and back to NE, whose SQL text is
     * "!=". Null gives null.
     */
    private ComparisonOperator getComparisonOperator( FilterOperatorEnum filterOperator )
    {
        ComparisonOperator operator;
        if( FilterOperatorEnum.EQ == filterOperator ) {
            operator = ComparisonOperator.COMPARE_EQ;
        } else if( FilterOperatorEnum.NE == filterOperator ) {
            operator = ComparisonOperator.COMPARE_NEQ;
        } else if( FilterOperatorEnum.LT == filterOperator ) {
            operator = ComparisonOperator.COMPARE_LT;
        } else if( FilterOperatorEnum.GT == filterOperator ) {
            operator = ComparisonOperator.COMPARE_GT;
        } else if( FilterOperatorEnum.LE == filterOperator ) {
            operator = ComparisonOperator.COMPARE_LE;
        } else if( FilterOperatorEnum.GE == filterOperator ) {
            operator = ComparisonOperator.COMPARE_GE;
        } else {
            operator = null;
        }
        return operator;
    }

    private FilterOperatorEnum getFilterOperator( ComparisonOperator operator )
    {
        FilterOperatorEnum filterOperator;
        if( ComparisonOperator.COMPARE_EQ == operator ) {
            filterOperator = FilterOperatorEnum.EQ;
        } else if( ComparisonOperator.COMPARE_NEQ == operator ) {
            filterOperator = FilterOperatorEnum.NE;
        } else if( ComparisonOperator.COMPARE_LT == operator ) {
            filterOperator = FilterOperatorEnum.LT;
        } else if( ComparisonOperator.COMPARE_GT == operator ) {
            filterOperator = FilterOperatorEnum.GT;
        } else if( ComparisonOperator.COMPARE_LE == operator ) {
            filterOperator = FilterOperatorEnum.LE;
        } else if( ComparisonOperator.COMPARE_GE == operator ) {
            filterOperator = FilterOperatorEnum.GE;
        } else {
            filterOperator = null;
        }
        return filterOperator;
    }
    
    /**
     * Stores the member's name as the expression's text; getMemberText reads that text back when a
     * step is described.
     */
    private ExpressionInterface createMemberNameExpression(String memberName) 
    {
        StringExpression memberNameExpr = new StringExpression();
        memberNameExpr.setText( memberName );

        //expression type for a member name
        memberNameExpr.setExpressionType( 3 );
        return (ExpressionInterface)memberNameExpr;
    }
    
}
