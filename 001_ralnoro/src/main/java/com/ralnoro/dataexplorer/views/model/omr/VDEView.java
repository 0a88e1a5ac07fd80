package com.ralnoro.dataexplorer.views.model.omr;

import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.PropertyType;
import com.ralnoro.metadata.remote.TextStore;
import com.ralnoro.metadata.remote.Transformation;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * @exclude
 * 
 * A view stored in the metadata as a Transformation, whose content is kept in an
 * associated TextStore.
 * 
 * 
 */
public final class VDEView extends VDETransformation
{
    // Logging

    private static final String _loggingContext = VDEView.class.getName();

    // variables

    /** Reference to the DataExplorationId. */
    private String deId = null;

    /** Whether this view is the default one. */
    private boolean isDefault = false;

    /** This is because after the write() operation we need it to find that object back. */
    private String textStoreId;

    /** TextStore to not delete when a delete() operation is performed. */
    private String dontDeleteThisTextStoreId;

    // ////////////////////////////////////////////////////////////////////////////////////////
    // //
    // // Constructors
    // //
    // ////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Creates a view in the metadata.
     * 
     * @param connection OMR connection that connects to the SAS IOM Bridge
     * 
     * @param deId id of the exploration within which the view is
     * 
     * @param name the name of the view
     * 
     * @param transformationDescription the description of the view
     * 
     * @param applicationParams the the application parameters
     * 
     * @param isDefault is this view the default view
     */
    public VDEView(OMRConnectionInterface connection,
        String deId,
        String name,
        String transformationDescription,
        Map applicationParams,
        boolean isDefault)
    {
        // Every view is stored with the transform role "DataExplorationBookmark".
        super(connection, name, transformationDescription, "DataExplorationBookmark", applicationParams);

        this.isDefault = isDefault;
        this.deId = deId;
    }

    // ////////////////////////////////////////////////////////////////////////////////////////
    // //
    // // Public Methods
    // //
    // ////////////////////////////////////////////////////////////////////////////////////////

    /**
     * @see com.ralnoro.dataexplorer.views.model.omr.VDETransformation#updateOtherParameters(com.ralnoro.metadata.remote.Transformation)
     */
    protected void updateOtherParameters(Transformation trans) throws MdException, RemoteException
    {
        // The "textstore" parameter must hold a NameValueHelper[] with at least one element whose
        // value is a String; only element 0 is used.
        getConnection().logDebug("updateOtherParameters START, trans=", trans.toString(), _loggingContext);
        NameValueHelper[] viewMetadata = (NameValueHelper[]) getParameters().get("textstore");
        Object toWrite = viewMetadata[0].getValue();
        AssociationList sourceCodeList = trans.getSourceCodes();
        TextStore textStore = null;

        // An existing single TextStore is reused and overwritten in place. Zero or several are
        // deleted and replaced by one new TextStore.
        if (sourceCodeList.size() == 1)
        {
            // There is only one existing sourcecode for this view
            textStore = (TextStore) sourceCodeList.get(0);
        }
        else
        {
            // There should be no sourcecode or more that one. We delete them, if any.
            getConnection().deleteAllObjects(sourceCodeList);
        }

        if (textStore == null)
        {
            // The new TextStore goes in the same repository as the transformation and takes the
            // view's name.
            String repositoryId = Utilities.makeRepositoryId(trans.getRepositoryID());
            // There was no previous sourcecode for this view
            // We create a new one.
            textStore = (TextStore) getConnection().newObject(getName(),
                "TextStore",
                repositoryId);
        }
        // We insert the view string in the space designed for it
        textStore.setStoredText((String) toWrite);

        // Now we have to set the SourceCode Associated to this transformation to be the one we
        // just had updated above.
        if (!sourceCodeList.contains(textStore))
        {
            sourceCodeList.add(0, textStore);
        }
        // We also need to make sure that the SourceCode points at the Transformation now
        linkTextStoreToDataExploration(textStore);

        // The association change is staged here and written with the rest in updateMetadataAll().
        trans.setSourceCodes(sourceCodeList);
    }

    // Makes the DataExploration transformation the only object associated with the TextStore.
    private void linkTextStoreToDataExploration(TextStore textStore) throws RemoteException, MdException
    {
        // The exploration is looked up by deId in the TextStore's repository, so deId must be set
        // and resolvable there.
        String repositoryId = Utilities.makeRepositoryId(textStore.getRepositoryID());
        Transformation transExp = (Transformation) getConnection().getObject("Id",
            this.deId,
            "Transformation",
            repositoryId);
        AssociationList list = textStore.getObjects();
        // Clearing first makes the exploration the only object linked to the TextStore, replacing
        // any earlier links.
        list.removeAllElements();
        list.add(transExp);
        textStore.setObjects(list);
    }

    /**
     * Sets the value in the Keyword or Property. A property gets the string property type as its
     * owning type.
     * 
     * 
     * @param metaObj the Keyword or Property
     * @param value the Property value
     * 
     * @throws MdException SAS Metadata Servers exception.
     * @throws RemoteException Remote Exception
     */
    public void setValue(CMetadata metaObj, Object value) throws MdException, RemoteException
    {
        // Only Properties get a value. Keywords are created by name alone and the value is
        // ignored.
        if (metaObj instanceof Property)
        {
            // Manually set the type to the STRING one.
            Property prop = (Property) metaObj;
            PropertyType strPropType = Utilities.getStringPropertyType(getConnection(),
                Utilities.makeRepositoryId(metaObj.getRepositoryID()));
            // Each Property is given the string property type of its own repository.
            prop.setOwningType(strPropType);

            // The value must be a String[] of at least two entries: [0] becomes the default value
            // and [1] the description.
            String[] valueToAssign = (String[]) value;
            prop.setDefaultValue(valueToAssign[0]);
            prop.setDesc(valueToAssign[1]);
        }
    }

    /**
     * Adds Properties to this view: DataExplorationId and isDefault.
     * 
     * 
     * @param deId the Parent DataExploration Fully Qualified ID
     * @param isDefault if this view has been marked to be the default one
     */
    public void setProperty(String deId, boolean isDefault)
    {
        // Example: setProperty(x, true) gives {x, "true"}, stored as default value x with
        // description "true". read() turns that description back into isDefault.
        String[] propVal = {deId, Boolean.toString(isDefault)};

        NameValueHelper[] vals = {new NameValueHelper("DataExplorationId", propVal)};
        setProperties(vals);
    }

    /**
     * This method is called from delete, to delete the textStore associated with this view. Special
     * case is if the textStore to be deleted is the one setup by the DataExploration as a
     * non-deletable from application. In this case the TextStore is kept and the "stale" property
     * of the DataExploration is accessed instead.
     * 
     * @param trans the wrapped transformation
     * 
     * @throws RemoteException Remote Exception
     * @throws MdException SAS Metadata Servers exception.
     * @return true if everything goes fine, false otherwise.
     */
    protected boolean deleteOtherDependentObjects(Transformation trans) throws RemoteException, MdException
    {
        // Only the first source code is compared with the protected id. When it matches, nothing
        // is deleted, the "stale" property is accessed instead, and the result stays true.
        boolean result = true;
        AssociationList sourceCodeToDelete = trans.getSourceCodes();
        if (sourceCodeToDelete.size() > 0)
        {
            TextStore textStoreToDelete = (TextStore) sourceCodeToDelete.get(0);
            if (textStoreToDelete.getId().equals(dontDeleteThisTextStoreId))
            {
                // Don't delete the TextStore. It is the one setup
                // by the application
                OMRConnectionInterface connec = getConnection();
                Utilities.accessSecondProperty(deId,
                    connec,
                    dontDeleteThisTextStoreId,
                    "stale");

            }
            else
            {
                // Delete the view
                result = getConnection().deleteAllObjects(sourceCodeToDelete);
            }
        }
        return result;
    }

    // ////////////////////////////////////////////////////////////////////////////////////////
    // //
    // // Getters/Setters
    // //
    // ////////////////////////////////////////////////////////////////////////////////////////

    /**
     * @return Returns the isDefault.
     */
    public boolean isDefault()
    {
        return isDefault;
    }

    /**
     * @param repositoryId the id of the folder from which the TransformationToRead will be read
     * 
     * @throws MdException SAS Metadata Server exception
     * @throws RemoteException Java Remote Exception
     * @return true if everything goes fine, false otherwise.
     */
    public boolean read(final String repositoryId) throws MdException, RemoteException
    {
        // isDefault is only updated after a successful base read.
        boolean okResult = super.read(repositoryId);
        if (!okResult)
        {
            return okResult;
        }
        getConnection().logDebug(super.getName(), "Read Started ", _loggingContext);
        if (this.propertyDescription != null)
        {
            // Descriptions starting with "true" or "1" set isDefault. Any other description, or
            // a null one, resets it to false.
            if (propertyDescription.startsWith("true") || propertyDescription.startsWith("1"))
            {
                this.isDefault = true;
            }
            else
            {
                this.isDefault = false;
            }
        }
        else
        {
            this.isDefault = false;
        }
        getConnection().logDebug("isDefault was set to ", Boolean.toString(this.isDefault), _loggingContext);
        return okResult;
    }

    /**
     * To print useful information during the debugging.
     * 
     * @return The relevant information from this class.
     */
    public String toString()
    {
        StringBuffer toreturn = new StringBuffer();
        toreturn.append("VDEView[\n");
        toreturn.append("name=" + this.getName() + ",\n");
        toreturn.append("description=" + this.getDescription() + ",\n");
        toreturn.append("isDefault=" + this.isDefault + ",\n");
        toreturn.append("keywords=" + this.getKeywords() + "\n");

        toreturn.append("]");
        return new String(toreturn);
    }

    /**
     * @see com.ralnoro.dataexplorer.views.model.omr.VDETransformation#write(java.lang.String)
     */
    public boolean write(String repositoryId) throws MdException, RemoteException, ServiceException
    {
        // The text store id is only captured after a successful base write, since
        // wrappedTransformation is only current then.
        boolean okResult = super.write(repositoryId);
        if (okResult)
        {
            AssociationList sourceCodeList = this.wrappedTransformation.getSourceCodes();

            // Several source codes are only logged; the first one is still used below.
            if (sourceCodeList.size() > 1)
            {
                getConnection().logInfo("Problem while updating the textStoreId. " + "There was more than one SourceCode found in this Transformation",
                    this.wrappedTransformation.getFQID(),
                    _loggingContext);
            }
            if (sourceCodeList.isEmpty())
            {
                // With no source code the result is false even though the metadata write itself
                // succeeded.
                okResult = false;
                getConnection().logInfo("No SourceCode found for transformation id=",
                    this.wrappedTransformation.getFQID(),
                    _loggingContext);
            }
            else
            {
                TextStore sourceCode = (TextStore) sourceCodeList.iterator().next();
                this.textStoreId = sourceCode.getId();
            }
        }
        return okResult;
    }

    /**
     * @return OMR TextStore Id of the view
     */
    public String getTextStoreId()
    {
        return textStoreId;
    }

    /**
     * @param dontDeleteThisTextStoreId the dontDeleteThisTextStoreId to set
     */
    public void setDontDeleteThisTextStoreId(String dontDeleteThisTextStoreId)
    {
        this.dontDeleteThisTextStoreId = dontDeleteThisTextStoreId;
    }
}
