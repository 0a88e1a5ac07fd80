package com.ralnoro.dataexplorer;

import com.ralnoro.iom.SAS.IBinaryStream;
import com.ralnoro.iom.SAS.IFileService;
import com.ralnoro.iom.SAS.IFileref;
import com.ralnoro.iom.SAS.ILanguageService;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControlSeqHolder;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineTypeSeqHolder;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.IWorkspaceHelper;
import com.ralnoro.iom.SAS.StreamOpenMode;
import com.ralnoro.iom.SASIOMDefs.OctetSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.iquery.dataretrieval.RetrievalPolicy;
import com.ralnoro.iquery.execution.ConnectionRecycler;
import com.ralnoro.iquery.generation2.MetadataDataSource;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.metadata.remote.LogicalServer;
import com.ralnoro.report.models.ReportElement;
import com.ralnoro.report.models.formats.Format;
import com.ralnoro.report.models.xml.XML;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.text.SASFormat;
import com.ralnoro.text.SASUserDefinedFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.List;

import org.omg.CORBA.StringHolder;

/**
 * A collection of static methods which aid in the management of
 * formats.  Generally methods here download formats from the server
 * and install them in the form cache.
 */
public abstract class FormatUtil
{
    /**
     * Retrieves some formats or picture statements from the server
     * and installs them in the local form cache. The formatting
     * statements are chosen based on the serialized format elements
     * assigned to columns in the model.
     * @param model A base model or data selection
     */
    public static void loadServerFormats( Object model )
    {
        // Anything other than a BusinessQuery is ignored. Failures are printed and not passed to
        // the caller.
        if( model instanceof BusinessQuery )
        {
            BusinessQuery query = (BusinessQuery)model;
            try
            {
                UserContextInterface uci = query.getBusinessModel().getSession().getUserContext();
                processModel( query, uci );
            }
            catch (Exception e)
            {
                System.out.println( e.getMessage() );
                e.printStackTrace();
            }

        }
    }

    /**
     * Loads missing formats located at the logical (application)
     * server.
     *
     * @param dataSelection The data selection
     * @param uci The user context to use in loading formats.
     */
    private static void processModel( BusinessQuery dataSelection,
                                      UserContextInterface uci)
    {
        try
        {
            List resultItems = dataSelection.getResultItems();
            for (int i=0;i<resultItems.size();i++) {
                DataItem di = (DataItem)resultItems.get(i);
                String formatName = di.getFormat();
                if (formatName == null || formatName.length() <= 0)
                    continue;

                // Everything from the first dot on is dropped before the width digits are
                // stripped.
                int dot = formatName.indexOf('.');
                StringBuffer name = new StringBuffer(formatName);
                if (dot != -1)
                    name.setLength(dot);

                // Trailing digits are removed from the end back to the last letter, and other
                // characters are kept and passed over. "DOLLAR12.2" becomes "DOLLAR", "$CHAR10."
                // becomes "$CHAR", and "12." becomes "", which formatExists treats as present.
                for (int strlength = name.length() - 1; strlength >= 0; strlength--) {
                    if (Character.isLetter(name.charAt(strlength)))
                       break;
                    else if (Character.isDigit(name.charAt(strlength)))
                       name.deleteCharAt(strlength);
                }

                // Formats already known locally are not fetched again.
                if (formatExists(name, di))
                {
                    continue;
                }

                // Any exception, such as a result item that is not a DataItem or a query that is
                // not a DataSelection, reaches the outer catch and ends the loop. Later items are
                // then not processed.
                MetadataDataSource source = new MetadataDataSource();
                source.initializeDataForModel((DataSelection)dataSelection);
                LogicalServer server = source.getLogicalServer();

                if( loadServerFormat( name, server, uci ) )
                {
                    String serverLet = server.getFQID();
                    String origName = new String(name);
                    for (int j = 0; j < serverLet.length(); j++) {
                        char temp = serverLet.charAt(j);
                        if (!Character.isLetter(temp))
                            continue;
                        origName += temp;
                    }
                }
            }
        }
        catch (Exception e)
        {
            System.out.println(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Checks whether the named format is available on the local machine.
     * @param formatName
     * @param dataItem
     * @return true if the format exists locally or the name is empty.
     * @throws MetadataException
     */
    private static boolean formatExists( StringBuffer formatName, DataItem dataItem )
        throws MetadataException
    {
        String name = formatName.substring(0);
        // An empty name counts as present, so no server request is made for it.
        if (name.length()==0)
            return true;

        SASFormat format = SASFormat.getInstance(name);
        return (format != null);
    }

    /**
     * Retrieves a format from the logical (application) server via the midtier
     * and installs it in this system.
     *
     * @param formatName
     * @param sasServer
     * @param uci
     * @return true if the format was loaded
     **/
    private static boolean loadServerFormat( StringBuffer formatName, LogicalServer sasServer, UserContextInterface uci )
    {
        IWorkspace sasSession=null;
        ConnectionRecycler recycler=null;

        try{
            sasSession=null;
            recycler= ConnectionRecycler.getInstance(uci.getSessionContext());

            RetrievalPolicy policy=new RetrievalPolicy();
            policy.setPolicyValue(1);

            sasSession=
                IWorkspaceHelper.narrow(recycler.getWorkspaceConnection(sasServer, uci, policy).getObject());
            return loadServerFormat( formatName.substring(0), sasSession, sasServer ) ;

        }
        catch(Exception e){
            System.out.println(e.getMessage());
            e.printStackTrace();

        }
        finally{
            // Runs on success and on failure. disconnect swallows its own exceptions, including
            // the one from a null recycler when getInstance failed.
            FormatUtil.disconnect(recycler, uci );
        }
        return false;
    }

    /**
     * Loads a format from the server via the IWorkspace by submitting a language
     * service statement that writes the format as XML to a temporary fileref. The
     * XML is then read into a format object and installed locally. A null name
     * creates and loads the "myneg" picture format.
     *
     * @param formatName
     * @param sasSession
     * @param sasServer
     * @return true if the format was loaded
     */
    private static boolean loadServerFormat( String formatName, IWorkspace sasSession, LogicalServer sasServer )
    {
        ReportElement reportElementObject = null;
        IFileService fileService = sasSession.FileService();
        boolean formatLoaded=false;
        StringHolder relativePath = new
            StringHolder();
        IFileref fileReferenceObj=null;

        //Assign a temporary fileref for the server to write the format to
        try{
            // The server assigns a temporary fileref. relativePath receives its name, which the
            // DATA step below is given as the destination.
            fileReferenceObj= fileService.AssignFileref("", "TEMP", "", "", relativePath);
        }
        catch (Exception e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
            return false;
        }
        //Name of the assigned fileref
        String readPath = relativePath.value;

        ILanguageService langService=sasSession.LanguageService();

        String formatNeeded="";
        String strutts="";

        try {
            // A null name defines the picture format on the server before it is exported.
            if (formatName == null) {
                formatName = "myneg";
                //Create the negative format
                formatNeeded = "proc format;" +
                           "picture " + formatName + " low -< 0 = '(0,0009.9999)' (prefix='(') " +
                           "other     = '0,0009.9999'; run;";
                langService.Submit(formatNeeded);
            }
            //Write the format properties to the XML file
            strutts = "options NOOVP; data _null_; x=bipfxxl(" + '"' + formatName + '"' + ',' + '"' +
                    readPath + '"' +  "); run;";
            langService.Submit(strutts);
        } catch (Exception e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
            return false;
        }
        try{
            CarriageControlSeqHolder cc = new CarriageControlSeqHolder();
            LineTypeSeqHolder lineTypes = new LineTypeSeqHolder();
            StringSeqHolder logLines = new StringSeqHolder();
            // Fetches all pending log lines, and the lines are not inspected. Errors in the
            // submitted code therefore show up only as a failed read or parse below. A failure
            // here is printed and loading continues.
            langService.FlushLogLines(java.lang.Integer.MAX_VALUE,cc, lineTypes, logLines);
        }
        catch (Exception e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
        }

        File outputFile=null;
        IBinaryStream fileobj1= null;
        java.io.FileOutputStream fos = null;
        try{
            fileobj1 = fileReferenceObj.OpenBinaryStream(StreamOpenMode.StreamOpenModeForReading);
            //create a local temp file to copy the XML into
            String path="";
            outputFile = java.io.File.createTempFile("RMS",".xml");
            boolean result = outputFile.createNewFile();
            path = outputFile.getName();
            fos = new FileOutputStream(outputFile);
            int available=1;

            // The file is copied in chunks of at most 8192 bytes until a read returns no bytes.
            int nbytes=8192;
            OctetSeqHolder octetseqholder = new OctetSeqHolder();
            while(available>0){
                //reads the xml file, but stops once this or less byte limit is reached
                fileobj1.Read(nbytes,octetseqholder);

                byte []xml = octetseqholder.value;
                available=xml.length;

                if(xml==null){
                    available=0;
                }
                if(available>0){
                    fos.write(xml);
                }
            }
            fos.close();
            fileobj1.Close();
        }
        catch(Exception e){
            // Any read or write failure returns false without a message.
            try { if (fos != null) fos.close(); } catch (Exception ignored) { }
            try { if (fileobj1 != null) fileobj1.Close(); } catch (Exception ignored) { }
            if (outputFile != null) outputFile.delete();
            return false;
        }

        if (outputFile != null) {
            try {
                reportElementObject = XML.readReport(outputFile);
                if (reportElementObject==null)
                    return formatLoaded;
                // Only a Format element is accepted; anything else returns false.
                if (!((Object) reportElementObject instanceof Format))
                    return formatLoaded;
                String serverLet = sasServer.getFQID();
                String origName = new String(((Format) (Object)
                                              reportElementObject).getName());
                for (int j = 0; j < serverLet.length(); j++) {
                    char temp = serverLet.charAt(j);
                    if (!Character.isLetter(temp))
                        continue;
                    origName += temp;
                }
                ( (Format) (Object) reportElementObject).setSerialize(false);
            }
            catch (IOException _ex) {
                return formatLoaded;
            }
            catch (Exception e) {
                System.out.println(e.getMessage());
                e.printStackTrace();
                return formatLoaded;
            }
            finally {
                outputFile.delete();
            }

        }

        if (reportElementObject != null)
            try {
                // The format is installed from the element's string form. A parse failure returns
                // false, so true is returned only after createFormat succeeds.
                SASUserDefinedFormat.createFormat(reportElementObject.toString());
            } catch (ParseException e) {
                e.printStackTrace();
                return formatLoaded;
            }

        formatLoaded=true;
        return formatLoaded;
    }

    /**
     * Exceptions are swallowed so a failed close never replaces the caller's result.
     */
    private static void disconnect(ConnectionRecycler recycler, UserContextInterface uci)
    {
        try
        {
            recycler.closeConnections( uci.getSessionContext());
        }
        catch (Exception e)
        {
        }
    }
}
