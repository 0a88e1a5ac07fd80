/*
 * Plain holder for file selector state that implements FileSelectorInterface with fields and
 * accessors only. It starts with file type "*" and a type list holding just that entry. The map
 * and cube selectors are stored as untyped objects.
 */
package com.ralnoro.servlet.tbeans.dataexplorer.selectors;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FileSelectorAdapter implements FileSelectorInterface
{
	protected Object cubeRemoteFileSelector;
	protected Object mapRemoteFileSelector; //FileSelectorMapRemoteFileSelector
	protected List fileTypes = new ArrayList();
	protected String fileType = "*";
	protected String path;
	protected String mode;
	protected Map fileSaveExtensions; 
	protected Map fileSaveIllegalChars;

	public FileSelectorAdapter()
	{
		// Seeds the list with the default "*" so a new adapter never reports an empty type list.
		fileTypes.add(fileType);
	}

	public void setMode(String mode)
	{
		this.mode = mode;
	}

	public String getMode()
	{
		return mode;
	}

	public String getPath()
	{
		return path;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public List getFileTypes()
	{
		// Returns the held list itself, so a caller that modifies it changes this adapter's state.
		return fileTypes;
	}

	public void setFileTypes(List fileTypes)
	{
		// Replaces the list reference as given. fileType is not updated to match, so the two can
		// differ.
		this.fileTypes = fileTypes;
	}

	public void setFileType(String fileType)
	{
		this.fileType = fileType;
	}

	public String getFileType()
	{
		return fileType;
	}

	public void setMapRemoteFileSelector(Object mapRemoteFileSelector)
	{
		this.mapRemoteFileSelector = mapRemoteFileSelector;
	}

	public Object getMapRemoteFileSelector()
	{
		return mapRemoteFileSelector;
	}

	public void setCubeRemoteFileSelector(Object cubeRemoteFileSelector)
	{
		this.cubeRemoteFileSelector = cubeRemoteFileSelector;
	}

	public Object getCubeRemoteFileSelector()
	{
		return cubeRemoteFileSelector;
	}

	public Map getFileSaveExtensions()
	{
		return fileSaveExtensions;
	}

	public void setFileSaveExtensions(Map fileSaveExtensions)
	{
		this.fileSaveExtensions = fileSaveExtensions;
	}
	public Map getFileSaveIllegalChars()
	{
		return fileSaveIllegalChars;
	}

	public void setFileSaveIllegalChars(Map fileSaveIllegalChars)
	{
		this.fileSaveIllegalChars = fileSaveIllegalChars;
	}

}
