package com.ralnoro.dataexplorer.views.model.omr;

import com.ralnoro.dataexplorer.Util;
import com.ralnoro.dataexplorer.views.model.ViewModelInterface;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.PropertyType;
import com.ralnoro.metadata.remote.TextStore;
import com.ralnoro.metadata.remote.Transformation;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.PathUrl;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads, updates and deletes DataExploration transformations in metadata,
 * converting legacy data explorations when they are read.
 */
public final class VDEDataExploration extends VDETransformation
{
  /**The name of this class. */
  private static final String _loggingContext =
    VDEDataExploration.class.getName();
  /** Ids of the TextStores associated as notes. */
  private ArrayList textStoreIdList = null;
  
  /**
   * The location.
   */
  private String location;

  /**
   * Get an instance of the VDE class for reading, replicating and updating a
   * DataExploration.
   * @param connection
   *          the active connection
   * @param id
   *        the ID of the Data Exploration
   * @param name
   *        the name of the Data Exploration
   */
  public VDEDataExploration(OMRConnectionInterface connection, String id,
                              String name)
  {
	  // A fresh empty parameter map is installed so that setLocation and updateOtherParameters
	  // always find one.
	  super(connection, id, name, "DataExploration", null);
      this.setParameters(new HashMap());
  }
  /**
   * Subclass implementation.
   */
  public void setProperty(String id, String name)
  {
      // Replaces all properties with a single "informationMapId" entry whose value is {id, name}.
      String[] propArry = new String[] {id, name};        
      NameValueHelper nvh = new NameValueHelper("informationMapId", propArry);
      setProperties(new NameValueHelper[] {nvh});
  }
  /**
   * Override of base class method.
   */
  public void setValue(CMetadata om, Object value) throws MdException, RemoteException
  {
      // Objects that are not Property are ignored. value must be a String[] of at least two
      // entries, where [0] becomes DefaultValue and [1] becomes Desc.
      if ( om instanceof Property)
      {
            Property p = (Property) om;
            p.setOwningType(
                    Utilities.getStringPropertyType(
                                    getConnection(), Utilities.makeRepositoryId(om.getRepositoryID())));
            String[] vals = ((String[]) value);
            p.setDefaultValue(vals[0]);
            p.setDesc(vals[1]);
      }
      
  }
  /**
   * Subclass implementation.
   */
  protected void updateOtherParameters(Transformation transformation) throws MdException, RemoteException, ServiceException
  {
      // The "trees" entry is the one-element array written by setLocation; arrays of any other
      // length are ignored.
      NameValueHelper[] idPropertyX = (NameValueHelper[]) getParameters().get("trees");
      
      if (null == idPropertyX)
      {
          connection.logDebug("updateOtherParameters()", "no tree parameters supplied.", 
                              VDEDataExploration._loggingContext);
          return;
      }
      else if (idPropertyX.length == 1)
      {
          String location = (String) idPropertyX[0].getValue();
          PathUrl pathUrl = new PathUrl(location);
          // get a new or existing folder
          FolderInterface folder = Util.getFolderForPath(connection.getSessionContext(), 
                                                         pathUrl, true);
          if (folder != null)
          {
              // replicate the actual object
              CMetadata om = (CMetadata) folder.getRepositoryEntity();
              AssociationList trees = transformation.getTrees();        
              // The old associations are cleared so the transformation ends up in exactly one
              // folder. When no folder is resolved, its trees are left as they are.
              trees.removeAllElements();            
              trees.add(om);        
              transformation.setTrees(trees);
          }
      }        
   }    
  /**
   * Override of base class method with processing on the wrappedTransformation.
   * @param transFormation method to the DB
   * @return boolean compare result.
   */
  public boolean read(Transformation transFormation) throws RemoteException, MdException
  {
    boolean isRead = super.read(transFormation);
    // finishRead runs only after a successful base read, so the location and note ids reflect the
    // transformation just read.
    if (!isRead) { return isRead; }
    return finishRead();
  }

  /**
   * Override of base class method with processing on the wrappedTransformation.
   * @param fqid the ID of the metadata object representing the data exploration.
   * @return boolean compare result.
   */
  public boolean read(String fqid) throws RemoteException, MdException
  {
    boolean isRead = super.read(fqid);
    if (!isRead) { return isRead; }
    return finishRead();
  }

  /**
   * @return boolean compare result.
   */
  private boolean finishRead() throws RemoteException, MdException
  {
    // setLocation also refreshes the "trees" parameter, so a later update writes the same folder
    // back.
    setLocation(Utilities.getLocationString(this.wrappedTransformation.getTrees(), connection.getFoundationRepositoryName()));  
    AssociationList notesList = this.wrappedTransformation.getNotes();
    // The list is rebuilt on every read and stays null until the first successful one.
    textStoreIdList = new ArrayList();
    Iterator it = notesList.iterator();
    while (it.hasNext())
    {
      TextStore ts = (TextStore) it.next();
      textStoreIdList.add(ts.getId());
    }
    return true;
  }  

  /**
   * Read the data exploration and convert it if it is a legacy one.
   */
  public boolean readDE(ViewModelInterface connection, String deID) throws RemoteException, MdException
  {
      // The ViewModelInterface parameter shadows the connection field: the field is used for
      // logging and the parameter for the conversion.
      boolean toret = read(deID);
      String newFQID;
      if (this.wrappedTransformation != null)
      {
          AssociationList textStoresList = this.wrappedTransformation.getSourceCodes();
          // Only legacy data explorations carry source-code TextStores, and this check ensures
          // conversion never sees an empty list.
          if (textStoresList.isEmpty()) 
          {
              //new-style DE
              this.connection.logDebug("A new-style DE was passed in: ", this.wrappedTransformation.getName(), VDEDataExploration._loggingContext);
          }
          else
          {
                //legacy DE
                this.connection.logDebug("A legacy DE will be converted: ", this.wrappedTransformation.getName(), VDEDataExploration._loggingContext);
                try 
                {
                    newFQID = Utilities.convertLegacyDataExploration(this.wrappedTransformation, connection);
                    this.setId(newFQID);
                    toret = read(deID);
                }
                catch (ServiceException e)
                {
                    throw new MdException(e);
                }                    
          }           
      }          
      return toret;
  }
  /**
   * Sets the location and records it as the trees parameter.
   */
  public void setLocation(String location)
  {
      this.location = location;

      // A null or empty location updates the field but leaves any earlier "trees" entry in place.
      if ( (location != null) && (!location.equals("")) )
      {
        Map dataModels = this.getParameters();
        if (dataModels == null)
        {
            dataModels = new HashMap();
            setParameters((HashMap) dataModels);
        }
        NameValueHelper[] value = new NameValueHelper[1];
        value[0] = new NameValueHelper("location", location);
        dataModels.put("trees", value);
      }
  }

  /**
   * @return the location.
   */
  public final String getLocation()
  {
    return this.location;
  }

  /**
   * @return List of TextStoreIDs.
   */
  public List getTextStoreIdList()
  {
    // Returns the internal list itself, or null before any successful read.
    return this.textStoreIdList;
  }
  /**
   * Only legacy source-code TextStores are removed here, and the result is true when there are
   * none.
   */
  protected boolean deleteOtherDependentObjects(Transformation trans) throws RemoteException, MdException
  {
        // we need to delete legacy TextStore objects, if there are any
        AssociationList sourceCodes = trans.getSourceCodes();
        boolean ok = true;
        if (!sourceCodes.isEmpty())
        {
            ok = this.getConnection().deleteAllObjects(sourceCodes);
            this.getConnection().logDebug(null, "Deleted legacy TextStores", VDEDataExploration._loggingContext);
        }
        return ok;
  }
}
