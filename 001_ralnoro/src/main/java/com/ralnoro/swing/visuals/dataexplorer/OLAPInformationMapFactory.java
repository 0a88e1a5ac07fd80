package com.ralnoro.swing.visuals.dataexplorer;

import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BriefInformationMap;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSourceCube;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.physical.AccessPathToOlapData;
import com.ralnoro.iquery.metadata.physical.Cube;
import com.ralnoro.iquery.metadata.physical.Dimension;
import com.ralnoro.iquery.metadata.physical.Hierarchy;
import com.ralnoro.iquery.metadata.physical.Measure;
import com.ralnoro.iquery.metadata.physical.OlapSchema;
import com.ralnoro.iquery.metadata.physical.OlapServer;
import com.ralnoro.iquery.metadata.physical.SASOlapServer;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.session.SessionContextInterface;

import java.util.List;
import java.util.Locale;

/**
* <p>Factory to create Information Maps from OLAP Cubes.
*/
class OLAPInformationMapFactory
{
    private SessionContextInterface session;
    private IntelligentQueryMetadataServiceInterface service;

    public OLAPInformationMapFactory(SessionContextInterface sc, IntelligentQueryMetadataServiceInterface query)
    {
        this.session = sc;
        this.service = query;
    }


    /**
     * Builds a read-only map over one cube. The ID is always "root" and the description embeds the
     * cube's string form.
     */
    public InformationMap createInformationMap(SASOlapServer olapserver,
                                               OlapSchema olapschema,
                                               Cube cube, 
                                               Locale locale)
               throws MetadataException
    {
        InformationMap map = service.newInformationMap(session, locale);
		map.setID("root");

        map.setDescription("Generated InformationMap for cube: " + cube);
        addDataItems(map,olapserver,olapschema,cube );
        // Must run after addDataItems, because getSaveName reads the label back from the cube data
        // source added there.
        map.setLabel(getSaveName(map));
        // TODO: Do this here or in save?
        map.setReadOnly();
		
		return map;
    }

    /**
     * Adds data source and data items to the map from a cube.  Hierachies and
     * measures are converted to data items and added to the map.  The cubes
     * access paths are set to the source.
     * 
     * @param  cube  cube to pull metadata from 
     */
    private void addDataItems(InformationMap infomap , 
                              SASOlapServer olapserver, 
                              OlapSchema olapschema,
                              Cube cube)
            throws MetadataException
    {
        // The map gets exactly one cube data source, which getSaveName later reads back as the
        // first DataSourceCube.
        infomap.addDataSource(infomap.newDataSourceCube(new AccessPathToOlapData(olapserver,olapschema),cube));

        addHierachies( infomap, cube.getDimensions());
        addMeasures( infomap, cube.getMeasures());
    }

    /**
     * Iterates through dimensions and adds dimension hierachies to the map as
     * data items.
     */
    private void addHierachies( InformationMap infomap, List dimensions)
            throws MetadataException
    {
        for (int i = 0; i < dimensions.size(); i++) {
            Dimension dim = ((Dimension)dimensions.get(i));
            // Dimensions whose type is 1 contribute no hierarchies to the map; every hierarchy of
            // any other dimension becomes one data item.
            if (dim.getDimensionType() != 1) {
                List l = dim.getHierarchies();
                for (int j = 0; j < l.size(); j++) {
                    Hierarchy hier = ((Hierarchy)l.get(j));
                    DataItem item = infomap.newDataItem();
                    item.setExpression(hier);
                    item.setLabel(hier.getLabel());
                    infomap.addBusinessItem(item);
                }
            }
        }
    }

    /**
     * Iterates through the measures and adds them to the map as data items.
     */
    private void addMeasures( InformationMap infomap,  List measures)
            throws MetadataException
    {
        for (int i = 0; i < measures.size(); i++) {
            Measure measure = ((Measure)measures.get(i));
            DataItem item = infomap.newDataItem();
            item.setExpression(measure);
            item.setLabel(measure.getLabel());
            // Measures carry their SAS format onto the item; hierarchy items get no format.
            item.setFormat( measure.getSasFormat());
            infomap.addBusinessItem(item);
        }
    }
    
	
    /**
     * Label is server, schema and cube labels joined by underscores, e.g. "Srv" + "Sch" + "Sales"
     * gives "Srv_Sch_Sales". Only the first cube data source is used.
     */
    private String getSaveName(InformationMap infomap)
    {
        String name;
        List l = infomap.getObjects( 0,
                DataSourceCube.class);
		
        if(l.size() > 0 ) {
            DataSourceCube dsc = (DataSourceCube)l.get(0);
            AccessPathToOlapData apath = dsc.getAccessPath();
            OlapServer os = apath.getOlapServer();
            OlapSchema ol = apath.getOlapSchema();
            Cube cube = dsc.getCube();
            name = os.getLabel() + "_" + ol.getLabel() + "_" + cube.getLabel();
        }
        else {
            // A map without a cube data source cannot be named, so it is rejected rather than
            // given an empty label.
            throw new IllegalArgumentException(
                    "Information map has no cube data source.");
        }

        return name;
    }

    /**
     * Saves the passed InformationMap out to a folder.
     * 
     * @param  infomap  InformationMap to save.
     * @param  folder  Folder root to save under.
     * @return  Saved InformationMap.
     */
    public BriefInformationMap saveInformationMap(InformationMap infomap,
                                                  FolderInterface folder)
            throws MetadataException
    {
        BriefInformationMap brief = null;
		
        // A null folder is rejected before save is attempted.
        if(folder == null) {
            throw new IllegalArgumentException(
                    "Folder to save InformationMap is null.");
        }
		
        brief = infomap.save( folder, "Generated from physical metadata.");

        return brief;
    }
}
