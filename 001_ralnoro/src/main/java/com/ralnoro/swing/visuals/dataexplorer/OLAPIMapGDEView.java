/*
 * Builds an OLAP explorer view whose data comes from an adapter wrapping an Information Map data
 * selection. The constructor must call init with that adapter before the two createTable calls,
 * because createTable only sets a model and the header renderers once init has created the data
 * set. The ranking dialog is built lazily from the same adapter.
 */
package com.ralnoro.swing.visuals.dataexplorer;

import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.storage.iquery.BusinessQueryToOLAPDataSetAdapter;
import com.ralnoro.storage.olap.OLAPException;

/**
 * Subclass of OLAPGDEView that creates its OLAP data model from a
 * data selection of an Information Map.
 *
 */
class OLAPIMapGDEView extends OLAPGDEView {
    private DataSelection dataSelection;
    private BusinessQueryToOLAPDataSetAdapter businessQueryToOLAPDataSetAdapter;
    private InformationMap informationMap;

    public OLAPIMapGDEView(DataSelection dataSelection, InformationMap map, DataExplorerMenuBar menuBar, DataExplorerToolBar toolBar) {
        super(menuBar, toolBar);

        informationMap = map;
        this.dataSelection = dataSelection;

        businessQueryToOLAPDataSetAdapter =
            new BusinessQueryToOLAPDataSetAdapter(dataSelection);

        init(businessQueryToOLAPDataSetAdapter);

        try{
            // A failure to read the cube name is ignored, leaving the view's name unset.
            this.setName(businessQueryToOLAPDataSetAdapter.getCubeName());
        }catch(OLAPException e){}

        menuBar.initForOLAPMap(createTable());
        toolBar.initForInformationMap(createTable());
    }

    /**
     * Open the RankingDialog
     */
    protected void rank() {
        // The dialog is created once and reused, so later calls show the same dialog again.
        if (rankingDialog == null)
            rankingDialog = new RankingDialog(
                businessQueryToOLAPDataSetAdapter);
        rankingDialog.show();
    }
}
