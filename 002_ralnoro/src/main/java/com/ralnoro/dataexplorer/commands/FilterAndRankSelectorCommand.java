/*
 * Drives a filter-and-rank selector over an OLAP business query. show wraps the query and the
 * clicked tuple element in a FilterAndRankModel and hands it to the data selector. commit then
 * turns the string properties set by the caller into a filter or rank step and applies it to the
 * model's filter axis, after any requested clears of existing steps. commit and cancel both end in
 * cleanUp, which drops the selector model and the model itself. getCommandStatus and isSupported
 * let menus judge the command from the attributes of an ActionSupportFilter.
 */
package com.ralnoro.dataexplorer.commands;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.CommandStatusInterface;
import com.ralnoro.actionprovider.CommandSupportedInterface;
import com.ralnoro.commands.dataselectors.BaseSelectorCommand;
import com.ralnoro.dataexplorer.filterandrank.FilterAndRankModel;
import com.ralnoro.dataexplorer.filterandrank.FilterAndRankModelInterface;
import com.ralnoro.dataexplorer.filterandrank.FilterAxisEnum;
import com.ralnoro.dataexplorer.filterandrank.FilterOperatorEnum;
import com.ralnoro.dataexplorer.filterandrank.FilterTypeEnum;
import com.ralnoro.dataexplorer.filterandrank.RankOrderEnum;
import com.ralnoro.dataexplorer.filterandrank.RankTypeEnum;
import com.ralnoro.dataselectors.DataSelectorInterface;
import com.ralnoro.iquery.intelligentquery.BusinessQueryProviderInterface;
import com.ralnoro.iquery.intelligentquery.IntelligentQueryException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.step.StepInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.TupleElementInterface;

import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterAndRankSelectorCommand extends BaseSelectorCommand implements CommandSupportedInterface, CommandStatusInterface 
{
    /**
     * Compile-time switch for the status trace printed at the end of getCommandStatus.
     */
    private static final boolean          DEBUG  = false;
    /**
     * Prefix for resource keys, so with "invalidModel.txt" the lookup key is
     * "FilterAndRankSelectorCommand.invalidModel.txt".
     */
    public static final String            RB_KEY = "FilterAndRankSelectorCommand.";
    private String action;
    /**
     * Cleared by show and process; no other shown code reads or fills it.
     */
    protected Map<Object, Object>         actionInfo  = new HashMap<Object, Object>();
    /**
     * Static, so the phase name (SHOW, PROCESS or COMMIT) is shared by all instances and holds
     * whichever phase ran last.
     */
    public static String mode = "SHOW";
    
    /**
     * Axis for the new step; the two-argument constructor sets COLUMNS, and commit replaces it
     * with the model's filter axis before calling setStep.
     */
    FilterAxisEnum role;
    /**
     * FILTER makes commit build a filter step; any other value, null included, makes it build a
     * rank step.
     */
    FilterTypeEnum filterType;
    FilterOperatorEnum filterCondition = null;
    /**
     * Locale-formatted number text that must parse with NumberFormat before a filter step is
     * built.
     */
    String filterValue;
    RankOrderEnum rankOrder;
    /**
     * Locale-formatted integer text giving the rank count.
     */
    String rankValue;
    RankTypeEnum rankType;
    /**
     * "Y" in any case makes the rank step multi-level.
     */
    String rankOption;
    /**
     * "Y" in any case in clearRow or clearCol clears the existing step on that axis during commit.
     */
    String clearRow;
    String clearCol;
    /**
     * Tuple element the command was invoked on; show passes it into the FilterAndRankModel, so it
     * must be set before show.
     */
    protected TupleElementInterface tupleElement; 
    
    public FilterAndRankSelectorCommand()
    {

    }

    public FilterAndRankSelectorCommand(String name)
    {
        this(name, null);
    }

    public FilterAndRankSelectorCommand(String name, String label)
    {
        super(name, label);
        role= FilterAxisEnum.COLUMNS;
    }

    protected void show(Object data)
    {
      // With no model nothing happens, not even the base show, while a model that is neither a
      // BusinessQuery nor a provider is rejected with a localized IllegalArgumentException.
      mode = "SHOW";
        Object model = getModel();
        if (model != null)
        {
             BusinessQuery bq = null;
            if ((model instanceof BusinessQuery) || (model instanceof BusinessQueryProviderInterface))
            {
                if (model instanceof BusinessQuery)
                {
                    bq = (BusinessQuery) model;
                }
                else
                {
                    // A provider whose getBusinessQuery throws a runtime exception is treated like
                    // one with no query, and show returns quietly.
                    try
                    {
                        bq = ((BusinessQueryProviderInterface) model).getBusinessQuery();
                    }
                    catch (RuntimeException e)
                    {
                        bq = null;
                    }
                }
                if (bq == null)
                {
                    return;
                }

                // Steps are only built for OLAP input, so a relational query is refused with the
                // localized invalidModel message.
                if (!(bq.getInputStructure().isOLAP()))
                {
                    throw new IllegalArgumentException(RB.getStringResource(RB_KEY, "invalidModel.txt", getLocale()));
                }
    
                // A fresh selector model is built on every show, so nothing from an earlier show
                // carries over.
                FilterAndRankModel filterrankModel = new FilterAndRankModel();
                filterrankModel.setBusinessQuery(bq);
                filterrankModel.setTupleElement(getTupleElement());
                
                DataSelectorInterface sel = getSelector();
                // The model is installed only when a selector exists; commit later reads
                // selectorModel and expects it to be this model.
                if( (sel != null ) && ( filterrankModel !=null))
                {
                  setSelectorModel(filterrankModel);
                  sel.setSelectorModel(filterrankModel);
                }
                // Event and action data from an earlier run are dropped before the base class
                // shows the selector.
                eventInfo.clear();
                actionInfo.clear();
                super.show(data);

            }
            else
            {
                throw new IllegalArgumentException(RB.getStringResource(RB_KEY, "invalidModel.txt", getLocale()));
            }

        }
    }

    /**
     * Clears the selector model in both the selector and the command and then clears the model, so
     * callers must take what they need from getModel first; commit sets eventSource before calling
     * this.
     */
    protected void cleanUp()
    {
        /*
         * Remove the reference to the selector model in the data selector.
         */
        DataSelectorInterface selector = getSelector();
        if (selector != null)
        {
            selector.setSelectorModel(null);
        }

        /*
         * Remove the reference to the selector model from the command.
         */
        setSelectorModel(null);

        setModel(null);
    }

    protected boolean isSwing()
    {
        // True when no "request" attribute has been set on the command.
        return getAttribute("request") == null;
    }

    protected void process(Object data)
    {
      mode = "PROCESS";
      // Clears event data left from an earlier phase before the base class processes the input.
      eventInfo.clear();
      super.process(data);
      
      boolean contentChanged = false;

      
      BusinessQueryProviderInterface bqModelProvider = (model instanceof BusinessQueryProviderInterface) ? (BusinessQueryProviderInterface)model : null;
      BusinessQuery bquery = (bqModelProvider != null) ? bqModelProvider.getBusinessQuery() : (BusinessQuery)model;
      
      if (contentChanged)
      {
        
        
        contentsChanged = true;
        eventSource = getModel();
        eventInfo.put("request", getAttribute("request"));
        eventInfo.put("response", getAttribute("response"));
      }
      actionInfo.clear();
    }

    // Discards the selector without applying anything to the model.
    public void cancel(Object data)
    {
      // Event data is cleared so the base cancel sees none, and cleanUp releases the selector
      // model before the base class runs.
      eventInfo.clear();
      cleanUp();
      super.cancel(data);
    }


    /*Perform the Filter and Rank functionality*/
    @Override
    protected void commit(Object data) throws IOException
    {
        // Steps run in a fixed order: optional clears of the column and row steps, then building
        // the new step, then applying it, then announcing the change. A successful clear or a
        // successful new step is enough for the model to count as changed.
        boolean result = false;
        mode = "COMMIT";
        eventInfo.clear();
        
        StepInterface step=null;
        BusinessQuery businessQuery = null;
        // Relies on show having installed a FilterAndRankModelInterface as selectorModel; any
        // other type fails this cast.
        FilterAndRankModelInterface filterrankModel = (FilterAndRankModelInterface) selectorModel;
        boolean clearRequired = false;

          // A clear that throws MetadataException is printed and leaves clearRequired as it was,
          // so a failed clear alone does not trigger the change event.
          if ( "Y".equalsIgnoreCase(clearCol)) 
          {
            try 
            {
              filterrankModel.clearStep(FilterAxisEnum.COLUMNS);
              clearRequired=true;
            } 
            catch (MetadataException e) 
            {
              e.printStackTrace();
            }
          }
  
          if ("Y".equalsIgnoreCase(clearRow)) 
          {
            try 
            {
              filterrankModel.clearStep(FilterAxisEnum.ROWS);
              clearRequired=true;
            } 
            catch (MetadataException e) 
            {
              e.printStackTrace();
            }
          }
          
          if( FilterTypeEnum.FILTER == filterType)
          {
              step =createFilterStep();
          }
          else
          {
            step =createRankStep();
  
          }
          // A null step, from missing or unparsable input, leaves result false and the model
          // untouched.
          if(null != step)
          {
            try 
            {
              // The axis is read from the model rather than kept from the constructor default, so
              // the step lands on whatever axis the model reports.
              role = filterrankModel.getFilterAxis();
              filterrankModel.setStep(step,role);
              result = true;
            }
            catch (MetadataException e)
            {
              result = false;
            }
            catch (OLAPException e)
            {
              result = false;
            }      
            
          }
          else
          {
            result = false;
          }
          
          // Example: clearRow "Y" with an unparsable rank value still fires the change event,
          // because the row clear succeeded even though no step was set.
          if(result || clearRequired) 
          {
            
            contentsChanged = true;
            // eventSource must be taken here, because cleanUp below sets the model to null.
            eventSource = getModel();
            eventInfo.put("request", getAttribute("request"));
            eventInfo.put("response", getAttribute("response"));
            eventInfo.put("ROW_COLUMN", "INITIALIZE");
            
            if(model instanceof BusinessQueryProviderInterface)
            {
              // A provider model is handed its own query back through refreshBusinessQuery; a
              // failure there is printed and does not change result.
              try
              {
                   ((BusinessQueryProviderInterface)model).refreshBusinessQuery(((BusinessQueryProviderInterface)model).getBusinessQuery());
              }
              catch (IntelligentQueryException e)
              {
                     e.printStackTrace();
              } 
            }
          }
          // The commit entry is added in every case, so listeners can see whether a step was
          // applied even when no change was announced.
          eventInfo.put("commit", result);
          // cleanUp runs before the base commit, so the model and the selector model are already
          // null when the base class runs.
          cleanUp();
          super.commit(data);
    }

    /**
     * This method is used to create the rank step for the business query model.
     * 
     * @return returns the step to be added to the model
     */

    private StepInterface createRankStep()
    {
    	
        // Returns null unless selectorModel is a FilterAndRankModelInterface and rankValue parses
        // with the locale's integer format. Parsing stops at the first character it cannot use, so
        // "3.7" gives 3 and "10 items" gives 10, while "ten" throws ParseException and yields
        // null.
        StepInterface step=null;
        FilterAndRankModelInterface filterrankModel = null;
        boolean modelFlag=false;
        Number rankingValue=null;
        boolean isMultiLevel=("Y".equalsIgnoreCase(rankOption));
        
        if (selectorModel instanceof FilterAndRankModelInterface) 
        {
          filterrankModel = (FilterAndRankModelInterface) selectorModel;
          modelFlag=true;
          
          if(null != rankValue)
          {
            NumberFormat numFormat = NumberFormat.getIntegerInstance(getLocale());
            try 
            {
              rankingValue = numFormat.parse(rankValue);
            } 
            catch (ParseException e)
            {
              modelFlag=false;
            }
          }
          else
          {
            modelFlag=false;
          }
        }
        
        if(null != filterrankModel && modelFlag == true )
        {
          // modelFlag is true only after a successful parse, so rankingValue is non-null here.
          step=filterrankModel.createRankStep(rankOrder, rankingValue.intValue(),isMultiLevel , rankType);
        }
        
         return step;
    }

    /**
     * This method is used to create the filter step for the business query model.
     * 
     * @return returns the step to be added to the model
     */

    private StepInterface createFilterStep()
    {
      // Builds a filter step only when selectorModel is a FilterAndRankModelInterface and
      // filterValue parses with the locale's number format, for example "1,234.5" under an English
      // locale; otherwise it returns null.
      StepInterface step=null;
      FilterAndRankModelInterface filterrankModel = null;
      boolean modelFlag=false;
      Number filterValueDoub = null;
      
      if (selectorModel instanceof FilterAndRankModelInterface) 
      {
        filterrankModel = (FilterAndRankModelInterface) selectorModel;
        modelFlag=true;
        if(null !=filterValue)
        {
          NumberFormat numFormat = NumberFormat.getNumberInstance(getLocale());
            try 
            {
                filterValueDoub= numFormat.parse(filterValue);
            }    
            catch (ParseException e) 
            {
              modelFlag=false;
            }
        }
        else
        {
          modelFlag=false;
        }
      }
      
      if(null != filterrankModel && modelFlag == true)
      {
        // The original filterValue string is passed on; the parse above only decides whether a
        // step is built.
        step=filterrankModel.createFilterStep(filterCondition, filterValue);
      }
     
      return step;
    }

 
    public String getFilterCondition()
    {
      return (null == filterCondition) ? null : filterCondition.toString();
    }

    public void setFilterCondition(FilterOperatorEnum filterCondition)
    {
        this.filterCondition = filterCondition;
    }

    public void setFilterCondition(String filterConditionString)
    {
        this.setFilterCondition(FilterOperatorEnum.findType(filterConditionString));
    }

    public void setAction(String action)
    {
        this.action = action;
    }

    public String getAction()
    {
        return this.action;
    }


    /**
     * Returns the object's identity hash in hex, so an identity hash of 255 gives "ff", or null
     * for a null object; distinct objects can share an id.
     */
    protected static String getID(Object object)
    {
        String id = null;

        if (object != null)
        {
            id = Integer.toHexString(System.identityHashCode(object));
        }

        return id;
    }

    // Enables or disables the menu item based on the filter attributes.
    /* (non-Javadoc)
     * @see com.ralnoro.actionprovider.CommandStatusInterface#getCommandStatus(com.ralnoro.actionprovider.ActionSupportFilter)
     */
    public int getCommandStatus(ActionSupportFilter filter)
    {
      /*Status:
       * 0           The command is enabled.
       * 2           The command is visible but disabled.
       * 4           The command is not visible.*/
      
    int status = 0;
    
    // Checks run in order: a total in the clicked tuple wins, then a non-OLAP query gives 2, and
    // otherwise the data items decide; with no recognizable query the status stays 0.
    Object theModel = filter.getAttribute("model");
    Object theTupleElement = filter.getAttribute("tupleElement");
    
    if ((theTupleElement != null) && (theTupleElement instanceof TupleElementInterface))
    {
      TupleElementInterface tupleElement = null;
      tupleElement = (TupleElementInterface) theTupleElement;
      int prevAxisId = 0;
      TupleElementInterface[] elements = null;
      // An OLAPException from the tuple lookup is ignored, and the query checks below still run.
      try 
      {
        elements = tupleElement.getTuple().getElements(prevAxisId, -1);
      
        for (int i = 0; i < elements.length; i++) 
        {
          String caption = elements[i].getLabel();
          String currCaption = caption.trim();
          // Labels are trimmed and compared without case, so " total " counts as a total.
          if (currCaption.equalsIgnoreCase("Total") || 
              currCaption.equalsIgnoreCase("SubTotal")) 
          {
            // disable the Filter And Rank command on totals.
            status = 2;
            return status;
          }                  
          
        }
      }
      catch(OLAPException e)
      {
      }
      
    }

      BusinessQuery bq = null;

      // The query is taken from a provider, a bare BusinessQuery or a filter-and-rank model, tried
      // in that order.
      if (theModel instanceof BusinessQueryProviderInterface)
      {
          bq = ((BusinessQueryProviderInterface) theModel).getBusinessQuery();
      }
      else if (theModel instanceof BusinessQuery)
      {
          bq = (BusinessQuery) theModel;
      }
      else if (theModel instanceof FilterAndRankModelInterface)
      {
          bq = ((FilterAndRankModelInterface) theModel).getBusinessQuery();
      }

      if (null != bq) 
      {
        if (bq.getInputStructure().isOLAP()) 
        {
          try
          {
            List colItems  = bq.getResultItems(Role.COLUMN);
            List rowItems  = bq.getResultItems(Role.ROW);
            // Row items are appended to the column list so one pass covers both axes; a
            // MetadataException leaves status at 0.
            colItems.addAll(rowItems);
            status = _getCommandStatus(colItems);
          }
          catch (MetadataException e)
          {
          }
        }
        else 
        {
          // A non-OLAP query keeps the command visible but disabled.
          status = 2;
        }
      }

      if (DEBUG)
      {
          System.out.println("FilterAndRankSelectorCommand results: " + status);
      }
      return status;
    }
    
    /**
     * Returns 0 as soon as one item supports rank or data-based filter steps, and 4 when none
     * does, an empty list included. Example: no column item qualifies but one row item supports
     * STEP_RANK, giving 0.
     */
    private int _getCommandStatus(List colItems) {
      int status = 0;

      int size = colItems.size();
      for (int i = 0; i < size; i++) {
        DataItem item = (DataItem) colItems.get(i);
        if (item.isActionSupported(DataItemActionType.STEP_RANK) || item.isActionSupported(DataItemActionType.STEP_DATABASED_FILTER)  ){
            status = 0;
            return status;
        }
      }
      status = 4;
      return status;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.actionprovider.CommandSupportedInterface#isSupported(com.ralnoro.actionprovider.ActionSupportFilter)
     */
    public boolean isSupported(ActionSupportFilter filter)
    {
      int status = 0;
      Object theModel = filter.getAttribute("model");

      BusinessQuery tablequery = null;

      if (theModel instanceof BusinessQueryProviderInterface)
      {
          tablequery = ((BusinessQueryProviderInterface) theModel).getBusinessQuery();
      }
      else if (theModel instanceof BusinessQuery)
      {
          tablequery = (BusinessQuery) theModel;
      }
      else if (theModel instanceof FilterAndRankModelInterface)
      {
          tablequery = ((FilterAndRankModelInterface) theModel).getBusinessQuery();
      }

      if (tablequery != null)
      {
          status = 1;
          return true;
      }

      status = 1;
      return true;
    }
    
    public void execute(Object data)
    {
      super.execute(data);
    }

    public void setTupleElement(TupleElementInterface tupleElement)
    {
        this.tupleElement = tupleElement;        
    }

    public TupleElementInterface getTupleElement()
    {
        return this.tupleElement;
    }

    @Override
    public void setModel(Object model)
    {
      super.setModel(model);
    }

    public String getFilterType()
    {
        return (null == filterType) ? null : filterType.toString();
    }

    public void setFilterType(FilterTypeEnum filterMethod)
    {
        this.filterType = filterMethod;
    }
    
    public void setFilterType(String method)
    {
      this.filterType = FilterTypeEnum.findType(method);
    }

    public String getFilterValue()
    {
        return filterValue;
    }

    public void setFilterValue(String filterValue)
    {
        this.filterValue = filterValue;
    }

    public String getRankType()
    {
      return (null == rankType) ? null : rankType.toString();
    }

    public void setRankType(RankTypeEnum rankType)
    {
        this.rankType = rankType;
    }
    
    public void setRankType(String rankType){
        this.setRankType(RankTypeEnum.findType(rankType));
    }

    public String getRankOrder()
    {
      return (null == rankOrder) ? null : rankOrder.toString();
    }

    public void setRankOrder(RankOrderEnum rankOrder)
    {
        this.rankOrder = rankOrder;
    }
    
    public void setRankOrder(String rankOrder){
        this.setRankOrder(RankOrderEnum.findType(rankOrder));
    }

    public String getRankValue()
    {
        return rankValue;
    }

    public void setRankValue(String rankValue)
    {
        this.rankValue = rankValue;
    }

    public String getRankOption()
    {
        return rankOption;
    }

    public void setRankOption(String rankOption)
    {
        this.rankOption = rankOption;
    }

    public String getClearCol()
    {
        return clearCol;
    }

    public void setClearCol(String clearCol)
    {
        this.clearCol = clearCol;
    }

    public String getClearRow()
    {
        return clearRow;
    }

    public void setClearRow(String clearRow)
    {
        this.clearRow = clearRow;
    }

}
