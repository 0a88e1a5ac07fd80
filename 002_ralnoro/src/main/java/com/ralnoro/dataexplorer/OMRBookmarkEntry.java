package com.ralnoro.dataexplorer;

import com.ralnoro.iquery.util.Logger;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.Transformation;
import com.ralnoro.metadata.remote.impl.TransformationImpl;
import com.ralnoro.services.information.metadata.Metadata;
import com.ralnoro.text.Message;

import java.rmi.RemoteException;
import java.util.Enumeration;

/**
 * Represents a SAS Information Map Bookmark as Metadata object.
 *
 * <p>It stores detailed information about the related data object.
 * 
 * @exclude
 * 
 */
public class OMRBookmarkEntry extends Metadata implements BookmarkEntryInterface
{
	/** key for resource bundle */
	public static final String RB_KEY = "OMRBookmarkEntry.";

	/** Object type identifier for an Information Map Bookmark */
	private static final String OBJECT_TYPE = "Bookmark";

	/**
	 * CTOR, not for general use
	 */
	public OMRBookmarkEntry() throws RemoteException
	{
		super();
	}

	/**
	 * Creates a OMRBookmarkEntry object.  The client must already be connected to the metadata server.
	 * @param obj Repository object
	 * @exception RemoteException if a communication error has occurred
	 */
	public OMRBookmarkEntry(Object obj) throws RemoteException
	{
		super(obj);
		// Only a Transformation whose role equals "Bookmark" exactly is accepted. Anything else,
		// including a non-Transformation, throws IllegalArgumentException after super(obj) has
		// run.
		if ((obj instanceof Transformation && ((Transformation) obj).getTransformRole().equals(OBJECT_TYPE)))
		{
		}
		else
		{
			throw new IllegalArgumentException(
				Message.format(RB.getStringResource(RB_KEY, "unableToCreate.fmt.txt"), obj.toString()));
		}
	}

	/**
	 * Creates a OMRBookmarkEntry object.  The client must already be connected to the metadata server.
	 * @param t Transformation
	 */
	public OMRBookmarkEntry(Transformation t) throws RemoteException
	{
		super(t);
		// The role check is case-sensitive. A mismatch throws IllegalArgumentException.
		if (t.getTransformRole().equals(OBJECT_TYPE))
		{
		}
		else
		{
			throw new IllegalArgumentException(
				Message.format(RB.getStringResource(RB_KEY, "unableToCreate.fmt.txt"), t.toString()));
		}
	}

	/**
	 * Creates a OMRBookmarkEntry object.  The client must already be connected to the metadata server.
	 * @param t Transformation
	 */
	public OMRBookmarkEntry(TransformationImpl t) throws RemoteException
	{
		super(t);
		if (t.getTransformRole().equals(OBJECT_TYPE))
		{
		}
		else
		{
			throw new IllegalArgumentException(
				Message.format(RB.getStringResource(RB_KEY, "unableToCreate.fmt.txt"), getName()));
		}
	}

	/**
	 * Gets the path to the Information Map
	 * @return the path of the information map
	 */
	public String getInformationMapPath() throws RemoteException
	{
		try
		{
			// Returns the default value of the first property named "informationMapName". Returns
			// null if there is none, or if MdException is logged as a warning. RemoteException
			// still propagates.
			Enumeration en = ((Transformation) _repositoryObject).getProperties().elements();
			Property each;
			while (en.hasMoreElements())
			{
				each = (Property) en.nextElement();
				if ("informationMapName".equals(each.getName()))
				{
					return each.getDefaultValue();
				}
			}
		}
		catch (MdException e)
		{
			Logger.warn(e.getMessage(), this, e);
		}
		return null;
	}

	/**
	 * Gets the type of the bookmark
	 * @return the type of the bookmark
	 */
	public String getType() throws RemoteException
	{
		// Always "Bookmark", the same role the constructors require.
		return OBJECT_TYPE;
	}
}
