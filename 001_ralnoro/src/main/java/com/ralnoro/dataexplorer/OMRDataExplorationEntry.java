/*
 * Wraps a metadata Transformation as a data-exploration entry whose type is "DataExploration".
 * Each constructor passes its argument to the Metadata superclass first, and then throws
 * IllegalArgumentException with a localized message when the transform role differs.
 */
package com.ralnoro.dataexplorer;

import com.ralnoro.metadata.remote.Transformation;
import com.ralnoro.metadata.remote.impl.TransformationImpl;
import com.ralnoro.services.information.metadata.Metadata;
import com.ralnoro.text.Message;

import java.rmi.RemoteException;

public class OMRDataExplorationEntry
extends Metadata
implements DataExplorationEntryInterface {
    public static final String RB_KEY = "OMRDataExplorationEntry.";
    private static final String OBJECT_TYPE = "DataExploration";

    public OMRDataExplorationEntry() throws RemoteException {
    }

    /**
     * A non-Transformation object is rejected only after super(object) has run, and a null
     * reaching this check fails on toString.
     */
    public OMRDataExplorationEntry(Object object) throws RemoteException {
        super(object);
        if (object instanceof Transformation && ((Transformation)object).getTransformRole().equals(OBJECT_TYPE)) {
            return;
        }
        throw new IllegalArgumentException(Message.format(RB.getStringResource(RB_KEY, "unableToCreate.fmt.txt"), object.toString()));
    }

    public OMRDataExplorationEntry(Transformation transformation) throws RemoteException {
        super(transformation);
        if (transformation.getTransformRole().equals(OBJECT_TYPE)) {
            return;
        }
        throw new IllegalArgumentException(Message.format(RB.getStringResource("OMRDataExplorationEntry.", "unableToCreate.fmt.txt"), transformation.toString()));
    }

    public OMRDataExplorationEntry(TransformationImpl transformationImpl) throws RemoteException {
        super(transformationImpl);
        if (transformationImpl.getTransformRole().equals(OBJECT_TYPE)) {
            return;
        }
        // This message is formatted with the entry's own name, not the argument's string.
        throw new IllegalArgumentException(Message.format(RB.getStringResource("OMRDataExplorationEntry.", "unableToCreate.fmt.txt"), this.getName()));
    }

    /**
     * Returns the same role string that the constructors require.
     */
    public String getType() {
        return OBJECT_TYPE;
    }
}
