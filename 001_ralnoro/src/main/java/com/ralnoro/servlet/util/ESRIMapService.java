package com.ralnoro.servlet.util;

import java.util.Map;

/**
 * ESRIMapService maps each layer of an
 * ESRI map service to a field
 */
class ESRIMapService {
 
  String name;
  /**
   * Keys are layer names and values are field names. It is null when the MapService element has no
   * child nodes.
   */
  Map layerToFieldMap;

  /**
   * @return Returns the layerToFieldMap
   */
  public Map getLayerToFieldMap() {
    return layerToFieldMap;
  }
  /**
   * @param layerToFieldMap The layerToFieldMap to set.
   */
  public void setLayerToFieldMap(Map layerToFieldMap) {
    this.layerToFieldMap = layerToFieldMap;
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
  
}
