package com.ralnoro.dataexplorer.commands;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.commands.olap.BaseOLAPCommand;
import com.ralnoro.iquery.intelligentquery.BusinessQueryProviderInterface;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemMemberFilter;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemNavigationFilter;
import com.ralnoro.storage.iquery.BusinessQueryToOLAPDataSetAdapter;
import com.ralnoro.storage.olap.TupleElementInterface;

import java.util.List;

/**
 * The <code>SlicerCommand</code> used to navigate in an OLAP cube. The member
 * can be filtered (in case of MemberFilter = true) or excluded (in other case)
 */
public class SlicerCommand extends BaseOLAPCommand {

  /**
   * The full name of the member to filter or exclude
   */
  private String uniqueMemberName;
  /**
   * When true, the member is applied as a DataItemMemberFilter. When false, a
   * DataItemNavigationFilter is added for it instead.
   */
  private boolean memberFilter;

  /**
   * Creates a SlicerCommand.
   * 
   * @param id
   *          the UniqueName of the command
   */
  public SlicerCommand(String id) {
    super(id);
  }

  /**
   * Creates a SlicerCommand.
   * 
   * @param id
   *          the UniqueName of the command
   * @param filter
   *          passed on to the base command
   */
  public SlicerCommand(String id, boolean filter) {
    super(id, filter);
  }

  /**
   * A null model throws IllegalStateException to the caller, because that check is outside the
   * try. Exceptions inside the try are discarded, and the query is then not refreshed and no event
   * is set.
   */
  public void execute(Object context) {
    getModel();
    if (this.model == null) {
      throw new IllegalStateException();
    }
    if (this.model instanceof BusinessQueryProviderInterface) {
      try {
        BusinessQuery businessQuery = ((BusinessQueryProviderInterface) this.model).getBusinessQuery();
        String memberName = getUniqueMemberName();
        DataItem dataItem = BusinessQueryToOLAPDataSetAdapter.findDataItem(businessQuery, this.model, memberName, 2);
        if (!isMemberFilter()) {

          dataItem.addStep(new DataItemNavigationFilter(4, memberName));
        } else {
          String[] temp = { memberName };
          DataItemMemberFilter memberFilter = new DataItemMemberFilter(temp, 0);
          List steps = dataItem.getSteps();

          // replace a trailing member filter instead of stacking another one
          if (steps.size() > 0 && steps.get(steps.size() - 1) instanceof DataItemMemberFilter) {
            steps.set(steps.size() - 1, memberFilter);
            dataItem.setSteps(steps);
          } else {
            dataItem.addStep(memberFilter);
          }
        }
        // The query is refreshed before the event is published. eventInfo is cleared so it carries
        // only the latest member name.
        if (this.model instanceof BusinessQueryProviderInterface) {
          ((BusinessQueryProviderInterface) this.model).refreshBusinessQuery(businessQuery);
          contentsChanged = true;
          eventInfo.clear();
          eventInfo.put("uniqueMemberName", memberName);
          setEventSource(this.model);

        } else {
          throw new IllegalStateException();
        }
      } catch (Exception e) {

      }
    }
  }

  /**
   * Supported only when the member has children. A null member or a failing getChildCount leaves
   * the result true.
   */
  public boolean isSupported(ActionSupportFilter filter) {
    return isDrillDown((TupleElementInterface) filter.getAttribute("tupleElement"));
  }

  public int getCommandStatus(ActionSupportFilter filter) {
    return getDrillDownStatus((TupleElementInterface) filter.getAttribute("tupleElement"));
  }

  protected boolean isDrillDown(TupleElementInterface member) {
    boolean supported = true;
    try {
      if (member.getChildCount() <= 0) {
        supported = false;
      }
    } catch (Exception e) {
    }
    return supported;
  }

  /**
   * Returns 4 for a member without children. Otherwise it returns 0, including when getChildCount
   * throws or the member is null.
   */
  protected int getDrillDownStatus(TupleElementInterface member) {
    int commandStatus = 0;
    try {
      if (member.getChildCount() <= 0) {
        commandStatus = 4;
      }
    } catch (Exception e) {
    }
    return commandStatus;
  }

  /**
   * Returns the full name of the member to filter or exclude
   * 
   * @return the uniqueMemberName string
   */
  public String getUniqueMemberName() {
    return uniqueMemberName;
  }

  /**
   * Set the full name of the member to filter or exclude
   * 
   * @param uniqueMemberName
   *          the unique member name filter
   */
  public void setUniqueMemberName(String uniqueMemberName) {
    this.uniqueMemberName = uniqueMemberName;
  }

  /**
   * Indicates if SlicerCommand is used to filter or exclude a member
   * 
   * @return is member filter ?
   */
  public boolean isMemberFilter() {
    return memberFilter;
  }

  /**
   * Set the SlicerCommand MemberFilter property used to filter or exclude a
   * member
   * 
   * @param memberFilter
   *          true to filter the member, false to exclude it
   */
  public void setMemberFilter(boolean memberFilter) {
    this.memberFilter = memberFilter;
  }

}
