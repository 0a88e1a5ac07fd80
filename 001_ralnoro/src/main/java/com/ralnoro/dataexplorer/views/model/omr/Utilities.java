package com.ralnoro.dataexplorer.views.model.omr;

import com.ralnoro.dataexplorer.views.BookmarkInterface;
import com.ralnoro.dataexplorer.views.DataExplorationInterface;
import com.ralnoro.dataexplorer.views.model.Bookmark;
import com.ralnoro.dataexplorer.views.model.DataExploration;
import com.ralnoro.dataexplorer.views.model.ViewModelInterface;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceFactory;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModelReferenceInfo;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataSelectionFactory;
import com.ralnoro.metadata.MetadataUtil;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.PropertyType;
import com.ralnoro.metadata.remote.TextStore;
import com.ralnoro.metadata.remote.Transformation;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.session.SessionContextInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This is a utility class for the repository classes.
 * Care must be used porting these methods to any other metadata.
 */
public final class Utilities
{
    /**
     * This class is closed.
     */
    private Utilities()
    {
        //nothing to do
    }
    /**
     * The class name.
     */
    private static final String _loggingContext = Utilities.class.getName(); 

    /**
     * A utility needed by the constructors.
     * @param omrci The OMRConnectionInterface
     * @return PropertyType The String PropertyType.
     */
    public static PropertyType getStringPropertyType(OMRConnectionInterface omrci, String kParRep)
        throws RemoteException, MdException
    {
        // Reuses the repository's existing PropertyType named "String" so repeated calls do not
        // create duplicates; one is created only when the lookup returns null.
        PropertyType object = (PropertyType) omrci.getObject( "Name", "String", 
           "PropertyType", kParRep);        
        if ( object == null )
        {
            object = (PropertyType) omrci.newObject(
                "String", "PropertyType", kParRep);
            omrci.logDebug(null, "making a new String PropertyType", _loggingContext);
        }
        omrci.logDebug("Got String PropertyType: ", object.toString(), _loggingContext);
        return object;
    }
    
    /**
     * Created on first use in getDataModel and then shared by every later call.
     */
    private static IntelligentQueryMetadataServiceInterface service;

    /**
     * Return a substring up to the last separator.
     * @param path The string to return a substring of.
     * Return the substring.
     */
    public static String substringPath(String path)
    {
      String toReturn = null;
      if (path != null)
      {
        // A slash at index 0 is not treated as a separator: "a/b/c" gives "a/b", while "/x" and
        // "abc" come back whole, and null gives null.
        int lastSlash = path.lastIndexOf("/");
        if (lastSlash > 0)
        {
          toReturn = path.substring(0, lastSlash);
        }
        else
        {
          toReturn = path;
        }
      }
      return toReturn;
    }

    /**
     * Splits keywords string.
     * @param in  the string to split
     * @return  an array of substrings of the input.
     */
    public static String[] splitKeywords(String in)
    {
        return splitString(in, ",");
    }
    
    /**
     * Splits a string.
     * @param in  the string to split
     * @param token  the String token 
     * @return  an array of substrings of the input.
     */
    public static String[] splitString(String in, String token)
    {
        if (in == null)
        {
            throw new NullPointerException(
                "This method parameter cannot be null: input");
        }
        if (token == null)
        {
            token = ",";
        }
        // The token is used as a regular expression, and trailing empty pieces are dropped before
        // trimming: "a, b,,c," gives {"a","b","","c"}, and "" gives one empty element.
        String[] result = in.split(token);
        for(int i = 0; i < result.length; i++)
        {
           result[i] = result[i].trim();
        }
        return result;
    }
    /**
     * Transforms keywords into NameValueHelper objects.
     * @param in  the keywords
     * @return  an array of NameValueHelper objects with null values.
     */
    public static NameValueHelper[] transformKeywords(String[] in)
    {
        // Every helper gets a null value; a null array throws NullPointerException.
        NameValueHelper[] result = new NameValueHelper[in.length];
        for(int i = 0; i < in.length; i++)
        {
            result[i] = new NameValueHelper(in[i], null);
        }
        return result;
    }
     /**
     * Merge a group of keywords into a String
     * @param in an array of keywords.
     * @return a String with commas in between the words.
     */
    public static String mergeKeywords(Object[] in)
    {
        StringBuffer sb = new StringBuffer();
        for (int i=0; i<in.length; i++) 
        {
            // The separator depends on the buffer length, so empty leading elements add no comma:
            // {"", "a"} gives "a", while {"a", ""} gives "a,".
            if (sb.length()>0) sb.append(",");
            sb.append(in[i]);
        }
        return new String(sb);
    }
    /**.
     * Get the bookmarks related to a transformation
     * @param deId  data exploration id
     * @param al  the TextStore ids
     * @return	list of arrays - the array contain the view's name and ID
     * @throws MdException
     * @throws RemoteException
     */
    public static  ArrayList getViewArrays(OMRConnectionInterface omrci, ArrayList al, String deId) throws RemoteException, MdException
    {
        omrci.logDebug("getViewArrays START deId=" , deId, Utilities.class.getName());
        ArrayList viewArrays = new ArrayList();
        // Null or empty id lists return an empty list without querying the server.
        if ((al == null) || (al.size()<1))
        {
            omrci.logDebug("no textstores !!! for deId=" , deId, Utilities.class.getName());
            return viewArrays;
        }
        // The TextStores are looked up in the repository derived from the data exploration id.
        List tsObjects = omrci.getObjects("TextStore", (getIdListAsOptionsString(al)).trim(), makeRepositoryId(deId));
        
        for (int i=0; i<tsObjects.size(); i++)
        {
            TextStore ts = (TextStore) tsObjects.get(i);                
            Iterator tit = ts.getAssociatedTransformations().iterator();
            while (tit.hasNext())            
           {
               Transformation transformation = (Transformation) tit.next();
               // The data exploration's own transformation is skipped. A transformation linked to
               // several of the TextStores appears once per TextStore, each entry being {name,
               // id}.
               if (transformation.getId().equals(deId) == false)
               {
                 String[] anArray = new String[2];

                 anArray[0] = transformation.getName();
                 anArray[1] = transformation.getId();
                 viewArrays.add(anArray);
               }
            }            
        }
        return viewArrays;
    }
     /**
     * Format a query in XML.
     * @param list String representing one or more Ids, in string list.
     */
    private static String getIdListAsOptionsString(List list) 
    {
        // For ids {"X","Y"} this builds the search " @Id='X' OR @Id='Y' ". The templates request
        // the associated transformations with their Id and Name, which the callers then read.
        StringBuffer optionsString = new StringBuffer(" ");
        for (int i=0; i<list.size(); i++) {
            if(i != 0){
                optionsString.append("OR ");
            }
            optionsString.append("@Id='");
            optionsString.append((String) list.get(i));
            optionsString.append("' ");
        }
       
        return
        "<XMLSELECT Search=\"" +
            optionsString.toString() + "\"/>" +
        "<TEMPLATES>" +
            "<" + "TextStore" + " Id=\"\" "
                  + "Name=\"\" Desc=\"\">"+ 
                  "<" + "AssociatedTransformation" + "/> " +
            "</" + "TextStore" + ">" +
            "<" + "Transformation" + " Id=\"\" "
                  + "Name=\"\" DefaultValue=\"\" Desc=\"\" />" +
        "</TEMPLATES>";
    
    }
    /**.
     * Get the bookmarks related to a transformation
     * @param deId  data exploration id
     * @param tsObjects  the TextStore ids
     * @return	list of views
     * @throws MdException
     * @throws RemoteException
     */
    public static  ArrayList getViews(OMRConnectionInterface omrci, List tsObjects, String deId) throws RemoteException, MdException
    {
        ArrayList views = new ArrayList();
        // tsObjects must not be null; an empty list returns no views and skips the query.
        if (tsObjects.size()<1)
        {
             omrci.logDebug("no textstores !!! for deId=" , deId, Utilities.class.getName());
             return views;
        }
        // The parameter is reassigned to the fetched TextStore objects, and the caller's list of
        // ids is not modified.
        tsObjects = omrci.getObjectsNoSimple("TextStore", (getIdListAsOptionsString(tsObjects)), makeRepositoryId(deId));
        for (int i=0; i<tsObjects.size(); i++)
        {
            TextStore ts = (TextStore) tsObjects.get(i);
                
            Iterator tit = ts.getAssociatedTransformations().iterator();
            while (tit.hasNext())            
           {
               Transformation transformation = (Transformation) tit.next();
               String tId = transformation.getId();
               if (tId.equals(deId) == false)
               {
                   String vName = transformation.getName();
                   String vDescription = transformation.getDesc();
                   Bookmark artifact = new OMRBookmark(tId, vName, vDescription, omrci, deId);                   
                   artifact.setDataExplorationID(deId);
                   List props = transformation.getProperties();
                   // Only the first property decides the default: a Desc starting with "true" or
                   // "1" sets it, any other text clears it, and a null Desc leaves the bookmark's
                   // default untouched.
                   if ((props != null) && (props.size()>0))
                   {
                      Property p = (Property) props.get(0);
                      if (p.getDesc() != null)
                      {
                         if ((p.getDesc().startsWith("true")) ||
                              (p.getDesc().startsWith("1"))
                            )
                                artifact.setDefault(true); 
                         else
                                artifact.setDefault(false); 
                      }
                   }
                   views.add(artifact);                   
               }
            }            
        }
        return views;
    }
    
    /**
     * Deletes the TextStore referenced by a stale second property.
     * @param dataExplorationId  dataExplorationId
     * @param bic  OMRConnectionInterface
     */
    public static void deleteStaleSecondProperty(String dataExplorationId, OMRConnectionInterface bic) throws RemoteException, MdException
    {
      List transAndProps = getTransformationsAndProperties(dataExplorationId, bic);
      if (transAndProps.isEmpty())
      {
        bic.logDebug("deleteStaleSecondProperty() ",
                         "There is no second property.", Utilities.class.getName());
        return;
      }
      // Only the first transformation returned for the id is examined.
      Transformation trans1 = (Transformation) transAndProps.get(0);
      List props = trans1.getProperties();
      int proSize = props.size();
      for (int j=0; j<proSize; j++)
      {
          Property p = (Property) props.get(j);
          // Every "isDefaultProperty" is checked, with no early exit, and its Desc holds the id of
          // the TextStore to delete when it is marked "stale".
          if (p.getName().equals("isDefaultProperty"))
          {
              if (p.getDefaultValue().equals("stale"))
              {
                  String repId = makeRepositoryId(dataExplorationId);
                  bic.deleteObject(bic.getObject("Id", p.getDesc(), "TextStore", repId));
                  bic.logDebug("deleteStaleSecondProperty() ",
                                   "Deleted stale TextStore.", Utilities.class.getName());
              }
          }
      }
    }
    /**
     * accessSecondProperty.
     * @param dataExplorationId  dataExplorationId
     * @param bic  OMRConnectionInterface
     * @return the second property, or null if the data exploration was not found.
     */
    public static Property accessSecondProperty(String dataExplorationId, OMRConnectionInterface bic, String tstId, String def) throws RemoteException, MdException
    {
        // Returns null only when the data exploration is not found; otherwise an existing or newly
        // created "isDefaultProperty" is returned.
        Property toReturn = null;
        String repId = makeRepositoryId(dataExplorationId);
        List transAndProps = getTransformationsAndProperties(dataExplorationId, bic);
        if (transAndProps.isEmpty())
        {
            bic.logDebug("accessSecondProperty() ",
                         "There is no second property.", Utilities.class.getName());
            return toReturn;
        }
        Transformation trans1 = (Transformation) transAndProps.get(0);
        List props = trans1.getProperties();
        int proSize = props.size();
        boolean gotIt = false;
        for (int j=0; j<proSize; j++)
        {
            Property p = (Property) props.get(j);
            if (p.getName().equals("isDefaultProperty"))
            {
                gotIt = true;
                // The stale TextStore is deleted before Desc is overwritten below, because Desc
                // still holds that TextStore's id at this point.
                if (p.getDefaultValue().equals("stale"))
                {
                    bic.deleteObject(bic.getObject("Id", p.getDesc(), "TextStore", repId));
                
                }
                // With a null tstId the property is returned unchanged and nothing is written; def
                // is applied only together with tstId.
                if (tstId != null)
                {
                    p.setDesc(tstId);
                    if (def != null)
                    {
                        p.setDefaultValue(def);
                    }
                    PropertyType propT = getStringPropertyType(bic, repId);
                    p.setOwningType(propT);
                    p.updateMetadataAll();                
                }
                toReturn = p;
                break;
           }
       }
       if (gotIt == false)
       {
           // No "isDefaultProperty" was found, so one is created. Adding it to the
           // transformation's property list attaches it before it is written.
           List idProperties = trans1.getProperties();
           Property p = (Property) bic.newObject("isDefaultProperty", "Property", repId);
           if (tstId != null)
           {
                p.setDesc(tstId);
               if (def != null)
               {
                    p.setDefaultValue(def);
               }
           }
           idProperties.add(p);
           PropertyType propT = getStringPropertyType(bic, repId);
           p.setOwningType(propT);
           p.updateMetadataAll();
           toReturn = p;
       }
       return toReturn;
    }
    
    /**
     * getTransformationsAndProperties.
     * @param dataExplorationId  dataExplorationId
     * @param bic  OMRConnectionInterface
     * @return the matching transformations with their properties.
     */
    private static List getTransformationsAndProperties(String dataExplorationId, OMRConnectionInterface bic) throws RemoteException, MdException
    {
      // The templates request each Property's Name, DefaultValue and Desc, which are the
      // attributes the callers compare and read.
      String search ="@Id='" + dataExplorationId + "'";
      String query =
        "<XMLSELECT Search=\"" + search + "\"/>" 
         + "<TEMPLATES>" + "<" + "Transformation" + " Id=\"\" "
             + "Name=\"\" Desc=\"\">" + "<" + "Properties" + "/>"
             + "</" + "Transformation" + ">"
             + "<" + "Property" + " Id=\"\" Name=\"\" DefaultValue=\"\" Desc=\"\" />"
         + "</TEMPLATES>";
    
        String repositoryId = makeRepositoryId(dataExplorationId);
        List transformations = bic.getObjects( "Transformation",
                                                query, repositoryId );
        return transformations;
    }
    /**
     * Get the second property (if it exists) for this data exploration.
     * @param dataExplorationId  dataExplorationId
     * @param bic  OMRConnectionInterface    
     */
    public static Property getSecondProperty(String dataExplorationId, OMRConnectionInterface bic) throws MdException, RemoteException
    {
      List transAndProps = getTransformationsAndProperties(dataExplorationId, bic);
      // Unlike accessSecondProperty, an id with no matching transformation makes get(0) throw.
      Transformation trans1 = (Transformation) transAndProps.get(0);
      List props = trans1.getProperties();
      int proSize = props.size();
      for (int j=0; j<proSize; j++)
      {
          Property p = (Property) props.get(j);
          if (p.getName().equals("isDefaultProperty"))
          {
              return p;
          }
      }
      return null;
    }
     
  /**Replaces the first element of every array in the list that equals oldValue.
   */
  public static void replaceStringElements(List newList, String oldValue, String newValue)
  {
      // Every element must be a String[] and oldValue must be non-null. Matching arrays are
      // changed in place, and the list itself is not restructured.
      for ( Iterator itList = newList.iterator(); itList.hasNext(); )
      {
          String[] fileOld = (String[]) itList.next();
          if ( oldValue.equals(fileOld[0]) )
          {
              fileOld[0] = newValue;
          }
      }
  }
  /**Return a data model from the given data selection.
   * @param sessionContext context of the session running this class, or null if there is no active session
   * @return the data model
   */
  public static BusinessQuery getDataModel( String dataSelection, SessionContextInterface sessionContext )
      throws MetadataException, com.ralnoro.metadata.MdException
  {
    Document ds = MetadataUtil.parseXML(dataSelection);
    Element dsElement = ds.getDocumentElement();
    if (service == null)
    {
        service = IntelligentQueryMetadataServiceFactory.newService(); 
    }
    // A new empty map is passed on each call.
    Map qmH = new HashMap();
    return DataSelectionFactory.readDataSelection(dsElement, qmH, service, sessionContext);
  }
  private  static String prefix = "SBIP://";
  private static String folder = "(Folder)";
  /**
   * Builds a location string from the tree associations.
   * @param trees  Tree AssociationList
   * @param foundationName  the foundation repository name
   * @return String location, or null if there are no trees
   */
  public static String getLocationString(AssociationList trees, String foundationName) throws MdException, RemoteException
  {
    String location = null;
    if (trees.size()>0)
    {
       Tree t = (Tree) trees.get(0);
       String name = t.getName();
       while (t.getParentTree() != null)
       {
           t = t.getParentTree();
           name = t.getName() + "/" + name;
       }

       location = Utilities.prefix + foundationName + "/" + name + Utilities.folder;
    }
    return location;
  }
  /**
   * A utility to get an unused data exploration name.
   */
  public static String getNextDataExplorationName(FolderInterface folder, String newName) throws ServiceException, RemoteException
  {
      String tn = newName;
      int i=0;
      MetadataInterface mdi = null;
      try 
      {
          // Numbering starts at 1, so even a free base name gets a suffix. "Report" gives
          // "Report1", or "Report2" when "Report1" exists, and a null folder gives "Report1".
          do{ 
              i++;
              if (folder != null)
              {
                  mdi = folder.getItemByType(newName + i, "DataExploration");
              } 
          } while ( mdi != null);
          newName = tn + i;
      }
      catch (ServiceException e)
      {
          e.printStackTrace();
          throw e;
      }
      catch (RemoteException e)
      {
          e.printStackTrace();
          throw e;
      }         
      return newName;
  }
  /**
   * Import a legacy VDETransformation and upgrade to new-style Data Exploration.
   * @param transformation existing contents of DB
   * @param vmi the view model used to save the new data exploration and view
   * @throws RemoteException
   * @throws MdException
   * @return the fqid of the new DE.
   */
  public static String convertLegacyDataExploration(Transformation transformation, ViewModelInterface vmi) throws RemoteException, ServiceException, MdException
  {
      //only the first text store is read
      Iterator tsit = transformation.getSourceCodes().iterator();
      // next() throws when the transformation has no source code; readDE calls this only when the
      // list is non-empty.
      TextStore ts = (TextStore) tsit.next();
      String xml = ts.getStoredText();
      DataExplorationInterface newDE = new DataExploration(transformation.getName(), null);
      vmi.getConnection().logDebug("Converting a DE named ", transformation.getName(), Utilities._loggingContext);
      newDE.setLocation(Utilities.getLocationString(transformation.getTrees(), vmi.getConnection().getFoundationRepositoryName()));
      String lineOneOfXML = "00000001";
      // The "00000001" prefix is stripped once, and the stripped text is used both to build the
      // query and as the saved view's content.
      if (xml.startsWith(lineOneOfXML))
      {
        xml = xml.substring(lineOneOfXML.length());
      }
      BusinessQuery query;
      try 
      {
          query =
                  Utilities.getDataModel(xml, vmi.getConnection().getSessionContext());
      }
      catch (MetadataException e){
          // Both parse failures are rethrown as the remote MdException so callers handle a single
          // type.
          throw new MdException(e);
      }
      catch (com.ralnoro.metadata.MdException e){
          throw new MdException(e);
      }
      // The information map name comes from the last part of the persistent path, and the id comes
      // from the repository object at that path.
      BusinessModelReferenceInfo bmri = query.getBusinessModel().getBaseModel().getReferenceInfo();
      PathUrl p = new PathUrl(bmri.getPersistentLocation());            
      newDE.setInformationMapName(p.getName());            
      MetadataInterface adursObj = vmi.getConnection().getMetadataInterface(p);            
      String adurId = adursObj.getReposId();            
      newDE.setInformationMapId(adurId);            
      // delete old data exploration first
      new VDEDataExploration(vmi.getConnection(), null, null).delete(transformation.getFQID());
      // save data exploration
      vmi.saveDataExploration(newDE, false, null);
      //create a view named the same as the data exploration, containing the original XML
      String vName = newDE.getName();
      // A null id makes this a new view, saved as the default view of the new data exploration.
      BookmarkInterface newViewMeta = new OMRBookmark(null, vName, null, vmi.getConnection(), newDE.getId());
      newViewMeta.setDataExplorationID(newDE.getId() );
      newViewMeta.setDefault(true);
      vmi.saveView(newDE.getId(), newViewMeta, xml);
      // The id returned is the new data exploration's; the legacy FQID no longer exists after the
      // delete above.
      return newDE.getId();
  }
  /**
   * Make the personalFolder ready for replication.
   * @param personalFolder the personal folder location, or null for the default one
   * @param connection the connection supplying the user and repository name
   * @return the complete personal location.
   */
  public static String completeThePersonalLocation(
      String personalFolder, OMRConnectionInterface connection) 
  {
    String personalFolderComplete = null;
    if (personalFolder != null)
    {
      // Only one trailing slash is removed before the user folder is appended.
      if (personalFolder.endsWith("/"))
      {
          //remove the "/"
          personalFolder = 
              personalFolder.substring(0, personalFolder.lastIndexOf("/"));
      }
      if ( personalFolder.endsWith("(Folder)") == false )
      {
        personalFolderComplete = 
            personalFolder + "/"
            + connection.getUser() + "/" +
            "Data Explorations" + "(Folder)";
        connection.logDebug(
                "Personal location set to: ", personalFolderComplete, Utilities._loggingContext );   
      }
      else
      {
          personalFolderComplete = personalFolder;
      }
    }
    else
    {
        String SBIP = "SBIP://";
        String treeRoot = "BIP Tree/Users";
        String frep = connection.getFoundationRepositoryName();
        personalFolderComplete = SBIP + frep + "/" + treeRoot + "/" + connection.getUser() + "/" + 
        "Data Explorations" + "(Folder)";
        connection.logInfo(
                "Null value for personalFolder so personal location set to: ", personalFolderComplete, Utilities._loggingContext );
    }
    return personalFolderComplete;
  }
  public static String makeRepositoryId(String fid) 
  {
    String s = null;
    // The prefix is joined to the text before the first dot, or to the whole id if it has no dot:
    // "ABC.DEF" and "ABC" both give "A0000001.ABC". A null id throws.
    int dotpos = fid.indexOf(".");
    if ( dotpos >= 0 )
    {
        String tid = fid.substring(0, dotpos);
        s = "A0000001." + tid;
    }
    else
    {
        s = "A0000001." + fid;
    }
    return s;
  }
 

}
