/*
 * Read side of a file selector's state: the path, the map and cube selectors typed as Object, the
 * mode, the file types and current type, and the save-extension and illegal-character maps. OPEN
 * and SAVE are string constants.
 */
package com.ralnoro.servlet.tbeans.dataexplorer.selectors;

import java.util.List;
import java.util.Map;

public interface FileSelectorInterface
{
	public static final String OPEN = "Open";
	public static final String SAVE = "Save";

	public String getPath();

	public Object getMapRemoteFileSelector();

	public Object getCubeRemoteFileSelector();

	public void setMode(String mode);

	public String getMode();

	public void setFileTypes(List fileTypes);

	public List getFileTypes();

	public void setFileType(String fileType);

	public String getFileType();
	
	public Map getFileSaveExtensions();

	public Map getFileSaveIllegalChars();
}
