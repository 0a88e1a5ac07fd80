package com.ralnoro.dataexplorer;

import com.ralnoro.metadata.remote.Transformation;
import com.ralnoro.metadata.remote.impl.TransformationImpl;
import com.ralnoro.services.information.metadata.Metadata;
import com.ralnoro.text.Message;

import java.rmi.RemoteException;

/**
 * Represents a SAS Data Explorer Saved Data Query as Metadata object.
 *
 * <p>It stores detailed information about the related data object.
 * 
 * @exclude
 * 
 */
public class OMRDataExplorationEntry extends Metadata implements DataExplorationEntryInterface
{
	/** key for resource bundle */
	public static final String RB_KEY = "OMRDataExplorationEntry.";

	/** Object type identifier for an Information Map Data Exploration */
	private static final String OBJECT_TYPE = "DataExploration";

	/**
	 * CTOR, not for general use
	 */
	public OMRDataExplorationEntry() throws RemoteException
	{
		super();
	}

	/**
	 * Creates a DataExplorationEntry object.  The client must already be connected to the metadata server.
	 * @param obj Repository object
	 * @exception RemoteException if a communication error has occurred
	 */
	public OMRDataExplorationEntry(Object obj) throws RemoteException
	{
		super(obj);
		// Only a Transformation whose role equals "DataExploration" exactly is accepted. Anything
		// else, including a non-Transformation, throws IllegalArgumentException after super(obj)
		// has run.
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
	 * Creates a DataExplorationEntry object.  The client must already be connected to the metadata server.
	 * @param t Transformation
	 */
	public OMRDataExplorationEntry(Transformation t) throws RemoteException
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
	 * Creates a DataExplorationEntry object.  The client must already be connected to the metadata server.
	 * @param t Transformation
	 */
	public OMRDataExplorationEntry(TransformationImpl t) throws RemoteException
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
	 * Gets the type of the data exploration
	 * @return the type of the data exploration
	 */
	public String getType() throws RemoteException
	{
		// Always "DataExploration", the same role the constructors require.
		return OBJECT_TYPE;
	}
}
