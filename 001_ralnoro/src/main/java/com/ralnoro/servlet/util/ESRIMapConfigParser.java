/*
 * Reads the root element's children of a parsed ESRI map XML document into the ESRIMapConfig held
 * by the superclass. It sets server login and render options through setters, and builds
 * ESRIMapService and ESRIMapCube objects from the MapServices and Cubes sections. Element names
 * are matched case-insensitively. The parser keeps the growing lists itself and hands the same
 * list objects to the config after each addition.
 */
package com.ralnoro.servlet.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parses the ESRI map configuration XML tree
 * into an ESRIMapConfig.
 */
public class ESRIMapConfigParser extends VisualDataExplorerConfigParser implements Serializable {

  /**
   * Lists accumulate across every MapService or Cube element seen by this parser instance,
   * including repeated traverseTree calls, so a second traversal appends rather than replaces.
   */
  private List cubes;
  private List mapServices;

  public ESRIMapConfigParser(Object o) {
    super(o);
  }

  /**
   * Returns the trimmed value of the first child, so "<Server> host </Server>" gives "host"; gives
   * null when the element is empty or its first child is itself an element.
   */
  private static String firstChildText(Node node) {
    Node child = node.getFirstChild();
    if (child == null || child.getNodeValue() == null) return null;
    return child.getNodeValue().trim();
  }

  /**
   * Acts only on a DOCUMENT_NODE; any other node type, or null, leaves the config untouched.
   */
  public void traverseTree(Node n) throws Exception {
    if (n == null) return;
    ESRIMapConfig config=null;

    // The config object comes from the superclass; it is used only when it is an ESRIMapConfig.
    if (getConfig() != null && 
    		getConfig() instanceof ESRIMapConfig) {
    	config=(ESRIMapConfig) getConfig();
    }
    if (n.getNodeType() == Node.DOCUMENT_NODE) {
    	Document doc = (Document) n;
    	NodeList rootNodes = doc.getDocumentElement().getChildNodes();
    	for (int x = 0; x < rootNodes.getLength(); x++) {
    		Node rootChild = rootNodes.item(x);
    		if (rootChild.getNodeType() == Node.ELEMENT_NODE) {
    			String elementName =  rootChild.getNodeName();
    			if(elementName.equalsIgnoreCase("MapServer")){
    				NodeList mapServer = rootChild.getChildNodes();
    				for(int s = 0; s < mapServer.getLength(); s++){
    					Node currentNode = mapServer.item(s);
    					if(currentNode.getNodeName().equalsIgnoreCase("Server")){
    						config.setServer(firstChildText(currentNode)); 
    					}else if(currentNode.getNodeName().equalsIgnoreCase("Domain")){
    						config.setDomain(firstChildText(currentNode));
    					}else if(currentNode.getNodeName().equalsIgnoreCase("Userid")){
    						config.setUserid(firstChildText(currentNode));
    					}else if(currentNode.getNodeName().equalsIgnoreCase("Password")){
    						config.setPassword(firstChildText(currentNode));
    					}
    				}
    			}else if(elementName.equalsIgnoreCase("RenderAlgorithm")){
    				config.setRenderAlgorithm(firstChildText(rootChild));
    			}else if(elementName.equalsIgnoreCase("RenderBreakCount")){
    				// Missing or empty text keeps the config's current count; non-numeric text
    				// throws NumberFormatException out of traverseTree, which stops the walk.
    				String breakCount = firstChildText(rootChild);
    				if (breakCount != null && breakCount.length() > 0) config.setRenderBreakCount(
                Integer.parseInt(breakCount));
    			}else if(elementName.equalsIgnoreCase("UseJoin")){
            // Boolean.valueOf is true only for "true" in any case, so "TRUE" gives true while
            // "yes", other text or an empty element gives false.
            config.setUseJoin(
                Boolean.valueOf(firstChildText(rootChild)).booleanValue());
          }else if(elementName.equalsIgnoreCase("ColorScheme")){
    				config.setColorScheme(firstChildText(rootChild));
    			}else if(elementName.equalsIgnoreCase("MapServices")){
    				NodeList mapServices = rootChild.getChildNodes();
            for(int ms = 0; ms < mapServices.getLength(); ms++){
            	ESRIMapService mss=null;
            	Node currentNode = mapServices.item(ms);
              if(currentNode.getNodeName().equalsIgnoreCase("MapService")){
                mss=new ESRIMapService();
                NamedNodeMap nodeMap = currentNode.getAttributes();
                Map map=null;
                mss.setName(nodeMap.getNamedItem("name").getNodeValue());
                // loop for layers
                for(int c = 0; c < currentNode.getChildNodes().getLength(); c++){
                	// The map is created lazily inside the loop, so a MapService with no child
                	// nodes at all gets a null map, while one holding only whitespace text gets an
                	// empty map.
                	if(map==null)map=new HashMap();
                	Node currentNode2 = currentNode.getChildNodes().item(c);
                	if(currentNode2.getNodeName().equalsIgnoreCase("Layer")){
                		NamedNodeMap nodeMap2 = currentNode2.getAttributes();
                		// A repeated layer name overwrites the earlier field mapping.
                		map.put(nodeMap2.getNamedItem("name").getNodeValue(),nodeMap2.getNamedItem("field").getNodeValue());
                	}
                }
                mss.setLayerToFieldMap(map);
                if(this.mapServices==null)this.mapServices=new ArrayList();
                this.mapServices.add(mss);
                // Passing the same list reference each time means the config sees all services
                // added so far.
                config.setMapServices(this.mapServices);
              }
            }
    			}else if(elementName.equalsIgnoreCase("Cubes")){
    				NodeList cubes = rootChild.getChildNodes();
    				Map map;
    				ESRIMapCube cube;
    				Node currentNode;
    				for( int i = 0; i < cubes.getLength(); i ++ ) {
    					currentNode = cubes.item(i);
    					if( currentNode.getNodeName().equalsIgnoreCase("Cube")) {
    						NamedNodeMap nodeMap = currentNode.getAttributes();
    						String name=nodeMap.getNamedItem("name").getNodeValue();
    						String mapService=nodeMap.getNamedItem("mapService").getNodeValue();
    						String olapServer=nodeMap.getNamedItem("olapServer").getNodeValue();
    						cube=new ESRIMapCube();
    						cube.setName(name);
    						cube.setMapService(mapService);
    						cube.setOlapServer(olapServer);
    						NodeList levels = currentNode.getChildNodes();
    						map=null;

    						// loop for levels
    						for(int c = 0; c < levels.getLength(); c++){
    							// As with layers, a Cube with no child nodes keeps a null level
    							// map.
    							if(map==null)map = new HashMap();
    							Node currentNode2 = levels.item(c);
    							if(currentNode2.getNodeName().equalsIgnoreCase("Level")){
    								NamedNodeMap nodeMap2 = currentNode2.getAttributes();
    								// Each Level maps its name to a layer; a duplicate level name
    								// keeps the last layer given.
    								map.put(nodeMap2.getNamedItem("name").getNodeValue(),
    										nodeMap2.getNamedItem("layer").getNodeValue());
    							}
    						}
    						cube.setLevelToLayerMap(map);
    						if(this.cubes==null)this.cubes=new ArrayList();
    						this.cubes.add(cube);
    						config.setCubes(this.cubes);
    					}
    				}
    			}
    		}
    	}
    }
  }
}
