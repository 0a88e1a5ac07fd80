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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Encapsulates the metadata for a DataExploration.
 */
public class DataExploration {

  public final static String RB_KEY = "DataExploration.";

  // change this if the DataExploration format changes.
  private static final String LATEST_PERSISTENCE_VERSION = "00000001";
  private static final String ELEMENT_DATASELECTION = "DataSelection";

  private String name;
  private Object model;
  private Transformation transform;
  private DataExplorationEntryInterface dataExploration;
  private PathUrl pathURL;
  private List bookmarks;
  private IntelligentQueryMetadataServiceInterface service;
  private SessionContextInterface session;

  /**
   * bookmarks starts empty. Service and session are taken only from a DataSelection model.
   */
  public DataExploration( String name, Object model ) {

    this.name = name;
    this.model = model;

    this.bookmarks = new ArrayList();
    if(model instanceof DataSelection) {
      DataSelection ds = (DataSelection) model;
      this.service = ds.getMetadataService();
      this.session = ds.getSession();
    }
  }

  public String getName() {
    return name;
  }

  public void setName( String name ) {
    this.name = name;
  }

  public Object getModel() {
    return model;
  }

  public PathUrl getPathUrl() {
    return pathURL;
  }

  public DataExplorationEntryInterface getDataExplorationEntry() {
    return dataExploration;
  }

  /**
   * The layout matches Bookmark's: an 8-character version prefix, then the XML. The prefix is
   * dropped without being checked. Remote and metadata errors are thrown as MetadataException.
   */
  private static String getStoredText( DataExplorationEntryInterface dataExploration ) throws MetadataException {
    try {
      OMIRepositoryInterface omirepos = (OMIRepositoryInterface) dataExploration.getRepository();

      Transformation transform =(Transformation)dataExploration.getRepositoryEntity();

      TextStore text = (TextStore) transform.getSourceCode();
      String encodedModel = "";
      if(text != null) {
        encodedModel = text.getStoredText();
        // strip out the version # which is before model data
        encodedModel = encodedModel.substring(8);
      }
      return encodedModel;
    } 
    catch (RemoteException e) {
      throw new MetadataException(e, null);
    } 
    catch (MdException e) {
      throw new MetadataException(e, null);
    }
  }

  /**
   * Reads a DataExploration from a metadata entry.
   * @param session the session context for the created DataExploration
   * @param dataExploration the DataExplorationEntry to read from
   * @return the created DataExploration
   */
  public static synchronized DataExploration read ( SessionContextInterface session,  DataExplorationEntryInterface dataExploration) throws MetadataException {
    // A failure before the object is built is thrown as a MetadataException. A later one is
    // printed, and the result is the object holding whatever model was read.
    DataExploration dxModel = null;
    try {
      PathUrl pathUrl=  dataExploration.getPathUrl ();
      if (pathUrl == null) {
        String msg = RB.getStringResource(RB_KEY, "failedToRead.txt");
        throw new MetadataException(msg);
      }
      String path = pathUrl.toString();
      
      // get model text (which should be an XML document)
      String modelText = getStoredText(dataExploration);
      
      // convert model text to XML element
      Document doc = MetadataUtil.parseXML(modelText);
      Element element = doc.getDocumentElement();
      String tag = element.getTagName();
      if (!tag.equals(ELEMENT_DATASELECTION)) {
        String msg = Message.format(RB.getStringResource(RB_KEY, "badXML.fmt.txt"), ELEMENT_DATASELECTION);
        throw new MetadataException(msg);
      }
      
      // instantiate the model object
      dxModel = new DataExploration(dataExploration.getName(), null);
      dxModel.session = session;
      // dataExploration must be set before read(Element), because readBookmarks fetches bookmarks
      // from its repository. The session is passed on to each Bookmark.read.
      dxModel.dataExploration = dataExploration;
      dxModel.pathURL = pathUrl;
      dxModel.read(element);
      
    } catch (MetadataException e) {
      if (dxModel == null) throw e;
      e.printStackTrace();
    } catch (Exception e) {
      if (dxModel == null) throw new MetadataException(e, null);
      e.printStackTrace();
    }
    return dxModel;
  }

  /**
   * Saves the model as a DataExploration metadata. The metadata will reside in
   * the folder identified by this object's path. Same as save ( true );
   * 
   * @see #save(boolean) for details.
   * @throws MetadataException
   */
  public synchronized void save() throws MetadataException {
    save (true);
  }

  /**
   * Saves the model as a DataExploration metadata. The metadata will reside in
   * the folder identified by this object's path.
   * 
   * @param doAuthCheck if true, user authorization will be checked prior to
   * attempting create or update of the DataExploration metadata.
   * @throws MetadataException
   */
  public synchronized void save (boolean doAuthCheck) throws MetadataException {
    try {
      // The folder is resolved from pathURL. Only read() and save(FolderInterface, boolean) set
      // pathURL.
      FolderInterface folder = Util.getFolderForPath (session, this.pathURL, false);
      save (folder, doAuthCheck);
    }
    catch (RemoteException e) {
      throw new MetadataException(e, null);
    } 
    catch (ServiceException e) {
      throw new MetadataException(e, null);
    }

  }

  /**
   * Saves the model as a DataExploration metadata in the given folder. If a
   * metadata object already exists for the model, that object will be updated;
   * otherwise a new one will be created.
   * 
   * @param folder the metadata folder to contain the saved item.
   */
  public synchronized void save(FolderInterface folder) throws MetadataException {
  	save(folder, true);
  }
  
  /**
   * Saves the model as a DataExploration metadata in the given folder. If a
   * metadata object already exists for the model, that object will be updated;
   * otherwise a new one will be created.
   * 
   * @param folder the metadata folder to contain the saved item.
   * @param checkAuthorization whether user authorization should be checked prior to
   *                           saving the metadata object.
   */
  public synchronized void save( FolderInterface folder, boolean checkAuthorization ) throws MetadataException {
  	if (folder == null) {
      String msg = RB.getStringResource(RB_KEY, "nullFolder.txt");
      throw new IllegalArgumentException(msg);
    }
    try {
      // look for existing DataExploration
      DataExplorationEntryInterface entry = null;
      // An existing entry is updated; otherwise a new Transformation and folder entry are created.
      entry = (DataExplorationEntryInterface)folder.getItemByType (getName(), "DataExploration");
      if ( checkAuthorization ) {
        if ( entry != null ) {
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
        transform.setTransformRole("DataExploration");

        // create an IT Folder entry for the Transformation
        this.dataExploration = new OMRDataExplorationEntry((CMetadata)transform);
        this.dataExploration.setRepository(repos);
      }
      else {
        // update existing entry
        this.dataExploration = entry;
        this.pathURL = this.dataExploration.getPathUrl();
        transform = (Transformation) ( (CMetadata)this.dataExploration.getRepositoryEntity() );
        String transformRole = transform.getTransformRole();
      }


      transform.setName(getName());
      // Role and name are also set on updates, so an existing Transformation gets them too.
      transform.setTransformRole("DataExploration");

      // create the model (DataSelection) xml DOM
      Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
      Element root = doc.createElement("Temp_Top_Level_Element");
      // write adds the Bookmarks element under the element it returns. It returns null for a model
      // that is not a DataSelection.
      root = write(root);

      // update the transform source
      Text text = transform.getSourceCode();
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
      if (!updating) {
        folder.addItem(this.dataExploration);
        // pathURL is taken only after addItem has placed the entry in the folder.
        this.pathURL = this.dataExploration.getPathUrl();
      }
      this.dataExploration.update();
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

  protected static String getReposId(RepositoryInterface repos) throws RemoteException {
    String reposId = repos.getBase();
    return getShortId(reposId);
  }

  /**
   * Everything through the first dot is dropped, so "a.b.c" gives "b.c". An id without a dot is
   * returned unchanged.
   */
  protected static String getShortId(String id) {
    String shortId = id;
    int dot = id.indexOf('.');
    if (dot != -1) {
      shortId = id.substring(dot +1);
    }
    return shortId;
  }

  private CMetadata newOmrObject( String objType, RepositoryInterface repos) 
      throws ServiceException, RemoteException {
    MetadataInterface mo = repos.newMetadata(getReposId(repos), getName(), objType);
    return (CMetadata) mo.getRepositoryEntity();
  }

  /**
   * Bookmarks go inside the element the DataSelection returns, which is where read(Element) looks
   * for them.
   */
  public Element write( Element parent) throws MetadataException {
    if(model instanceof DataSelection) {
      DataSelection ds = (DataSelection)model;
      parent = ds.write(parent);
      writeBookmarks(parent);
      return parent;      
    }
    return null;
  }
  
  /**
   * Only children tagged Bookmarks are read. If there are several, each one is read and its
   * bookmarks appended.
   */
  public void read(Element parent) throws MetadataException {
    if (service == null) {
      service = IntelligentQueryMetadataServiceFactory.newService();
    }
    
    model = DataSelectionFactory.readDataSelection(parent, new HashMap(), service, session);
    
    List subelmnts = DOMUtilities.getSubelements(parent);
    int num = subelmnts.size();
    for (int i=0; i < num; i++) {
      Element child = (Element)subelmnts.get(i);
      String name = child.getTagName();
      if (name.equals("Bookmarks")) {
        readBookmarks(child);
      }
    }
  }

  /**
   * Each referenced bookmark must already be saved, since its entry's repository key and its path
   * are written. Children are named Bookmark0, Bookmark1, and so on, and size holds the count, for
   * example "2" for two bookmarks.
   */
  private void writeBookmarks(Element parent) throws MetadataException {
    
    Element bookmarks = DOMUtilities.newSubelement(parent, "Bookmarks");
    int num = this.bookmarks.size();
    DOMUtilities.setAttr(bookmarks, "size", ""+num);

    for (int i=0; i < num; i++) {
      Element bookmarkElmt = DOMUtilities.newSubelement(bookmarks, "Bookmark" + i);

      Bookmark bookmark = (Bookmark)this.bookmarks.get(i);
      DOMUtilities.setAttr(bookmarkElmt, "name", bookmark.getName());
      try {
        DOMUtilities.setAttr(bookmarkElmt, "key", bookmark.getBookmarkEntry().getReposKey());
      } catch (ServiceException e) {
        throw new MetadataException(e, null);
      } catch (RemoteException e) {
        throw new MetadataException(e, null);
      }
      DOMUtilities.setAttr(bookmarkElmt, "path", bookmark.getPath());
    }
  }

  private void readBookmarks(Element bookmarks) throws MetadataException {
    if (bookmarks == null) {
      return;
    }
    
    // size must parse as an integer, or NumberFormatException is thrown. The loop uses the actual
    // number of children, not this value.
    int size = new Integer(DOMUtilities.getAttr(bookmarks, "size")).intValue();
    List subelmnts = DOMUtilities.getSubelements(bookmarks);
    
    try {
      // use repository of data exploration
      RepositoryInterface repos = dataExploration.getRepository();

      int num1 = subelmnts.size();
      for (int i=0; i < num1; i++) {
        Element bookmarkElmt = (Element)subelmnts.get(i);
        String name = DOMUtilities.getAttr(bookmarkElmt, "name");
        String path = DOMUtilities.getAttr(bookmarkElmt, "path");
        String key = DOMUtilities.getAttr(bookmarkElmt, "key");
        
        // Keys that fetch anything other than a bookmark entry are skipped. Child tag names are
        // not checked.
        MetadataInterface mi = repos.fetch(key);
        if(mi instanceof BookmarkEntryInterface) {
          BookmarkEntryInterface be = (BookmarkEntryInterface) mi;
          // Each bookmark is appended, so reading into an object that already holds bookmarks adds
          // to the existing list.
          Bookmark bookmark = Bookmark.read(session, be); 
          addBookmark(bookmark);
        }
      }
    } catch (RemoteException e) {
      throw new MetadataException(e, null);
    } catch (ServiceException e) {
      throw new MetadataException(e, null);
    } catch (com.ralnoro.metadata.MdException e) {
      throw new MetadataException(e, null);
    }
  }
  
  /**
   * The live list is returned, and changes to it are written on the next save.
   */
  public List getBookmarks() {
    return bookmarks;
  }

  /**
   * There is no duplicate check, so adding the same Bookmark twice writes it twice.
   */
  public void addBookmark(Bookmark bookmark) {
    bookmarks.add(bookmark);
  }
  
  public String toString() {
    return getName();
  }

  /**
   * Only this entry is deleted. The bookmarks it references remain.
   */
  public void delete() throws ServiceException, RemoteException {
    if ( this.dataExploration != null )
      this.dataExploration.delete();
  }

  /**
   * Only this entry is renamed. The bookmarks it references keep their names.
   */
  public void renameTo(String newName) throws ServiceException, RemoteException {
    if (this.dataExploration == null || newName == null || newName.equals(this.getName())) {
      // Nothing to do
      return;      
    }
    // Rename the data exploration
    setName(newName);
    getDataExplorationEntry().setName(newName);
    getDataExplorationEntry().update();
  }
}
