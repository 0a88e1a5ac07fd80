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
 * 
 * Graphical Data Explorer Control
 * 
 */
class Util {
	
	/**
	 * Return an existing FolderInterface. If create is set to true, create a new 
	 * FolderInterface if none is found.
	 * 
	 * @param sessionContext 
	 * 						current session context
	 * @param pathUrl
	 * 						path / url of the folder
	 * @param create
	 * 						whether to create the folder if not found 
	 * @return the existing folder
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public static FolderInterface getFolderForPath(
			SessionContextInterface sessionContext, PathUrl pathUrl, boolean create) throws RemoteException, ServiceException {
		RepositoryInterface repository = (RepositoryInterface)sessionContext.getUserContext().getRepositories().get(0);
		List rawFolderLevels = new ArrayList();
		// The list becomes the root tree followed by the path parts. For root "R" and path
		// "Public/Foo/Bar" it is R, Public, Foo, Bar.
		rawFolderLevels.add(pathUrl.getRootTree());
		createFolderHierarchy(rawFolderLevels, pathUrl.getPath());
		
		String rootTree = (String)rawFolderLevels.get(0);
		FolderInterface folder = repository.getRootFolder(rootTree);
		if (folder == null) {
			if (create) {
				folder = repository.makeRootFolder(rootTree);
				// A new folder is written right away, before any subfolder is made under it.
				folder.update();
			} else {
				return null;
			}		
		}

		int nLevels = rawFolderLevels.size();
		String folderName;
		for (int level = 1; level < nLevels; level++) {
			folderName = (String)rawFolderLevels.get(level);
			// Only at the last level: if that name is an item in the current folder, the folder
			// holding it is returned instead of a subfolder.
			if (level + 1 == nLevels && folder.getItem(folderName) != null) {
				// The last level names an item in this folder, so return this folder
				return folder;
			}
			
			FolderInterface subfolder = folder.getSubfolder(folderName);
			if (subfolder == null) {
				if (create) {
					// Create the missing folder, update its parent and move down the tree
					FolderInterface newFolder = folder.makeSubfolder(folderName);
					// The parent is updated before moving down, so each created level is saved
					// before the next one is added under it.
					folder.update();
					folder = newFolder;
				} else {
					// With create false, any missing level returns null, and no partial path is
					// reported.
					return null;
				}
			} else {
				folder = subfolder;
			}
		}

		return folder;
	}

	/**
	 * Append the folder levels of the input path to the list.  
	 * 
	 * e.g.
	 * 	Input : Public/Foo/Bar
	 * 	Appended: Public, Foo, Bar
	 * 
	 * @param folderLevels
	 * 					the list of folder levels
	 * @param path
	 * 					the path from which to generate folder levels
	 */
	public static void createFolderHierarchy(List folderLevels, String path) {
		int index = -1;
		do {
			// Empty parts are kept, so "Public//Foo" gives Public, "", Foo. A null path throws
			// NullPointerException.
			index = path.indexOf("/");
			if (index != -1) {
				folderLevels.add(path.substring(0, index));
				path = path.substring(index + 1);
			} else {
				folderLevels.add(path.substring(0));
				path = null;
			}
		} while (path != null);
	}
	
	/**
	 * Invoke a method on an object, given the method name and the list of arguments.
	 * This method will try to invoke the method with the actual classes of the arguments;
	 * if no such method is found, the first public method with the given name is invoked
	 * 
	 * @param methodName
	 *            the method name to invoke
	 * @param obj
	 *            the object instance on which the method is invoked
	 * @param args
	 *            the arguments passed to the method 
	 *            
     * @return the result of the method, null if no result has been returned
	 */
	public static Object invokeMethodOnObject(String methodName, Object obj, Object[] args) {		
		Class [] classes = null;
		if (args != null) {
			classes = new Class[args.length];
			for (int i  = 0; i < args.length; i++) {
				if (args[i] != null) {
					// A null argument leaves a null entry in classes, so the exact lookup cannot
					// match its type.
					classes[i] = args[i].getClass();
				}
			}
		}
		
		return invokeMethodOnObject(methodName, obj, args, classes);
	}
	
	/**
	 * Invoke a method on an object, given the method name and the list of arguments
	 * 
	 * @param methodName
	 *            the method name to invoke
	 * @param obj
	 *            the object instance on which the method is invoked
	 * @param args
	 *            the arguments passed to the method
	 * @param classes
	 *            the class types of the arguments
	 *            
     * @return the result of the method, null if no result has been returned
	 */
	public static Object invokeMethodOnObject(String methodName, Object obj, Object[] args, Class[] classes) {
		try {
			Method method = null; 
			
			try {
				// A null classes array makes this look for a method with no parameters.
				method = obj.getClass().getMethod(methodName, classes);
			} catch (NoSuchMethodException e) {
				// no exact match - fall back to the first method with that name
				Method [] methods = obj.getClass().getMethods();
				for (int i = 0; i < methods.length; i++) {
					if (methods[i].getName().equals(methodName)) {
						method = methods[i];
						break;
					}
				}
				
				if (method == null) {
					return null;
				}
			}
			
			// A null obj throws NullPointerException, which is not caught here.
			return method.invoke(obj, args);
		} catch (IllegalArgumentException e) {
		} catch (SecurityException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		}
		
		// Null means no result, a void method, no matching method, or a failed call. Callers
		// cannot tell these cases apart.
		return null;
	}
}
