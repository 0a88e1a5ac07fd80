package com.ralnoro.dataexplorer;

import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceFactory;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.DataSelectionFactory;
import com.ralnoro.iquery.metadata.impl.DOMUtilities;
import com.ralnoro.metadata.MetadataUtil;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.PropertyType;
import com.ralnoro.metadata.remote.Text;
import com.ralnoro.metadata.remote.TextStore;
import com.ralnoro.metadata.remote.Transformation;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.text.Message;

import java.rmi.RemoteException;
import java.sql.Types;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Encapsulates the metadata for a Bookmark or BookmarkEntry.
 */
public class Bookmark {

  public final static String RB_KEY = "Bookmark.";

  // change this if the bookmark format changes.
  private static final String LATEST_PERSISTENCE_VERSION = "00000001";
  /**
   * The root element of the stored document must have this tag, or read() rejects the stored text.
   */
  private static final String ELEMENT_DATASELECTION = "DataSelection";

  private String name;
  private Object model;
  private Transformation transform;
  private BookmarkEntryInterface bookmark;
  private String path;
  private IntelligentQueryMetadataServiceInterface service;
  private SessionContextInterface session;
  
  /**
   * Only a DataSelection model supplies the metadata service and session. Any other model leaves
   * both null, and read(Element) creates a service when it needs one.
   */
  public Bookmark(String name, Object model) {

    this.name = name;
    this.model = model;
    
    if(model instanceof DataSelection) {
      DataSelection ds = (DataSelection) model;
      this.service = ds.getMetadataService();
      this.session = ds.getSession();
    }
  }
  
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Object getModel() {
    return model;
  }
  
  public String getPath() {
    return path;
  }

  public BookmarkEntryInterface getBookmarkEntry () {
    return bookmark;
  }

  /**
   * Stored text is an 8-character version prefix followed by the XML, for example "00000001<...>".
   * The prefix is dropped without its value being checked. Remote and metadata errors return null.
   */
  private static String getStoredText(BookmarkEntryInterface bookmark) {
    try {
      Transformation transform =(Transformation)bookmark.getRepositoryEntity();

      TextStore text = (TextStore) transform.getSourceCode();
      String encodedModel = "";
      if(text != null) {
        encodedModel = text.getStoredText();
        // strip out the version # which is before model data
        encodedModel = encodedModel.substring(8);
      }
      return encodedModel;
    } catch (RemoteException e) {
    } catch (MdException e) {
    }
    return null;
  }

  /**
   * Reads a Bookmark from a metadata entry.
   * @param session the session context for the created Bookmark
   * @param bookmarkEntry the BookmarkEntry to read from
   * @return the created Bookmark
   */
  public static synchronized Bookmark read ( SessionContextInterface session,  BookmarkEntryInterface bookmarkEntry)
  throws MetadataException, ServiceException, RemoteException, com.ralnoro.metadata.MdException {
    
    Bookmark bookmark = null;
    
    try {
      String path = bookmarkEntry.getPathUrl ().toString();
      if (path == null) {
        String msg = RB.getStringResource(RB_KEY, "failedToRead.txt");
        throw new MetadataException(msg);
      }
      
      // get model text (which should be an XML document)
      String modelText = getStoredText(bookmarkEntry);
      if (modelText == null) {
        String msg = RB.getStringResource(RB_KEY, "failedToRead.txt");
        throw new MetadataException(msg);
      }
      
      // convert model text to XML element
      Document doc = MetadataUtil.parseXML(modelText);
      Element dataSelectionElement = doc.getDocumentElement();
      String tag = dataSelectionElement.getTagName();
      // Only a document whose root is DataSelection is accepted. This matches what save() stores
      // after the version prefix.
      if (!tag.equals(ELEMENT_DATASELECTION)) {
        String msg = Message.format(RB.getStringResource(RB_KEY, "badXML.fmt.txt"), ELEMENT_DATASELECTION);
        throw new MetadataException(msg);
      }
      
      // instantiate the model object
      bookmark = new Bookmark(bookmarkEntry.getName(), null);
      // The session must be set before read(Element), which passes it to the DataSelection reader.
      // The entry and path are kept so that later save, rename and delete calls act on the same
      // metadata object.
      bookmark.session = session;
      bookmark.bookmark = bookmarkEntry;
      bookmark.path = path;
      bookmark.read(dataSelectionElement);
      
    } catch (MetadataException me) {
      throw me;

    } catch (ServiceException se) {
      throw se;

    } catch (RemoteException re) {
      throw re;
    }
    return bookmark;
  }

  /**
   * Saves the model as a Bookmark metadata. The metadata will reside in the
   * folder identified by this object's path.
   * Same as save ( true );
   * @see #save(boolean) for details.
   * @throws MetadataException
   */
  public synchronized void save()
  throws MetadataException {
    save(true);
  }

  /**
   * Saves the model as a Bookmark metadata. The metadata will reside in the
   * folder identified by this object's path.
   * 
   * @param doAuthCheck  if true, user authorization will be checked prior to
   *                     attempting create or update of the Bookmark metadata.
   * @throws MetadataException
   */
  public synchronized void save(boolean doAuthCheck)
  throws MetadataException {
    try {
      // The folder is resolved from path. Only read() and save(FolderInterface, boolean) set path.
      PathUrl sourceFolder = new PathUrl (path);
      FolderInterface folder = Util.getFolderForPath (session, sourceFolder, false);
      save(folder, doAuthCheck);
    }
    catch (RemoteException e) {
      throw new MetadataException(e, null);
    } 
    catch (ServiceException e) {
      throw new MetadataException(e, null);
    }
  }

  /**
   * Saves the model as a Bookmark metadata in the given folder. If a metadata
   * object already exists for the model, that object will be updated; otherwise
   * a new one will be created.
   * 
   * @param folder the metadata folder to contain the saved item.
   */
  public synchronized void save(FolderInterface folder) throws MetadataException {
  	save(folder, true);
  }
  
  /**
   * Saves the model as a Bookmark metadata in the given folder. If a metadata
   * object already exists for the model, that object will be updated; otherwise
   * a new one will be created.
   * 
   * @param folder the metadata folder to contain the saved item.
   * @param checkAuthorization whether user authorization should be checked prior to
   *                           saving the metadata object.
   */
  public synchronized void save( FolderInterface folder, boolean checkAuthorization )
  throws MetadataException {
  	if (folder == null) {
      String msg = RB.getStringResource(RB_KEY, "nullFolder.txt");
      throw new IllegalArgumentException(msg);
    }
    try {
      // look for existing bookmark
      BookmarkEntryInterface entry = (BookmarkEntryInterface)folder.getItemByType (getName(), "Bookmark");
      // An existing entry with the same name is always looked up. Authorization is checked only
      // when requested.
      if ( checkAuthorization ) {
        if ( entry != null ) {
          // Updating needs WriteMetadata on the existing entry. Creating needs it on the folder.
          if ( !entry.isAuthorized ("WriteMetadata") ) {
            String msg = RB.getStringResource(RB_KEY, "notAuthorizedToUpdate.txt");
            throw new MetadataException(msg);
          }
        }
        else if ( !folder.isAuthorized ("WriteMetadata") ) {
          String msg = RB.getStringResource(RB_KEY, "notAuthorizedToCreate.txt");
          throw new MetadataException(msg);
        }
      }

      // get the repository of the folder
      RepositoryInterface repos = folder.getRepository();
      if (repos == null) {
        String msg = RB.getStringResource(RB_KEY, "nullRepository.txt");
        throw new MetadataException(msg);
      }

      // Only an OMI repository is accepted, and every object created below is created in it.
      if (!(repos instanceof OMIRepositoryInterface)) {
        String msg = RB.getStringResource(RB_KEY, "nonOMRRepository.txt");
        throw new MetadataException(msg);
      }
      OMIRepositoryInterface omir = (OMIRepositoryInterface)repos;

      this.transform = null;
      boolean updating = (entry != null);
      if (!updating) {
        // create the Transformation
        transform = (Transformation)newOmrObject("Transformation",omir);
        transform.setTransformRole("Bookmark");

        // create an IT Folder entry for the Transformation
        this.bookmark = new OMRBookmarkEntry((CMetadata)transform);
        this.bookmark.setRepository(repos);
      }
      else {
        // update existing entry
        this.bookmark = entry;
        // An update takes its path from the existing entry and replaces any earlier path.
        this.path = this.bookmark.getPathUrl().toString();
        transform = (Transformation) ( (CMetadata)this.bookmark.getRepositoryEntity() );
      }


      transform.setName(getName());
      // The role is set again so that an updated Transformation carries it too. The name always
      // follows this object's current name.
      transform.setTransformRole("Bookmark");
      
      // Add the informationMapName property to this bookmark
      // Create the property type
      PropertyType propType = (PropertyType) newOmrObject("PropertyType", omir);
      propType.setSQLType(Types.VARCHAR);
      propType.setName("String");
      // Create the property
      Property property = (Property) newOmrObject("Property", omir);
      property.setOwningType(propType);
      property.setName(BookmarkEntryInterface.INFORMATION_MAP_PATH_PROPERTY);
      property.setDefaultValue(Util.getMapName(this.model));
      transform.getProperties().add(property);
      
      // create the model (DataSelection) xml DOM
      Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
      Element root = doc.createElement("Temp_Top_Level_Element");
      // root becomes the element that write returns, and that element is what gets stored, not the
      // temporary parent. write returns null when the model is not a DataSelection.
      root = write(root);

      // update the transform source
      Text text = transform.getSourceCode();
      // A Transformation without source gets a new TextStore. Any other kind of Text is refused,
      // because the model is stored through TextStore.setStoredText.
      if (text == null) {
        text = (Text) newOmrObject("TextStore", omir);
      }
      else if (!(text instanceof TextStore)) {
        String msg = RB.getStringResource(RB_KEY, "persistingToNonTextStore.txt");
        throw new MetadataException(msg);
      }
      TextStore store = (TextStore) text;
      store.setName(getName());

      String encodedModel = DOMUtilities.toString(root);

      // Mark the store with persistence version as a prefix
      // to the stored text. The version is written as 8-digit string.
      StringBuffer versionedModel = new StringBuffer(LATEST_PERSISTENCE_VERSION);
      versionedModel.append(encodedModel);
      store.setStoredText(versionedModel.toString());

      transform.setSourceCode(store);

      // a new entry is added to the folder before updating
      if (!updating)  {
        folder.addItem(this.bookmark);
        // The path is read only after addItem, once the entry has a place in the folder.
        this.path = this.bookmark.getPathUrl().toString();
      }
      this.bookmark.update();
    } catch (MetadataException e) {
      throw e;
    } catch (MdException e) {
      throw new MetadataException(e, null);
    } catch (ServiceException e) {
      throw new MetadataException(e, null);
    } catch (RemoteException e) {
      throw new MetadataException(e, null);
    } catch (ParserConfigurationException e) {
      throw new MetadataException(e, null);
    }
  }

  private static String getReposId(RepositoryInterface repos) throws RemoteException {
    String reposId = repos.getBase();
    return getShortId(reposId);
  }

  /**
   * Everything up to and including the first dot is dropped, so "a.b.c" gives "b.c". An id without
   * a dot is returned unchanged.
   */
  private static String getShortId(String id) {
    String shortId = id;
    int dot = id.indexOf('.');
    if (dot != -1) {
      shortId = id.substring(dot +1);
    }
    return shortId;
  }

  private CMetadata newOmrObject(String type, RepositoryInterface repos) throws ServiceException, RemoteException {
    // Each new object is created in the repository's short id and named after this bookmark.
    MetadataInterface mo = repos.newMetadata(getReposId(repos), getName(), type);
    return (CMetadata) mo.getRepositoryEntity();
  }

  private Element write(Element parent) throws MetadataException {
    if (model instanceof DataSelection) {
      DataSelection ds = (DataSelection)model;
      return ds.write(parent);
    }
    return null;
  }

  private void read(Element parent) throws MetadataException {
    if (service == null) {
      service = IntelligentQueryMetadataServiceFactory.newService();
    }
    model = DataSelectionFactory.readDataSelection(parent, new HashMap(), service, session);
  }

  public String toString() {
    return getName();
  }

  public void delete()
  throws ServiceException, RemoteException {
    // The matching DataExploration is found through this bookmark's entry, so it has to be looked
    // up and deleted before the entry itself.
    if ( this.bookmark != null ) {
      // If there is an associated DataExploration we need to delete that as well
      DataExploration dataExploration = getDataExploration();
      if (dataExploration != null)
        dataExploration.delete();
      this.bookmark.delete();
    }
  }

  public void renameTo(String newName) throws ServiceException, RemoteException {
    if (this.bookmark == null || newName == null || newName.equals(this.getName())) {
      // Nothing to do
      return;
    }
    // If there is an associated DataExploration we need to rename that as well
    DataExploration ndx = getDataExploration();
    if (ndx != null)
      ndx.renameTo(newName);
    
    // Rename the bookmark
    setName(newName);
    getBookmarkEntry().setName(newName);
    getBookmarkEntry().update();
  }
  
  /**
   * A DataExploration pairs with a bookmark by having the same folder path and name. Any lookup or
   * read error yields null.
   */
  private DataExploration getDataExploration() {
    DataExploration dataExploration = null;
    try {
      BookmarkEntryInterface bookmarkEntryInterface = this.getBookmarkEntry();
      PathUrl thisPath = bookmarkEntryInterface.getPathUrl();
      PathUrl dxPath = new PathUrl(thisPath.getRepository(),
          thisPath.getRootTree(), thisPath.getPath(), thisPath.getName(), "DataExploration");
      
      MetadataInterface mi = bookmarkEntryInterface.getRepository().getObjectByPath(dxPath);
      if (mi != null && (mi instanceof DataExplorationEntryInterface)) {
        dataExploration = DataExploration.read(session, (DataExplorationEntryInterface)mi);
      }
    }
    catch (MetadataException e) {
    }
    catch (ServiceException e) {
    }
    catch (RemoteException e) {
    }
    return dataExploration;
  }
}
