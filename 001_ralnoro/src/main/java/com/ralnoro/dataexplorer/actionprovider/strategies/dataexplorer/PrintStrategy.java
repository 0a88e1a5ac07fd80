/*
 * Sets up the print action. initializeActionAttributes attaches a PrintCommand, fixes the target
 * to "_none", sets return status 18 and adds an empty VDEID attribute. For HttpAction instances
 * only, it also adds a MethodInvocationServlet URL template with %VDEID, %CMDID and %APNAME
 * placeholders. initialize registers getVDEID on the util object as the dynamic source for VDEID,
 * and getActionStatus adds bit 2 when the explorer's data viewer holds an invalid model.
 */
package com.ralnoro.dataexplorer.actionprovider.strategies.dataexplorer;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.HttpAction;
import com.ralnoro.dataexplorer.commands.PrintCommand;
import com.ralnoro.servlet.tbeans.TransformationInterface;
import com.ralnoro.servlet.tbeans.dataexplorer.html.DataViewer;
import com.ralnoro.servlet.tbeans.dataexplorer.html.VisualDataExplorer;
import com.ralnoro.util.SimpleTemplate;

import java.util.Locale;

public class PrintStrategy extends BaseVDEStrategy {
   static final String RB_KEY = "PrintStrategy.";
   private static final String printImage = "Print.gif";
   private static final String printDisabledImage = "PrintDisabled.gif";

   public PrintStrategy() {
   }

   public PrintStrategy(boolean flag, VisualDataExplorerActionUtil util) {
      super(flag, util);
   }

   protected void initializeActionAttributes(BaseAction action, String actionName, Locale locale) {
      super.initializeActionAttributes(action, actionName, locale);
      action.setCommand(new PrintCommand());
      action.putValue("Target", "_none");
      action.getAttributeDescriptor("Target").setSupplementalProperty("DYNAMIC", Boolean.FALSE);
      action.setReturnStatus(18);
      // Starts as null; the dynamic value info that initialize registers under the same VDEID name
      // names its source.
      action.putValue("VDEID", null);
      // Actions that are not HttpAction get no URL template, only the command and the attributes
      // set above.
      if (action instanceof HttpAction) {
         SimpleTemplate template = new SimpleTemplate("MethodInvocationServlet?CLASS_PARAMETER=com.ralnoro.servlet.tbeans.dataexplorer.html.ExecuteActionUtil&sas_VisualDataExplorerServlet=%VDEID&CMDID=%CMDID&APNAME=%APNAME");
         ((HttpAction)action).setURLTemplate(template);
      }

   }

   protected void initialize() {
      super.initialize();
      // getVDEID is registered with a null argument array.
      this.addDynamicValueInfo("VDEID", "getVDEID", this.getUtilObject(), (Object[])null);
   }

   public String getName(Locale locale) {
      return RB.getStringResource("PrintStrategy.", "name.txt", locale);
   }

   public String getDescription(Locale locale) {
      return RB.getStringResource("PrintStrategy.", "description.txt", locale);
   }

   public String getImageName() {
      return "Print.gif";
   }

   public String getDisabledImageName() {
      return "PrintDisabled.gif";
   }

   public int getActionStatus(BaseAction action, ActionSupportFilter filter) {
      int actionStatus = super.getActionStatus(action, filter);
      VisualDataExplorer explorer = (VisualDataExplorer)filter.getAttribute("visualDataExplorer");
      if (explorer != null) {
         Object unused = null;
         TransformationInterface component = explorer.getComponent("VISUALDATAEXPLORER_DATAVIEWER");
         // instanceof is false for a null component or a component of any other type, so in those
         // cases the status is left as the base returned it.
         if (component instanceof DataViewer && !((DataViewer)component).isModelValid()) {
            actionStatus |= 2;
         }
      }

      return actionStatus;
   }
}
