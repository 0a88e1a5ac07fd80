/*
 * Describes the map viewer action and adds a runtime availability check to the base viewer status.
 * getActionStatus reads the VisualDataExplorer from the filter's "visualDataExplorer" attribute.
 * It asks the explorer's ESRIMapConfig whether a map exists for the active cube and server of the
 * explorer's data model, and records that answer on the config. It sets bit 128 unless the
 * explorer is OLAP, has maps enabled and has a map available.
 */
package com.ralnoro.dataexplorer.actionprovider.strategies.dataexplorer;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.servlet.tbeans.dataexplorer.html.VisualDataExplorer;
import com.ralnoro.servlet.util.ESRIMapConfig;

import java.util.Locale;

public class MapStrategy extends BaseViewerStrategy {
   static final String RB_KEY = "MapStrategy.";
   private static final String mapImage = "Map.gif";
   private static final String mapDisabledImage = "MapDisabled.gif";

   public MapStrategy() {
   }

   public MapStrategy(boolean flag, VisualDataExplorerActionUtil util) {
      super(flag, util);
   }

   public String getName(Locale locale) {
      return RB.getStringResource("MapStrategy.", "name.txt", locale);
   }

   public String getDescription(Locale locale) {
      return RB.getStringResource("MapStrategy.", "description.txt", locale);
   }

   public String getImageName() {
      return "Map.gif";
   }

   public String getDisabledImageName() {
      return "MapDisabled.gif";
   }

   public String getVisualComponent() {
      return "MAP";
   }

   public int getActionStatus(BaseAction action, ActionSupportFilter filter) {
      int actionStatus = super.getActionStatus(action, filter);
      VisualDataExplorer explorer = (VisualDataExplorer)filter.getAttribute("visualDataExplorer");
      boolean mapAvailable = false;
      if (explorer != null && explorer.isMapEnabled()) {
         // Any exception in this block is printed and swallowed. mapAvailable keeps whatever it
         // held at the throw, which is false unless isMapEnabled(cubeName, serverName) had already
         // returned.
         try {
            ESRIMapConfig mapConfig = explorer.getEsriMapConfig();
            DataSelection dataModel = (DataSelection)explorer.getDataModel();
            if (dataModel != null && mapConfig != null && explorer.isMapEnabled()) {
               String cubeName = mapConfig.getActiveCubeName(dataModel);
               String serverName = mapConfig.getActiveServerName(dataModel);
               if (cubeName != null && serverName != null) {
                  mapAvailable = mapConfig.isMapEnabled(cubeName, serverName);
               }

               // Runs whenever both the model and the config are non-null, so a false result is
               // stored as well, including when the cube name or server name was null.
               mapConfig.setActiveMapAvailable(mapAvailable);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      // For example, an OLAP explorer with maps enabled but a null active cube name leaves
      // mapAvailable false, so bit 128 is set. A null explorer also sets it.
      if (explorer == null || !explorer.isOLAP() || !explorer.isMapEnabled() || !mapAvailable) {
         actionStatus |= 128;
      }

      return actionStatus;
   }
}
