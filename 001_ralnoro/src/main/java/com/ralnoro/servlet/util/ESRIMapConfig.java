package com.ralnoro.servlet.util;

import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.DataSourceCube;
import com.ralnoro.iquery.metadata.physical.Cube;
import com.ralnoro.iquery.metadata.physical.OlapServer;
import com.ralnoro.servlet.tbeans.dataexplorer.html.VisualDataExplorer;

import java.io.File;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Document;

/**
 * ESRIMapConfig holds the ESRI task configuration, parsed from the
 * configuration file.
 */
public class ESRIMapConfig {

  /**
   * ESRI task configuration variables
   */

  // ArcIMS Server fields
  private String server;
  private String domain;
  private String userid;
  private String password;

  // Thematic render default options
  private String renderAlgorithm;
  private int renderBreakCount;
  private String colorScheme;
  private boolean useJoin;

  private List cubes;
  private List mapServices;
  private boolean activeMapAvailable;

  /**
   * @param request
   *   The HttpServletRequest to parse configuration file from
   */
  public ESRIMapConfig(HttpServletRequest request) {
    // getSession() with no argument creates a session when the request has none, so building from
    // a request always goes through a session's ServletContext.
    this(request.getSession().getServletContext());
  }

  /**
   * @param fileLocation
   *   the location of the ESRI map configuration xml file
   */
  public ESRIMapConfig(String fileLocation) {
    // initialize the config parser
    VisualDataExplorerConfigParser parser =
      new ESRIMapConfigParser(this);

    // read configuration
    Document doc = null;
    activeMapAvailable = false;
    useJoin = true; // true is the default

    // Any parse failure is printed and swallowed. Fields set before the failing element keep their
    // values, and the rest keep their defaults.
    try {
      doc = parser.getDocument(fileLocation);

      // parse document and populate this configuration
      parser.traverseTree(doc);
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * @param context
   *   The ServletContext to parse configuration file from
   */
  public ESRIMapConfig(ServletContext context) {
    // initialize the config parser
    VisualDataExplorerConfigParser parser =
      new ESRIMapConfigParser(this);

    // read configuration
    Document doc = null;
    useJoin = true; // true is the default

    try {
      doc = parser.getDocument(
          context.getResourceAsStream("/WEB-INF/WebOLAPViewerESRIMapConfig.xml"));

      // parse document and populate this configuration
      parser.traverseTree(doc);
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  private String getRealPath(String string) {
    if (!string.endsWith(File.separator)) {
      string += File.separator;
    }
    return string;
  }
  
  /**
   * @return Returns the colorScheme.
   */
  public String getColorScheme() {
    return colorScheme;
  }

  /**
   * @param colorScheme The colorScheme to set.
   */
  public void setColorScheme(String colorScheme) {
    this.colorScheme = colorScheme;
  }

  /**
   * @return Returns the domain.
   */
  public String getDomain() {
    return domain;
  }

  /**
   * @param domain The domain to set.
   */
  public void setDomain(String domain) {
    this.domain = domain;
  }

  /**
   * @return Returns the password.
   */
  public String getPassword() {
    return password;
  }

  /**
   * @param password The password to set.
   */
  public void setPassword(String password) {
    this.password = password;
  }

  /**
   * @return Returns the renderAlgorithm.
   */
  public String getRenderAlgorithm() {
    return renderAlgorithm;
  }

  /**
   * @param renderAlgorithm The renderAlgorithm to set.
   */
  public void setRenderAlgorithm(String renderAlgorithm) {
    this.renderAlgorithm = renderAlgorithm;
  }

  /**
   * @return Returns the renderBreakCount.
   */
  public int getRenderBreakCount() {
    return renderBreakCount;
  }

  /**
   * @param renderBreakCount The renderBreakCount to set.
   */
  public void setRenderBreakCount(int renderBreakCount) {
    this.renderBreakCount = renderBreakCount;
  }

  /**
   * @return Returns the server.
   */
  public String getServer() {
    return server;
  }

  /**
   * @param server The server to set.
   */
  public void setServer(String server) {
    this.server = server;
  }

  /**
   * @return Returns the userid.
   */
  public String getUserid() {
    return userid;
  }

  /**
   * @param userid The userid to set.
   */
  public void setUserid(String userid) {
    this.userid = userid;
  }

  /**
   * @return Returns the cubes.
   */
  public List getCubes() {
    return cubes;
  }

  /**
   * @param cubes The cubes to set.
   */
  public void setCubes(List cubes) {
    this.cubes = cubes;
  }

  public List getMapServices() {
    return mapServices;
  }

  public void setMapServices(List mapServices) {
    this.mapServices = mapServices;
  }

  public boolean isActiveMapAvailable() {
    return activeMapAvailable;
  }

  public void setActiveMapAvailable(boolean activeMapAvailable) {
    this.activeMapAvailable = activeMapAvailable;
  }

  /**
   * @param cubeName
   * @param olapServer
   * Checks the esri configuration file to see if the map is enabled for this cube
   */
  public boolean isMapEnabled(String cubeName, String olapServer){
    // Both the cube name and the OLAP server must match, ignoring case. An unset cube list means
    // no map.
    List cubes=this.getCubes();
    if(cubes!=null){
      for(int i=0;i<cubes.size();i++){
        ESRIMapCube cube= (ESRIMapCube)cubes.get(i);
        if(cube.getName().equalsIgnoreCase(cubeName)&&
            cube.getOlapServer().equalsIgnoreCase(olapServer)){
          return true;
        }
      }
      return false;
    }else{return false;}
  }


  /**
   * @param selection
   * Gets the name of the active cube
   */
  public String getActiveCubeName(DataSelection selection){
    // Only the first DataSourceCube in the selection counts. Returns the cube's label, not its
    // name, or null when there is no such object or it has no cube.
    List list=selection.getObjects(true,DataSourceCube.class);
    Cube cube=null;
    if (list.size()>0){
    	cube = ((DataSourceCube)list.get(0)).getCube();
    	if (cube != null){
    		return cube.getLabel();
    	}
    }

    return null;
  }

  /**
   * @param selection
   * Gets the active olap server name
   */
  public String getActiveServerName(DataSelection selection){
    // As in getActiveCubeName, only the first DataSourceCube is used. Returns the OLAP server's
    // label, or null when there is none.
    List list=selection.getObjects(true,DataSourceCube.class);
    OlapServer olapServer=null;
    if (list.size()>0){
    	olapServer = ((DataSourceCube)list.get(0)).getAccessPath().getOlapServer();
    	if (olapServer != null){
    		return olapServer.getLabel();
    	}
    }
    return null;
  }


  /**
   * @param cubeName
   * @return ESRIMapCube object
   */
  public ESRIMapCube getCube(String cubeName){
    // Returns the first match by name, ignoring case, or null when the list is unset or nothing
    // matches.
    if(cubes!=null){
      for(int i=0;i<cubes.size();i++){
        if(((ESRIMapCube)cubes.get(i)).getName().equalsIgnoreCase(cubeName)){
          return (ESRIMapCube) cubes.get(i);
        }
      }
      return null;
    }else{
      return null;
    }

  }

  /**
   * @param mapServiceName
   * @return ESRIMapService object
   */
  public ESRIMapService getMapService(String mapServiceName){
    // Returns the first match by name, ignoring case, or null when the list is unset or nothing
    // matches.
    if(mapServices!=null){
      for(int i=0;i<mapServices.size();i++){
        if(((ESRIMapService)mapServices.get(i)).getName().equalsIgnoreCase(
                                             mapServiceName)){
          return (ESRIMapService) mapServices.get(i);
        }
      }
      return null;
    }else{
      return null;
    }

  }

  /**
   * @param config the ESRI map configuration
   * @param de the VisualDataExplorer to configure
   * @return the VisualDataExplorer with updated fields
   */
  public static VisualDataExplorer configure(ESRIMapConfig config, VisualDataExplorer de) {
    ESRIMapService mapService;

    // set VisualDataExplorer fields
    DataSelection ds=(DataSelection)de.getDataModel();
    // The map service and layer maps are copied only when a data model exists and its active cube
    // label names a configured cube. Otherwise de keeps its previous values for them.
    if(ds!=null){
      ESRIMapCube cube=config.getCube(config.getActiveCubeName(ds));
      if(cube!=null){
        // get mapService
        mapService=config.getMapService(cube.getMapService());
        // The cube's mapService attribute must name a configured MapService, because the layer map
        // below is read from that lookup's result.
        de.setMapService(cube.getMapService());
        de.setLevelToLayerMap(cube.getLevelToLayerMap());
        de.setLayerToFieldMap(mapService.getLayerToFieldMap());
      }
    }
    // Rendering and connection settings are applied on every call, even when there is no data
    // model.
    de.setRenderAlgorithm(config.getRenderAlgorithm());
    de.setConnectionProperties(config.getServer(),config.getDomain(),config.getUserid(),config.getPassword());
    de.setNumberBreaks(config.getRenderBreakCount());
    de.setColorScheme(config.getColorScheme());
    de.setUseJoin(config.isUseJoin());
    de.setEsriMapConfig(config);
    return de;
  }


  /**
   * @return Returns the useJoin.
   */
  public boolean isUseJoin() {
    return useJoin;
  }
  /**
   * @param useJoin The useJoin to set.
   */
  public void setUseJoin(boolean useJoin) {
    this.useJoin = useJoin;
  }
  
  
}
