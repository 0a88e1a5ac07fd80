/*
 * Reloads the data behind a visual data explorer that a caller stores with setVisualDataExplorer
 * before execute runs. execute acts only when that object is a VisualDataExplorer whose data model
 * is a BusinessQuery. For an OLAP explorer it pushes the query through the data viewer's OLAP
 * adapter, then re-initializes whichever table views the explorer's visuals list names. Otherwise
 * it refreshes the relational adapter. The support and status methods return fixed values and do
 * not look at the explorer.
 */
package com.ralnoro.dataexplorer.commands;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.CommandStatusInterface;
import com.ralnoro.actionprovider.CommandSupportedInterface;
import com.ralnoro.commands.BaseCommand;
import com.ralnoro.commands.ContentsChangedInterface;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.servlet.tbeans.BaseCompositeTransformation;
import com.ralnoro.servlet.tbeans.TransformationInterface;
import com.ralnoro.servlet.tbeans.dataexplorer.html.DataViewer;
import com.ralnoro.servlet.tbeans.dataexplorer.html.VisualDataExplorer;
import com.ralnoro.servlet.tbeans.olaptableview.html.GraphOLAPTableViewComposite;
import com.ralnoro.servlet.tbeans.olaptableview.html.OLAPTableView;
import com.ralnoro.servlet.tbeans.olaptableview.html.OLAPTableViewComposite;

import java.util.HashMap;

/*
*
* The <code>RefreshVDECommand</code> is used to refresh the Visual Data Explorer
*/

public class RefreshVDECommand extends BaseCommand implements ContentsChangedInterface, CommandSupportedInterface, CommandStatusInterface {

    public final static String RB_KEY = "RefreshVDECommand.";
    private String actionClass;
    /**
     * Typed as Object so any value can be stored; execute checks the runtime type and does nothing
     * unless it is a VisualDataExplorer.
     */
    private Object visualDataExplorer;
    private boolean contentsChanged;
    /**
     * Created only by the (id, actionClass) constructor, and handed out by getEventInfo only while
     * contentsChanged is true.
     */
    private HashMap eventInfo;
    private Object eventSource;

    public RefreshVDECommand() {
    }

    public RefreshVDECommand(String id) {
        super(id);
    }

    /**
     * Delegates to the id constructor first, then keeps the action class and allocates the event
     * map with room for two entries.
     */
    public RefreshVDECommand(String id, String actionClass) {
        this(id);
        this.actionClass = actionClass;
        eventInfo = new HashMap(2);
    }

    public void execute(Object context) {
        // getVisualDataExplorer is called again on the next line instead of reusing a local, so
        // both calls read the same stored field.
        if (getVisualDataExplorer() instanceof VisualDataExplorer) {
            VisualDataExplorer visualDataExplorer = (VisualDataExplorer) getVisualDataExplorer();
            if (visualDataExplorer.getDataModel() != null) {
                Object model = visualDataExplorer.getDataModel();
                if (model instanceof BusinessQuery) {
                    BusinessQuery businessQuery = (BusinessQuery) model;

                    try {
                        // The data viewer is found by its component id; if that component is
                        // absent or is not a DataViewer, nothing is refreshed.
                        TransformationInterface dv = visualDataExplorer.getComponent("VISUALDATAEXPLORER_DATAVIEWER");
                        if (dv instanceof DataViewer) {
                            DataViewer dataViewer = (DataViewer) dv;
                            // isOLAP chooses the adapter: the OLAP adapter gets the business query
                            // passed in, while the relational adapter refreshes from what it
                            // already holds.
                            if (visualDataExplorer.isOLAP()) {
                                // The query is refreshed before the table views below are
                                // re-initialized, so they initialize after the adapter holds the
                                // refreshed query.
                                dataViewer.getOLAPBusinessQueryAdapter().refreshBusinessQuery(businessQuery);

                                // Visuals are matched by exact string. "TABLE" and
                                // "COLOR_MAPPED_TABLE" are tested separately, so both tables can
                                // be re-initialized in one call.
                                if (visualDataExplorer.getVisuals().contains("TABLE")) {
                                    BaseCompositeTransformation baseTransformationInterface = dataViewer.getTable();
                                    if (baseTransformationInterface instanceof OLAPTableViewComposite) {
                                        OLAPTableViewComposite olapTableViewComposite = (OLAPTableViewComposite) baseTransformationInterface;
                                        // The inner table-data component is cast directly to
                                        // OLAPTableView, so that component id must resolve to that
                                        // type.
                                        OLAPTableView olapTableView = (OLAPTableView) olapTableViewComposite.getComponent("OLAPTABLEVIEW_TABLEDATA");
                                        olapTableView.initialize();
                                    }
                                }

                                if (visualDataExplorer.getVisuals().contains("COLOR_MAPPED_TABLE")) {
                                    BaseCompositeTransformation baseTransformationInterface = dataViewer.getColorMappedTable();
                                    // Unlike the plain table branch, this one also checks for null
                                    // before the type test.
                                    if (baseTransformationInterface != null && baseTransformationInterface instanceof GraphOLAPTableViewComposite) {
                                        GraphOLAPTableViewComposite graphOLAPTableViewComposite = (GraphOLAPTableViewComposite) baseTransformationInterface;
                                        OLAPTableView olapTableView = (OLAPTableView) graphOLAPTableViewComposite.getComponent("GRAPHOLAPTABLEVIEW_TABLEDATA");
                                        olapTableView.initialize();
                                    }
                                }
                            } else {
                                // The relational path re-initializes no table views.
                                dataViewer.getRelationalBusinessQueryAdapter().refresh();
                            }
                        }


                    } catch (Exception e) {
                    }
                }
            }

        }
    }

    public boolean isContentsChanged() {
        return contentsChanged;
    }

    public HashMap getEventInfo() {
        // Returns null while contentsChanged is false, so listeners get the map only after a
        // change was flagged.
        return contentsChanged ? eventInfo : null;
    }

    public Object getEventSource() {
        return this.eventSource;
    }

    public void setEventSource(Object eventSource) {
        this.eventSource = eventSource;
    }

    /**
     * Returns true for any filter.
     */
    public boolean isSupported(ActionSupportFilter filter) {
        boolean supported = true;
        return supported;
    }

    /**
     * Returns 0 for any filter.
     */
    public int getCommandStatus(ActionSupportFilter filter) {
        return 0;
    }


    public Object getVisualDataExplorer() {
        return this.visualDataExplorer;
    }

    public void setVisualDataExplorer(Object visualDataExplorer) {
        this.visualDataExplorer = visualDataExplorer;
    }

}
