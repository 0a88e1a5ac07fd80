package com.ralnoro.swing.visuals.dataexplorer;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.session.SessionContextInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * A set of utility functions for use with the SAS Platform Data Explorer Viewer.
 * 
 * <P><pre>
 *
 * Title: Util
 *
 * Description:
 * 
 * Function: Utility methods uses of which are often found throughout common code.  The purpose
 *           of this class is to help provide the code a unified representation of methods that
 *           can be used across all platform based implementations 
 *
 * </PRE><HR>
 * 
 * 
 */
public class Util {

    /**
     * 
     *  This method is a simple utility method that will take the passed in path
     * and will turn it into a list of folder names.  Then, starting from the root folder,
     * it will attempt to retrieve each folder in turn.  Missing folders are created when
     * <code>create</code> is true; otherwise null is returned.
     * 
     *  The session context is required to query for the repository folders.  It should be
     * stored by the applications at the time of the original log on.
     * 
     * @param context The session context to be used to query for folders
     * @param path The PathUrl pointing to folder you wish to have retrieved
     * @param create Whether missing folders should be created
     * @return A folder item is returned on successful access of the path.  If the path doesn't exist, null is returned.
     */
    public static FolderInterface getFolderForPath(SessionContextInterface context,
                                                    PathUrl path,
                                                    boolean create) throws RemoteException, ServiceException {
        
        /**
         * First get the repository we want to be able to create the folders in.
         */
        RepositoryInterface rep = (RepositoryInterface)context.getUserContext().getRepositories().get(0);
            
        // Entry 0 is the root tree name, followed by each slash segment of the path. Example: root
        // "R" and path "a/b/c" give [R, a, b, c].
        List pathComp = new ArrayList();
        pathComp.add(((PathUrl)(path)).getRootTree());
        createFolderHierarchy(pathComp, ((PathUrl)(path)).getPath());
        
        String rootName = (String)pathComp.get(0);
        /**
         * Try to retrieve the root folder
         */
        FolderInterface thisFolder = rep.getRootFolder(rootName);
        // A missing root is created and saved only when create is true. Otherwise the result is
        // null.
        if (thisFolder == null) {
            if (create) {
                thisFolder = rep.makeRootFolder(rootName);
                thisFolder.update(); // Now save the changes and make the folder function
            }
            else {
                return(null); // Doesn't exist... return null since access will throw an error
            }
        }
        
        /**
         * If we enter this loop, then we have found the root folder in the repository.  Now we
         * need to start constructing the proper folders from the root.
         */
        int size = pathComp.size();
        // Starts at 1 because entry 0 is the root, already resolved.
        for (int i = 1; i < size; i++) {
            String tempString = (String)pathComp.get(i);
            /**
             * Now if we are at the end of the last string, see if it is an item.  If it is
             * an item, then we are done.  We will work OFF of the item's parent folder
             * so we just return the last folder found.
             */
            if (i+1 == size) {
                // The item check comes before the subfolder lookup, so on the last segment an item
                // wins over a subfolder of the same name.
                Object f = thisFolder.getItem(tempString);
                if (f != null) return(thisFolder);
            }
            /**
             * Now try to retrieve this sub folder
             */
            FolderInterface tfolder = thisFolder.getSubfolder(tempString);
            if (tfolder == null) {
                if (create) {
                    tfolder = thisFolder.makeSubfolder(tempString);
                    // The parent is saved before the walk descends into the new subfolder.
                    thisFolder.update();
                    thisFolder = tfolder; // If there wasn't an error, use this as the root
                }
                else {
                    return(null); // Doesn't exist... return null since access will throw an error
                }
            }
            else {
                thisFolder = tfolder;
            }
        }
        
        // If we get this far, then we just fall through and return the last folder retrieved
        
        return(thisFolder);
    }
    
    /**
     * Turns a slash delimited string of non-slashed characters into a list entities
     * @param list The list the folder names are appended to
     * @param tree The slash delimited path
     */
    public static void createFolderHierarchy(List list, String tree) {
        /**
         * Search each string until there are no more /
         */
        int pos = -1;
        
        // Empty segments are kept. "a//b/" gives [a, "", b, ""], a leading slash gives an empty
        // first entry, and a string with no slash is added whole. A null tree throws
        // NullPointerException.
        do {
            pos = tree.indexOf("/");
            if (pos != -1) {
                   list.add(tree.substring(0,pos));
                tree = tree.substring(pos+1);
            }
            else {
                list.add(tree.substring(0));
                tree = null;
            }
        } while (tree != null);
    }
   
    /**
     * This method provides a fairly rudimentry implementation of reflection of the Java language
     * to greatly simplify code needed to obtain a method on an object.  It fairly rudimentry because it does 
     * not support locating methods that take classes derivied from the argument's class (hence any derived classes
     * must be used) and it prevents you from using methods that throw exceptions <P>
     * <br><br><i>Note:</i> If the method throws an exception, the result for this method is null
     * @param methodName The plain text name of the method to be called
     * @param obj The object instance this method should be routed to.
     * @param args The set of arguments required to call the method
     * @return Either an object that is the result of the call or null if there is either an invocation exception or the return value was null
     */
    public static Object invokeMethodOnObject(String methodName, Object obj, Object[] args) {

        Class[] clsList = null;
        
        /**
         * If we do not have any arguments to the requested method, make the contents of this
         * null.  Any other argument list should have object instances in the list
         */
        if (args != null) {
            // A null element in args throws NullPointerException here, outside any catch.
            clsList = new Class[args.length];
            for (int i = 0; i < args.length; i++) {
                // Uses each argument's exact runtime class. An ArrayList argument finds only
                // m(ArrayList), not m(List), and an Integer finds m(Integer), not m(int). Use the
                // four-argument overload for those.
                clsList[i] = args[i].getClass();
            }
        }
        
        return(invokeMethodOnObject(methodName,obj,args, clsList));        
    }
    
    /**
     * This method provides a similar mechanism as <code>invokeMethodOnObject</code> but allows for calling methods that know of the parent classes
     * of the arguments so that it can call using super classes method arguments
     * @param methodName The plain text name of the method to be called
     * @param obj The object instance this method should be routed to.
     * @param args The set of arguments required to call the method
     * @param clsList The parameter types of the method
     * @return The result of the call, or null if the method could not be called or failed
     */
    public static Object invokeMethodOnObject(String methodName, Object obj, Object[] args, Class[] clsList) {
        Object obRetval = null;
        
        try {
            // getMethod finds only public methods, inherited ones included. A null obj throws
            // NullPointerException, which is not caught.
            Class rootCls = obj.getClass();
            Method m = rootCls.getMethod(methodName, clsList);
            
            if (m!= null) {
                /**
                 * Now call the method on the object
                 */
                obRetval = m.invoke(obj,args);
            }
            
        } catch (IllegalArgumentException e) {
            /**
             * This is an argument mismatch.
             */
            obRetval = null;
        } catch (SecurityException e) {
            /**
             * We do not have access to this method
             */
            obRetval = null;
        } catch (IllegalAccessException e) {
            /**
             * We do not have access to this method
             */
            obRetval = null;
        } catch (InvocationTargetException e) {
            /**
             * Some sort of exception occurred within processing of the method and we can not
             * expect to trust the results as we have no knowledge at this point as to what happened to
             * our expected value to be set up
             */
            obRetval = null;
        } catch (NoSuchMethodException e) {
            /**
             * Here we were not able to locate the given method.  This could be because the method
             * really is not there or that it takes a derived version of the class.
             */
            obRetval = null;
        }

        return(obRetval);
    }   
}
