package com.ralnoro.servlet.util;

import java.util.Map;

/**
 * ESRIMapCube ties a cube on an OLAP server to an
 * ESRI map service and maps each cube level to
 * a layer of the map
 */
class ESRIMapCube {
 
  /**
   * Matched ignoring case by the ESRIMapConfig lookups.
   */
  String name;
  String mapService;
  String olapServer;
  /**
   * Keys are level names and values are layer names. It is null when the Cube element has no child
   * nodes.
   */
  Map levelToLayerMap;
  
  public ESRIMapCube() {
    super();
  }
  
  /**
   * @return Returns the name.
   */
  public String getName() {
    return name;
  }
  /**
   * @param name The name to set.
   */
  public void setName(String name) {
    this.name = name;
  }
  /**
   * @return Returns the levelToLayerMap
   */
  public Map getLevelToLayerMap() {
    return levelToLayerMap;
  }
  
  /**
   * @param levelToLayerMap The levelToLayerMap to set.
   */
  public void setLevelToLayerMap(Map levelToLayerMap) {
    this.levelToLayerMap = levelToLayerMap;
  }
  
  /**
   * @return Returns the mapService
   */
  public String getMapService() {
    return mapService;
  }
  
  /**
   * @param mapService The mapService to set.
   */
  public void setMapService(String mapService) {
    this.mapService = mapService;
  }

  /**
   * @return Returns the olapServer.
   */
  public String getOlapServer() {
    return olapServer;
  }
  /**
   * @param olapServer The olapServer to set.
   */
  public void setOlapServer(String olapServer) {
    this.olapServer = olapServer;
  }
}
