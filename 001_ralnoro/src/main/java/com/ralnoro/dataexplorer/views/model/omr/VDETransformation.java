package com.ralnoro.dataexplorer.views.model.omr;

import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.Transformation;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * @exclude
 * 
 * This class manages the <code>Transformation</code> objects from a
 * VisualDataExplore perspective.
 * 
 * Subclasses define the attributes and dependent objects specific to their
 * own transformation type.
 * 
 * 
 */
public abstract class VDETransformation
{
    // Logging

    private final String _loggingContext = getClass().getName();

    // / Variables

    /** Transformation logical name. */
    private String name;

    /** Transformation Description. */
    private String description;

    /** Name of transform role for this Transformation */
    private String transformRole;

    /** Map of other parameters. Their interpretation depends on the type of transformation. */
    private Map parameters = null;

    /** The transformation Keywords. */
    private String kws = null;

    /** This array is supposed to hold Property for the underlying persistence layer. */
    private NameValueHelper[] properties = null;

    // For the default views
    /** Property Description holder for a couple of VDETransformations. */
    protected String propertyDescription;

    /** Property Default value holder for a couple of VDETransformations. */
    protected String propertyDefaultValue;

    /** Internal transformation wrapper. */
    protected Transformation wrappedTransformation = null;

    /** This is the id of the transformation. */
    private String id = null;

    /** Reference to the OMR Connection that this {@link VDETransformation} uses for metadata. */
    protected final OMRConnectionInterface connection;

    /** The form in which the date is stored for the DateCreated metadata element. */
    private String dateCreated;

    /** The form in which the date is stored for the DateModified metadata element. */
    private String dateModified;

    // / Constructors

    /**
     * Constructor.
     * 
     * @param connection
     *        the OMR connection to use for the creation of the View
     * @param name
     * @param description
     * @param transformRole
     * @param parameters
     */
    protected VDETransformation(OMRConnectionInterface connection,
        String name,
        String description,
        String transformRole,
        Map parameters)
    {
        // write() puts the keywords and properties into this map, so it must be non-null and
        // accept put() whenever either of them is set.
        this.connection = connection;
        setName(name);
        setDescription(description);
        setTransformRole(transformRole);
        setParameters(parameters);
    }

    // ////////////////////////////////////////////////////////////////////////////////////////
    // //
    // // Public Methods
    // //
    // ////////////////////////////////////////////////////////////////////////////////////////

    /**
     * This method tries to get from the repository the associated transformation object and uses it
     * to read.
     * @param repositoryId the id of the repository where the Transformation is stored
     * 
     * @return True if everything went fine, false otherwise.
     * @throws MdException SAS Metadata Servers exception.
     * @throws RemoteException Remote Exception.
     */
    public boolean read(final String repositoryId) throws RemoteException, MdException
    {
        // read(String) finds the object by id only, so setId() must have been called first, either
        // directly or through a successful write().
        if (getId() == null)
        {
            throw new IllegalStateException("This VDE instance does not have an id. Call setId() first.");
        }

        getConnection().logDebug(null, "read START", _loggingContext);
        // The id is placed as-is inside the Search expression, so it must be the exact stored id.
        // The templates ask for properties and keywords along with the transformation so that
        // read(Transformation) finds them on the returned object.
        String template = "<XMLSELECT Search=\"@Id='" + getId() + "'\" />" + " <TEMPLATES>"
            + "<Transformation Id=\"\" Name=\"\" Desc=\"\">" + "<Properties>"
            + " <Property Id=\"\" Name=\"\" DefaultValue=\"\" Desc=\"\" />" + "</Properties> "
            + "<Keywords> <Keyword Id=\"\" Name=\"\" />" + "</Keywords> " + "</Transformation>"
            + "<Property Id=\"\" Name=\"\" DefaultValue=\"\" Desc=\"\" />" + "<Keyword Id=\"\" Name=\"\" />" + "</TEMPLATES>";

        // The result is an empty list, never null, when nothing matches; an empty list only logs
        // at debug level and returns false.
        List metadatas = connection.getObjects("Transformation", template, repositoryId);
        if (metadatas.isEmpty())
        {
            getConnection().logDebug("No metadata was found for this id:", getId(), _loggingContext);
            return false;
        }
        // An id is expected to match exactly one object. Several matches are treated as a failure
        // and none of them is read, so no fields change.
        if (metadatas.size() > 1)
        {
            getConnection().logInfo(null,
                "ERROR reading in transformation: should have returned 1 element",
                _loggingContext);
            return false;
        }

        // If we are here, the list contains only one element.
        Transformation resultTransformation = (Transformation) metadatas.get(0);
        // This guards against a null first element, which the size checks above let through.
        if (resultTransformation == null)
        {
            return false;
        }
        return read(resultTransformation);

    }

    /**
     * This method reads the given transformation object into this instance.
     * 
     * @param resultTransformation The transformation to be read.
     * 
     * @return True if everything went fine, false otherwise.
     * @throws MdException SAS Metadata Servers exception.
     * @throws RemoteException Remote Exception.
     */
    public boolean read(Transformation resultTransformation) throws RemoteException, MdException
    {
        // The object is kept so that later writes and subclasses work on the same server object
        // that was read.
        wrappedTransformation = resultTransformation;
        setName(wrappedTransformation.getName());
        setDescription(wrappedTransformation.getDesc());
        setTransformRole(wrappedTransformation.getTransformRole());

        // Date Created and Date Modified.
        this.setDateCreated(wrappedTransformation.getMetadataCreated());
        // Dates come straight from the metadata object and are stored unparsed, in the server's
        // string form.
        this.setDateModified(wrappedTransformation.getMetadataUpdated());

        // Other important Properties. Try to read the first Property. (AND VALUE)
        AssociationList list = wrappedTransformation.getProperties();
        // Only the first Property is read. Any others are ignored here, and VDEView relies on this
        // first Property's description to restore isDefault.
        if (!list.isEmpty())
        {
            // We read only the first "Default Value" and "Description".
            Property propToRead = (Property) list.get(0);
            propertyDefaultValue = propToRead.getDefaultValue();
            propertyDescription = propToRead.getDesc();
        }

        // Keywords
        Object[] keywordsToSplit = wrappedTransformation.getKeywords().toArray();
        // The Keyword objects are folded into the single string that getKeywords() returns. On
        // write, splitKeywords() turns it back into separate Keywords.
        this.kws = Utilities.mergeKeywords(keywordsToSplit);

        return true;

    }

    /**
     * This method creates a new Transformation object in the repository when it doesn't exists, or
     * updates an existing one when it exists.
     * 
     * 
     * @param repositoryId the id of the repository where the Transformation will be stored
     * 
     * @return True if everything went fine, false otherwise.
     * @throws MdException SAS Metadata Servers exception.
     * @throws RemoteException Remote Exception.
     * @throws ServiceException service exception
     */
    public boolean write(String repositoryId) throws RemoteException, MdException, ServiceException
    {
        // A non-null id means the object already exists, so it is updated in place; a null id
        // creates a new one.
        boolean result = false;
        if (id != null)
        {
            // The stored id is passed on, and not the one wrappedTransformation carries.
            result = updateTransformation(id, repositoryId);
        }
        else
        {
            result = addTransformation(repositoryId);
            // wrappedTransformation is only replaced after a successful server write, so reading
            // its FQID is only valid on success.
            if (result)
            {
                // Very important: update the ID, so that the object can be properly refreshed.
                setId(wrappedTransformation.getFQID());
            }
        }
        return result;
    }

    // ////////////////////////////////////////////////////////////////////////////////////////
    // //
    // // Private helpers. They are used for the write() algorithm.
    // //
    // ////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Subclasses implement this method. This method is an aspect
     * from the more general "write()", designed to add the subclasses attributes to the
     * wrappedTransformation.
     * 
     * @param wrappedObj the Transformation object to update
     * 
     * @throws MdException SAS Metadata Servers exception.
     * @throws RemoteException Remote Exception.
     * @throws ServiceException service exception.
     */
    protected abstract void updateOtherParameters(Transformation wrappedObj)
        throws MdException,
        RemoteException,
        ServiceException;

    /**
     * Adds a new TransformationObject inside the SAS Metadata Repository.
     * 
     * @param repositoryId the id of the repository where the Transformation will be stored
     * 
     * @return true if it has been correctly added, false otherwise.
     * 
     * @throws MdException SAS Metadata Servers exception.
     * @throws RemoteException Remote Exception.
     * @throws ServiceException service exception.
     */
    private boolean addTransformation(String repositoryId) throws MdException, RemoteException, ServiceException
    {
        // The wrappedTransformation is set to a right internal value
        // from within the modifiedTransformation() method
        return modifiedTransformation((Transformation) getConnection().newObject(name,
            "Transformation",
            repositoryId), name, description, transformRole);

    }

    // Updates the transformation metadata
    private boolean updateTransformation(String id, String repositoryId) throws RemoteException, MdException,
        ServiceException
    {
        // The wrappedTransformation is set to a right internal value
        // from within the modifiedTransformation() method
        return modifiedTransformation((Transformation) getConnection().getObject("Id",
            id,
            "Transformation",
            repositoryId), name, description, transformRole);

    }

    // This method (when a keywords string is available) updates the keywords of the
    // transformation. It also updates all the properties.
    private void updateKeywordsAndProperties(Transformation trans) throws RemoteException, MdException
    {
        // In case we were asked to modify the keywords for this Transformation.
        String repositoryId = Utilities.makeRepositoryId(trans.getRepositoryID());
        // A null or empty keyword string leaves the stored Keywords untouched. Setting ""
        // therefore does not clear existing keywords.
        if (getKeywords() != null && !getKeywords().equals(""))
        {
            // The way we are going to handle Keywords is by deleting all of them every
            // time that we update.
            String[] toAdd = Utilities.splitKeywords(getKeywords());
            // Example: a keyword string that splits into three entries gives three
            // NameValueHelpers, and so three new Keyword objects.
            NameValueHelper[] finalToAdd = Utilities.transformKeywords(toAdd);
            // The parameters map carries the arrays to addDependentElements(), which reads them
            // back by the same key.
            parameters.put("keywords", finalToAdd);
            // Every existing Keyword is deleted and the full set is re-created, so keywords never
            // merge with old ones.
            updateKeywords(trans, repositoryId);
        }

        // In case we were asked to modify the properties for this Transformation.
        if (getProperties() != null)
        {
            // The way we are going to handle Properties is by deleting all of them every
            // time that we update.
            parameters.put("properties", getProperties());
            // A null properties array leaves the stored Properties as they are; a non-null one,
            // even an empty one, replaces all of them.
            updateProperties(trans, repositoryId);
        }

    }

    // Deletes the Keywords and then inserts all of them.
    private void updateKeywords(Transformation trans, String repositoryId) throws MdException, RemoteException
    {
        // Delete comes before add so that only the entries already in the list are deleted, not
        // the ones appended afterwards.
        OMRConnectionInterface connec = getConnection();
        AssociationList list = trans.getKeywords();
        // First deletes all the Keywords for this transformation.
        connec.deleteAllObjects(list);
        // Then add all the Keywords.
        addDependentElements("keywords", "Keyword", list, repositoryId);
        trans.setKeywords(list);
    }

    // Deletes the Properties and then inserts all of them.
    private void updateProperties(Transformation trans, String repositoryId) throws MdException, RemoteException
    {
        // This works like updateKeywords(): delete everything, then re-create from the
        // "properties" parameter.
        OMRConnectionInterface connec = getConnection();
        AssociationList list = trans.getProperties();
        // First deletes all the Properties for this transformation.
        connec.deleteAllObjects(list);
        // Then add all the Properties.
        addDependentElements("properties", "Property", list, repositoryId);
        trans.setProperties(list);
    }

    // Adds Dependent elements in the repository and to the transformation (the list)
    private void addDependentElements(String paramName, String type, AssociationList list, String repositoryId)
        throws MdException,
        RemoteException
    {
        // The value must be a NameValueHelper[] or a cast exception is thrown. A missing key adds
        // nothing, which after the delete leaves the association empty.
        Object paramValue = parameters.get(paramName); // Keywords or Properties
        if (paramValue != null)
        {
            NameValueHelper[] assocStrings = (NameValueHelper[]) paramValue;
            for (int i = 0; i < assocStrings.length; i++)
            {
                addDependentElement(list, assocStrings[i], type, repositoryId);
            }
        }

    }

    // Add ONE Keyword or Property to a transformation and sets its value.
    private void addDependentElement(AssociationList list, NameValueHelper assocObj, String type, String repositoryId)
        throws MdException,
        RemoteException
    {
        // Set Value. The value is responsibility of the Application classes that are
        // dealing with transformations.
        String name = assocObj.getName();
        Object value = assocObj.getValue();
        // Each dependent object is named after the helper's name. Its contents are left to the
        // subclass through setValue(), which may ignore the value for some types.
        CMetadata metaObj = getConnection().newObject(name, type, repositoryId);
        // setValue() runs before the object is appended, so the object is complete once it is in
        // the association list.
        setValue(metaObj, value);
        list.addElement(metaObj);
    }

    /**
     * Sets the dependent value in the Keyword or Property.
     * 
     * 
     * @param metaObj the Keyword or Property
     * @param value the value to set
     * 
     * @throws MdException SAS Metadata Servers exception.
     * @throws RemoteException Remote Exception.
     */
    public abstract void setValue(CMetadata metaObj, Object value) throws MdException, RemoteException;

    // ////////////////////////////////////////////////////////////////////////////////////////
    // //
    // //
    // ////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Deletes the Transformation wrapped in this object. Returns false only if something bad
     * occurred.
     * 
     * @param transId the transformation id
     * 
     * @throws MdException SAS Metadata Servers exception.
     * @throws RemoteException Remote Exception.
     * @return true if the object was successfully deleted, false if the object can't be found.
     */
    public final boolean delete(String transId) throws RemoteException, MdException
    {
        // The repository comes from the transformation id itself, so the id passed in must carry
        // its repository part.
        String repositoryId = Utilities.makeRepositoryId(transId);

        // First delete the transformation including its properties and keywords
        String template = "<TEMPLATES><Transformation Id=\"\" Name=\"\" /></TEMPLATES>";
        Transformation trans = (Transformation) getConnection().getObject("Id",
            transId,
            "Transformation",
            repositoryId);
        // A missing object returns false before anything is deleted.
        if (trans == null)
        {
            return false;
        }
        boolean result = true;
        // Each stage counts its failures and moves on instead of stopping, so one failing stage
        // does not prevent the later deletes.
        int problemsOccured = 0;

        // KeyWords
        try
        {
            AssociationList keywordsList = trans.getKeywords();
            // deleteAllObjects() reporting false counts as a problem just like an exception does.
            if (!getConnection().deleteAllObjects(keywordsList))
            {
                problemsOccured++;
            }
        }
        catch (MdException ex)
        {
            problemsOccured++;
            getConnection().logError("Exception while deleting keywords.", _loggingContext, ex);
        }
        catch (RemoteException ex)
        {
            // Same as above
            problemsOccured++;
            getConnection().logError("Exception while deleting keywords.", _loggingContext, ex);
        }

        // Properties
        try
        {
            AssociationList propertiesList = trans.getProperties();
            if (!getConnection().deleteAllObjects(propertiesList))
            {
                problemsOccured++;
            }
        }
        catch (MdException ex)
        {
            problemsOccured++;
            getConnection().logError("Exception while deleting properties.", _loggingContext, ex);
        }
        catch (RemoteException ex)
        {
            // Same as above
            problemsOccured++;
            getConnection().logError("Exception while deleting properties.", _loggingContext, ex);
        }

        // Delete other dependent objects if needed. (Defined by the subclass)
        try
        {
            // Subclass dependents are removed before the transformation itself, while trans and
            // its associations can still be read.
            boolean boolResult = deleteOtherDependentObjects(trans);
            if (!boolResult)
            {
                problemsOccured++;
            }
        }
        catch (RemoteException ex)
        {
            problemsOccured++;
            getConnection().logError("Exception while deleting dependent objects.", _loggingContext, ex);
        }
        catch (MdException ex)
        {
            problemsOccured++;
            getConnection().logError("Exception while deleting dependent objects.", _loggingContext, ex);
        }

        // Transformation itself.
        result = getConnection().deleteObjectsViaTemplate(trans, template);
        if (!result)
        {
            problemsOccured++;
        }

        // Any failure in any stage makes the result false, even when the transformation itself was
        // deleted.
        if (problemsOccured > 0)
        {
            result = false;
        }
        return result;
    }

    /**
     * This method is called from delete, to delete objects related with this transformation type.
     * It is called before the main Transformation object is deleted.
     * 
     * @param trans the transformation
     * 
     * @throws RemoteException Remote Exception
     * @throws MdException SAS Metadata Servers exception.
     * @return true if everything goes fine, false otherwise.
     */
    protected boolean deleteOtherDependentObjects(Transformation trans) throws MdException, RemoteException
    {
        // The default has no extra dependents and reports success.
        return true;
    }

    /**
     * This method adds, to this element, the facts contained in the "transformation"
     * 
     * 
     * @param transformation the object used to update the fact field of this transformation
     * 
     * @param name the name of the transformation
     * @param description the description of the transformation
     * @param transformRole the role of the transformation
     * 
     * @return boolean true if the transformation was written, false if the server reported an error.
     * @throws MdException SAS Metadata Servers exception.
     * @throws RemoteException Remote Exception
     * @throws ServiceException ServiceException service exception.
     */
    private synchronized boolean modifiedTransformation(Transformation transformation,
        String name,
        String description,
        String transformRole) throws RemoteException, MdException, ServiceException
    {
        // This is synchronized so that two writes on the same instance do not interleave their
        // updates of wrappedTransformation and the dates.
        Transformation resultTransformation = transformation;

        // The setters only change the local object. Nothing reaches the server until
        // updateMetadataAll().
        resultTransformation.setName(name);
        resultTransformation.setDesc(description);
        resultTransformation.setTransformRole(transformRole);

        // Keywords and Properties. They are both taken care of by the same
        // method (to simplify).
        updateKeywordsAndProperties(resultTransformation);

        // Other parameters. this has to be implemented by the VDETransformations who call
        // this base method.
        updateOtherParameters(resultTransformation);

        // Now actually write everything to the Server.
        try
        {
            // Keywords, properties and subclass changes are all staged before this single call,
            // which sends them together.
            resultTransformation.updateMetadataAll();
        }
        catch (MdException e)
        {
            // Only a server GenericError is turned into a false result. Any other MdException is
            // rethrown, and in both cases wrappedTransformation keeps its previous value.
            Throwable cause = e.getCause();
            if (cause instanceof GenericError)
            {
                connection.logError(cause.getMessage(), _loggingContext, cause);
                return false;
            }
            else
            {
                throw e;
            }
        }

        // If we are here, everything went fine.
        this.wrappedTransformation = resultTransformation;

        // ONLY IF the dates are NOT reported correctly, read again the
        // object.
        if ("".equals(this.wrappedTransformation.getMetadataUpdated())
            || this.wrappedTransformation.getMetadataUpdated() == null)
        {
            // Force read of ALL attributes/attribute Sets
            connection.refreshObjectFromServer(wrappedTransformation,
                true,
                false);
        }

        // The dates are taken after the possible refresh, so an empty or null update date from the
        // write is replaced by the server's value.
        setDateCreated(this.wrappedTransformation.getMetadataCreated());
        setDateModified(this.wrappedTransformation.getMetadataUpdated());

        return true;
    }

    // ////////////////////////////////////////////////////////////////////////////////////////
    // //
    // // Getters && setters
    // //
    // ////////////////////////////////////////////////////////////////////////////////////////

    /**
     * @return the keywords
     */
    public String getKeywords()
    {
        return kws;
    }

    /**
     * @param keywords the keywords to set.
     */
    public void setKeywords(String keywords)
    {
        this.kws = keywords;
    }

    /**
     * @return the properties
     */
    public NameValueHelper[] getProperties()
    {
        return properties;
    }

    /**
     * @param properties the properties to set
     */
    public void setProperties(NameValueHelper[] properties)
    {
        this.properties = properties;
    }

    /**
     * @return the transformation description
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * @param desc
     *            the transformation desc
     */
    protected void setDescription(String desc)
    {
        this.description = desc;
    }

    /**
     * @return the transformation name
     */
    public String getName()
    {
        return name;
    }

    /**
     * @param name
     *            the transformation name
     */
    protected void setName(String name)
    {
        this.name = name;
    }

    /**
     * @return the TransformRole
     */
    public String getTransformRole()
    {
        return transformRole;
    }

    /**
     * @param role the Role
     */
    protected void setTransformRole(String role)
    {
        this.transformRole = role;
    }

    /**
     * @return the fully qualified id for this transformation.
     */
    public final String getId()
    {
        return id;
    }

    /**
     * @param id the Fully Qualified ID.
     */
    public final void setId(String id)
    {
        this.id = id;
    }

    /**
     * @return the parameters
     */
    public Map getParameters()
    {
        return parameters;
    }

    /**
     * @param parameters the parameters to set
     */
    public void setParameters(Map parameters)
    {
        this.parameters = parameters;
    }

    /**
     * Overriden method to make debugging a bit easier.
     * 
     * {@inheritDoc}
     */
    public String toString()
    {
        // Unset fields appear as "null", e.g. a new unsaved instance prints "name null
        // description".
        String result = new StringBuffer().append(getName())
            .append(" ")
            .append(getId())
            .append(" ")
            .append(getDescription())
            .toString();
        return result;
    }

    /**
     * Returns the OMR Connection that this {@link VDETransformation} uses for metadata.
     * 
     * @return the OMR connection
     */
    protected final OMRConnectionInterface getConnection()
    {
        return connection;
    }

    /**
     * @return the dateCreated
     */
    public final String getDateCreated()
    {
        return dateCreated;
    }

    /**
     * @param dateCreated
     *        the dateCreated to set
     */
    public final void setDateCreated(String dateCreated)
    {
        this.dateCreated = dateCreated;
    }

    /**
     * @return the dateModified
     */
    public final String getDateModified()
    {
        return dateModified;
    }

    /**
     * @param dateModified
     *        the dateModified to set
     */
    public final void setDateModified(String dateModified)
    {
        this.dateModified = dateModified;
    }
}
