/*
 * Hands out action strategies keyed by a menu-bar area name and an action key. A static block
 * fills two maps keyed by the same four area names: one maps action keys to strategy classes, the
 * other holds an empty per-area cache of built instances. getActionStrategy either reuses an
 * instance from that cache or asks getNewStrategy for one. getNewStrategy builds it reflectively
 * through a (boolean, SelectorActionUtil) constructor. All state is static and set once at class
 * load.
 */
package com.ralnoro.dataexplorer.actionprovider.strategies.dataselector;

import com.ralnoro.actionprovider.strategies.ActionStrategyInterface;
import com.ralnoro.actionprovider.support.dataselectors.MenuBarActionTypesInterface;
import com.ralnoro.actionprovider.support.dataselectors.MenuBarAreaInterface;
import com.ralnoro.actionprovider.util.dataselector.SelectorActionUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * This strategy factory allows for the retrieval of a strategy specific to the
 * data selector and action combination desired. The returned strategy is
 * either a new instance or one from an internal instance cache.
 */
public class HttpSelectorActionStrategyFactory 
	implements MenuBarAreaInterface, MenuBarActionTypesInterface
{
    /**
     * Action-key-to-class table for the slicer area; it holds only SLICER_ACTION.
     */
    private static Map slicerStrategies;

    private static Map selectorAreaStrategies;
    private static Map rowHeaderAreaStrategies;
    private static Map columnHeaderAreaStrategies;
    
    /**
     * Area name to that area's action-key-to-class map; its keys must match those of
     * areaStrategyInstanceMaps.
     */
    private static Map areaStrategyMaps;
    
    /**
     * Shared by every reflective constructor call, so each created strategy receives false and the
     * same SelectorActionUtil instance.
     */
    private static Object[] constructorArgs = new Object[2];
    /**
     * Selects the constructor; a class without a public (boolean, SelectorActionUtil) constructor
     * yields a null strategy.
     */
    private static Class[] constructorArgTypes;
    /**
     * Area name to a mutable cache from action key to built strategy; each cache is also the lock
     * for its own area.
     */
    private static Map areaStrategyInstanceMaps;
    
    public static final String FAR_SELECTOR_ACTION = "FILTER_AND_RANK_SELECTOR_ACTION";
    public static final String SLICER_AREA = "SLICER_AREA";
    public static final String SLICER_ACTION = "SLICER_ACTION";
    

	static {
		constructorArgs[0] = Boolean.valueOf(false);

		constructorArgs[1] = new SelectorActionUtil();
		constructorArgTypes = new Class[] {boolean.class, 
                SelectorActionUtil.class
		};
		

        // Slicer
		slicerStrategies = new HashMap(64, 1.0F);
		// With capacity 64 and load factor 1.0, this map rehashes only after 64 entries.
		slicerStrategies.put(SLICER_ACTION, SlicerStrategy.class);
        // Filter and rank strategies for the selector, row header and column header areas
  		selectorAreaStrategies = new HashMap(32, 1.0F);
		// Three areas map FAR_SELECTOR_ACTION to the same class, but each area's cache builds its
		// own instance of it.
		selectorAreaStrategies.put(
                FAR_SELECTOR_ACTION,
                com.ralnoro.actionprovider.strategies.dataselector.FilterAndRankStrategy.class);
		
        rowHeaderAreaStrategies = new HashMap(32, 1.0F);
		rowHeaderAreaStrategies.put(
                FAR_SELECTOR_ACTION, 
                com.ralnoro.actionprovider.strategies.dataselector.FilterAndRankStrategy.class);

        columnHeaderAreaStrategies = new HashMap(32, 1.0F);
        columnHeaderAreaStrategies.put(
                FAR_SELECTOR_ACTION, 
                com.ralnoro.actionprovider.strategies.dataselector.FilterAndRankStrategy.class);        
        
        // put all of the different types of areas that
        // might be selected into a map
        areaStrategyMaps = new HashMap(8, 1.0F);
        areaStrategyMaps.put("SELECTOR_AREA", selectorAreaStrategies);
        areaStrategyMaps.put("ROW_HEADER_AREA", rowHeaderAreaStrategies);
        areaStrategyMaps.put("COLUMN_HEADER_AREA", columnHeaderAreaStrategies);
        areaStrategyMaps.put(SLICER_AREA, slicerStrategies);
        
        // Each area name gets an empty cache that getActionStrategy fills lazily.
        areaStrategyInstanceMaps = new HashMap(8, 1.0F);
        areaStrategyInstanceMaps.put("SELECTOR_AREA", new HashMap());
        areaStrategyInstanceMaps.put("ROW_HEADER_AREA", new HashMap());
        areaStrategyInstanceMaps.put("COLUMN_HEADER_AREA", new HashMap());
        areaStrategyInstanceMaps.put(SLICER_AREA, new HashMap());
	}
	
    /**
     * Returns null when the area has no class for the key or construction fails; areaKey must be
     * one of the four registered names. With cached true, lookup and creation run while holding
     * that area's cache, so two calls with ("ROW_HEADER_AREA", FAR_SELECTOR_ACTION, true) return
     * one object, while "SELECTOR_AREA" with the same key returns another.
     */
    public static ActionStrategyInterface getActionStrategy(String areaKey, String selectorActionKey, boolean cached) {
        ActionStrategyInterface strategy = null;
        if (cached) {
            Map m = (Map) areaStrategyInstanceMaps.get(areaKey);
            synchronized (m) {
                strategy = (ActionStrategyInterface) m.get(selectorActionKey);
                // A null result is stored too, so a missing class or failed construction is
                // retried on every later cached call.
                if (strategy==null) {
                    strategy = getNewStrategy(areaKey, selectorActionKey);
                    m.put(selectorActionKey, strategy);
                }
            }    
        } else {
            // Builds a fresh instance on every call and leaves the cache untouched.
            strategy = getNewStrategy(areaKey, selectorActionKey);
        }
        return strategy;
    }

    private static ActionStrategyInterface getNewStrategy(String areaKey, String selectorActionKey) {
        ActionStrategyInterface strategy = null;
        Class c = (Class) ((Map) areaStrategyMaps.get(areaKey)).get(
                selectorActionKey);
        if (c==null) {
            return null;
        }
        try {
            // Invokes the public (boolean, SelectorActionUtil) constructor with the shared
            // arguments.
            strategy = (ActionStrategyInterface) c.getConstructor(constructorArgTypes).newInstance(constructorArgs);
        } catch (InstantiationException e1) {
            // no strategy is returned
        } catch (IllegalAccessException e1) {
            // no strategy is returned
        } catch (Exception e1) {
            // Only a constructor that threw has its cause printed; other failures, such as a
            // missing constructor, return null silently.
            if (e1 instanceof InvocationTargetException) {
               ((InvocationTargetException) e1).getTargetException().printStackTrace();
            }
        }
        return strategy;
    }
    
    



}
