package com.ralnoro.servlet.tbeans.dataexplorer.selectors;

import com.ralnoro.dataexplorer.Bookmark;
import com.ralnoro.dataexplorer.BookmarkEntryInterface;
import com.ralnoro.dataexplorer.DataExplorerModelInterface;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.servlet.tbeans.BaseTransformation;
import com.ralnoro.servlet.tbeans.StyleInfo;
import com.ralnoro.servlet.tbeans.dataexplorer.html.DataViewer;
import com.ralnoro.servlet.tbeans.dataexplorer.html.VisualDataExplorer;
import com.ralnoro.servlet.tbeans.dataexplorer.html.VisualDataExplorerStyleKeysInterface;
import com.ralnoro.servlet.tbeans.form.html.Form;
import com.ralnoro.servlet.tbeans.form.html.FormViewInterface;
import com.ralnoro.servlet.tbeans.form.html.ListBox;
import com.ralnoro.servlet.tbeans.form.html.TextEntry;
import com.ralnoro.servlet.tbeans.html.Button;
import com.ralnoro.servlet.tbeans.html.ListEditor;
import com.ralnoro.servlet.tbeans.models.Item;
import com.ralnoro.servlet.util.BaseUtil;
import com.ralnoro.servlet.util.JavaScriptIncludeHandler;
import com.ralnoro.util.Strings;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.swing.DefaultListModel;

/**
 * This class defines the bookmark dialog that associates with
 * Data Explorer viewer. 
 * 
 *
 */
public class BookmarkSelector extends BaseTransformation implements FormViewInterface
{
	// the form associated with the selector
	private Form formObject;

	// this object's enabled status relating to its inclusion within a
	// Form object.
	private boolean formEnabled;
	
	// additionalParameters
	private HashMap additionalParameters;

	// VisualDataExplorer associated with this BookmarkSelector
	private VisualDataExplorer vde;
	
    // listed bookmarks, keyed by their hex hash code
    private Map bookmarks;

	// resource bundle key
	protected static final String RB_KEY = "BookmarkSelector.";

	/**
	 * Construct a BookmarkSelector object.
	 * 
	 */
	public BookmarkSelector()
	{
		super();
		
		// This name prefixes every element id, form field and script variable, and the posted
		// bookMarkName field carries it back to the servlet. For example, the action field becomes
		// "Bookmark_action".
		setName("Bookmark");
		
		// The servlet reads this map from the selector stored in the session. Its keys must be the
		// same ones that were written into the list items.
		bookmarks = new HashMap();
	}
	
	 /**
     * Get the bookmarks written to the list so far
     * 
     * @return the bookmarks keyed by their hex hash code
     */
    public Map getBookmarks()
    {
        return this.bookmarks;
    }
    
    /**
	 * Write the HTML associated with this component
	 * 
	 * @param out the PrintWriter.
	 */
	public void write(PrintWriter out) throws IOException
	{
        // An invisible selector writes nothing and only releases its resources.
        if (!isVisible())
        {
            super.cleanUpResources();
            return;
        }
        
        //////////write an RSI iframe suitable for this component
        out.println("<iframe id=\"" + getName() + "_RSIFrame\"");
        out.println("  name=\"" + getName() + "_RSIFrame\"");
        out.println("  style=\"width:0px; height:0px; border: 0px;\"");
        
        if (getRequest() != null && getRequest().isSecure())
        {
            out.println("  src=\"StreamContentServlet?NOOP=true\"");
        }
        out.println(" tabindex='-1'></iframe>");
        
        ///////get info for populating select list box
        DefaultListModel listModel = new DefaultListModel();
        JavaScriptIncludeHandler.writeIncludes(out,
                BookmarkSelector.class,
                getRequest());
                
        VisualDataExplorer dataExplorerViewer = getVisualDataExplorer();       
        // The default name is filled in, and Save starts enabled, only when the viewer's action is
        // SAVE_BOOKMARK.
        String method = getRequest().getParameter("sas_vde_action");
        
        String defaultBookmarkName = "";

        if(dataExplorerViewer != null){        	
            java.util.List bookmarkEntries = dataExplorerViewer.getModel().getBookmarks();
            
            if( method != null && method.equals("SAVE_BOOKMARK"))
            {                
                defaultBookmarkName = getDefaultBookmarkName(bookmarkEntries);
            }

            Map bookmarks = getBookmarks();

            for (int i = 0; i < bookmarkEntries.size(); i++)
            {
                Object bookmark = bookmarkEntries.get(i);

                // The key is the unsigned hex form of the hash code, so hash code 255 gives "ff".
                // It never contains a minus sign. Two entries with equal hash codes get the same
                // key, and the later entry replaces the earlier one in the map.
                String keyID = Integer.toHexString(bookmark.hashCode());
                
                String bookmarkName = "";
                
                // An entry of neither type is still listed, but with an empty name.
                if( bookmark instanceof BookmarkEntryInterface)
                	bookmarkName = ( (BookmarkEntryInterface) bookmark).getName();
                else if(bookmark instanceof Bookmark)  
                	bookmarkName = ( (Bookmark) bookmark).getName();                
                
                listModel.addElement(new Item( bookmarkName, keyID));

                // The map is never cleared here, so entries from earlier writes stay reachable by
                // their keys.
                bookmarks.put(keyID, bookmark);
            }
        } 
        ///////////////////done getting info for populating select list box
        
		Form form = getFormObject();
        
	    form.setName(getName() + "_FORM");
	    // MethodInvocationServlet calls servletInvocationMethod on the class named here.
	    form.setAction("MethodInvocationServlet?CLASS_PARAMETER=com.ralnoro.servlet.tbeans.dataexplorer.selectors.BookmarkSelector");
	    form.setRequest(getRequest());
	    form.setResponse(getResponse());
	    form.setLocale(getLocale());	    
	    form.setTarget(getName() + "_RSIFrame");
	    
        form.writeHeader(out);
        
        // "-1" can never match a hex key, so submitting without a selection finds no bookmark and
        // does nothing.
        out.println("<input type=\"hidden\" "
                    + "name=\"" + getName() + "_selectedBookmark\" "
                    + " value=\"-1\"/>");
        
        out.println("<input type=\"hidden\" "
                   + "name=\"" + getName() + "_action\" "
                   + " value=\"\"/>");
        
        // The static servlet method has no instance, so it rebuilds the field names from this
        // value.
        out.println("<input type=\"hidden\" "
                  + "name=\"bookMarkName\""
                  + " value=\"" + getName()+ "\"/>");
        
        // From here on an associated viewer is required. The null check above guards only the list
        // filling.
        out.println("<input type=\"hidden\" "
                + "name=\"sas_viewer_name\""
                + " value=\"" + dataExplorerViewer.getName() + "\"/>");

        ///////////////////write the dialog
    	ListEditor listEditor = new ListEditor();
    	listEditor.setName( getName() + "_ListEditor");
    	listEditor.setModel( listModel);
    	listEditor.setRequest(getRequest());
    	listEditor.setResponse(getResponse());
        listEditor.setLocale(getLocale());
        // Update is removed further down, which leaves Save, Go To, Rename, Delete and Close.
        listEditor.removeComponent( "LISTEDITOR_DELETEALL_BUTTON");
        listEditor.removeComponent( "LISTEDITOR_ADD_BUTTON");

        // save button
        Button saveButton = new Button();
        saveButton.setRequest(getRequest());
        saveButton.setResponse(getResponse());
        saveButton.setLabel(RB.getStringResource(RB_KEY,
					 					 "save.txt",
					 					 getLocale()));
        saveButton.setWidthPercentage( 100);
        saveButton.setName(getName() + "_saveButton");
        saveButton.setOnClick(getName() + ".bookmarkSave()");
        // The updateButton() script, run on key up and on list click, switches Save and Rename on.
        // Without it they stay disabled.
        if( defaultBookmarkName.length() == 0)
        	saveButton.setEnabled( false);
        
        listEditor.setComponent("LISTEDITOR_SAVE_BUTTON",
					saveButton);

    	// goto button
        Button gotoButton = new Button();
        gotoButton.setRequest(getRequest());
        gotoButton.setResponse(getResponse());
        gotoButton.setLabel(RB.getStringResource(RB_KEY,
					 					 "goto.txt",
					 					 getLocale()));
        gotoButton.setWidthPercentage( 100);
        gotoButton.setOnClick(getName() + ".bookmarkGoTo('bookmarkEditor')");
        listEditor.setComponent("LISTEDITOR_GOTO_BUTTON",
        						gotoButton);

    	// rename button
        Button renameButton = new Button();
        renameButton .setRequest(getRequest());
        renameButton.setResponse(getResponse());
        renameButton.setLabel(RB.getStringResource(RB_KEY,
        											"rename.txt",
        											getLocale()));
        renameButton.setName(getName() + "_renameButton");
        renameButton.setOnClick(getName() + ".bookmarkRename()");
        renameButton.setEnabled( false);
        renameButton.setWidthPercentage( 100);
        listEditor.setComponent("LISTEDITOR_RENAME_BUTTON",
        						renameButton);

        
        listEditor.removeComponent( "LISTEDITOR_UPDATE_BUTTON");
        
        // need to trigger delete via javascript
        listEditor.setPreDeleteTrigger( getName() + ".bookmarkDelete()");
        
        // close button
        Button closeButton = new Button();
        closeButton.setRequest(getRequest());
        closeButton.setResponse(getResponse());
        closeButton.setLabel(RB.getStringResource(RB_KEY,
        											"close.txt",
        											getLocale()));
        closeButton.setOnClick("window.close()");
        closeButton.setWidthPercentage( 100);
        listEditor.setComponent("LISTEDITOR_CLOSE_BUTTON",
        								closeButton);
        // text entry
       TextEntry bookmarkTextEntry = new TextEntry();
       bookmarkTextEntry.setName(getName() + "_bookmarkText");
       bookmarkTextEntry.setId(getName() + "_bookmarkText");
       bookmarkTextEntry.setText(defaultBookmarkName);     
       bookmarkTextEntry.setOnKeyUp(getName() + ".updateButton()");  	
       bookmarkTextEntry.setStyleInfo((StyleInfo)dataExplorerViewer.getStyleMap().get(VisualDataExplorerStyleKeysInterface.VISUALDATAEXPLORER_BOOKMARK_TEXT_STYLE)); 
       
       listEditor.setComponent("LISTEDITOR_TEXTFIELD", bookmarkTextEntry);
       
       // listbox
       listEditor.setTemplateFileName("VisualDataExplorerBookmark.html");
       // The list comes from the ListEditor and is cast to ListBox.
       ListBox listBox = (ListBox) listEditor.getComponent("LISTEDITOR_LIST");
       listBox.setRequest(getRequest());
       listBox.setResponse(getResponse());
       listBox.setStyleInfo((StyleInfo)dataExplorerViewer.getStyleMap().get(VisualDataExplorerStyleKeysInterface.VISUALDATAEXPLORER_BOOKMARK_LIST_STYLE));
       // Shows 13 rows.
       listBox.setSize(13);
       // activate Save/Rename button
       listBox.setOnClick(getName() + ".updateButton()");       

       // write ListEditor component
       listEditor.write(out);
       // done writing the dialog
       
       form.writeFooter(out);
    	
       writeJavaScript(out);
       
       cleanUpResources();
	}
	
	
	/**
     * Write out the control's JavaScript.
     * 
     * @param out the PrintWriter.
     */
    protected void writeJavaScript(PrintWriter out) throws IOException
    {
        StringBuffer sb = new StringBuffer();

        sb.append("<script>\n");

        String varName = getName();
        
        // This defines a global script variable named after the component, and the onclick strings
        // such as "Bookmark.bookmarkSave()" call into it. The name must therefore be a valid
        // script identifier.
        sb.append(varName + " = new sas_VisualDataExplorerBookmark(");
        sb.append("'" + getName() + "',");
        sb.append("'" + getVisualDataExplorer().getName() + "',");
        
        // The context path makes this URL absolute, unlike the relative action of the form.
        String url = getRequest().getContextPath()
                     + "/MethodInvocationServlet?CLASS_PARAMETER=com.ralnoro.servlet.tbeans.dataexplorer.selectors.BookmarkSelector";
        sb.append("'" + url + "');\n");
        
		// The message is placed inside a double quoted literal, so its quotes must be escaped.
		sb.append(varName+".goToMsg=\"" + escapeSpecialCharacters(RB.getStringResource(RB_KEY,"gotoMessage.txt",
				getLocale()))  + "\"");

        sb.append("</script>\n");

        out.println(sb.toString());
    }
    
	/**
	 * Determine and escape problematic characters
	 *
	 * @param string the original String
	 * @return the cleaned string, or {@code null} if the source is null
	 */
	private String escapeSpecialCharacters(String string)
	{
		// Only double and single quotes are escaped. Backslashes, newlines and angle brackets pass
		// through unchanged. A null input gives null.
		String resultString = null;

		if (string != null)
		{
			final char[] escapableCharacters =
			{
				'\"', '\''
			};
			final String[] replacementStrings =
			{
				"\\\"", "\\\'"
			};

			resultString = Strings.replace(string, escapableCharacters, replacementStrings);
		}	

		return resultString;
	}

	/**
	 * Encode a value for use inside a double quoted JavaScript string literal.
	 *
	 * @param value the original String
	 * @return the encoded string
	 */
	private static String toScriptString(String value)
	{
		final char[] characters =
		{
			'\\', '\"', '\'', '<', '>', '\n', '\r', '\u2028', '\u2029'
		};
		final String[] replacements =
		{
			"\\\\", "\\\"", "\\\'", "\\u003C", "\\u003E", "\\n", "\\r", "\\u2028", "\\u2029"
		};
		return Strings.replace(value, characters, replacements);
	}

	/**
	 * Wrap an exception in an IOException that keeps it as the cause.
	 *
	 * @param ex the original exception
	 * @return the IOException
	 */
	private static IOException toIOException(Exception ex)
	{
		IOException ioe = new IOException(ex.getMessage());
		ioe.initCause(ex);
		return ioe;
	}
    
    /**
     * Associate the VisualDataExplorer with this 
     * BookmarkSelector control.
     * 
     * @param viewer the VisualDataExplorer.
     */
    public void setVisualDataExplorer(VisualDataExplorer viewer)
    {
        this.vde = viewer;
    }
    
    /**
     * Get the VisualDataExplorer associated with this 
     * BookmarkSelector control.
     * 
     * @return the VisualDataExplorer.
     */
    public VisualDataExplorer getVisualDataExplorer()
    {
        return this.vde;
    }
    
    /**
     * The static method invoked by a servlet which handles the
     * submission of the bookmark form.
     * 
     * @param request the HttpServletRequest.
     * @param response the HttpServletResponse.
     */
    public static void servletInvocationMethod
        (
            HttpServletRequest request,
            HttpServletResponse response
        )
        throws
            IOException
    {
    	HttpSession session = request.getSession();
        PrintWriter out = response.getWriter();

        String dataExplorerViewerName = request.getParameter("sas_viewer_name");
        String bookmarkName = request.getParameter("bookMarkName");
        // For example, bookMarkName "Bookmark" gives the action parameter "Bookmark_action".
        String method = request.getParameter(bookmarkName+"_action");
        if (bookmarkName != null && dataExplorerViewerName != null)
        {
        	// The viewer is stored in the session under its own name.
        	VisualDataExplorer dataExplorerViewer = (VisualDataExplorer) session.getAttribute(dataExplorerViewerName);
        	if (dataExplorerViewer == null)
        		return;
               	
        	DataExplorerModelInterface model = dataExplorerViewer.getModel();
        	 
	        ////// Delete, Rename, Go to bookmarks
			String bookmarkPosition = request.getParameter(bookmarkName + "_selectedBookmark");

			// SAVE is handled separately below. Every other action needs a selected key.
			if( bookmarkPosition != null && bookmarkPosition.length() > 0 && method != null && !method.equalsIgnoreCase("SAVE") )
			{
				// find bookmark by its key
        		Map bookmarks = null;
        		// The selector must be stored in the session under the viewer name plus
        		// "_BOOKMARK". Without it, non-SAVE actions return with no output.
        		if(session.getAttribute(dataExplorerViewer.getName() + "_BOOKMARK") != null)
        			bookmarks = ((BookmarkSelector) session.getAttribute(dataExplorerViewer.getName() + "_BOOKMARK")).getBookmarks();
        		
        		if(bookmarks == null)
        			return;
        		
				// An unknown key, including the initial "-1", maps to null, and then nothing is
				// done.
				Object bookmark = bookmarks.get(bookmarkPosition);
				if( bookmark != null )
				{
            		if( method.equals("GOTO"))
            		{
            			// get the actual Bookmark if it's an identifier
            			try
            			{
            				if( bookmark instanceof BookmarkEntryInterface)
            				{
            					// An entry may be only an identifier, so the full Bookmark is read
            					// through the session of the business model. This requires the
            					// model's inner model to be a BusinessModel.
            					bookmark = Bookmark.read( ((BusinessModel) model.getModel()).getSession(), (BookmarkEntryInterface) bookmark);
            				}
            				
            				// set the model according to the selected bookmark
            				model.setModel( ( (Bookmark) bookmark).getModel() );
            				             				
            			}catch(Exception ex)
            			{
            			}
            			
            			// This also runs when reading the bookmark failed, because the exception
            			// is swallowed. The opener is then refreshed with the unchanged model.
            			dataExplorerViewer.setModel(model);            			
            			
            			DataViewer dataViewer = (DataViewer) dataExplorerViewer.getComponent("VISUALDATAEXPLORER_DATAVIEWER");
            			dataViewer.reinitialize();
            			dataViewer.setModel(model);
            			
            			//update with JavaScript			
        		        StringBuffer sb = new StringBuffer();
        		        sb.append("<script>\n");
        		        // The script runs in the iframe, so parent is the dialog window and
        		        // parent.opener is the page that opened it. The opener goes to the
        		        // controller URL when one exists and is reloaded otherwise. The dialog
        		        // then closes.
        		        if( dataExplorerViewer.getActionProvider() != null && dataExplorerViewer.getActionProvider().getControllerURL() != null )
        		        {
        		        	sb.append("parent.opener.location = \"" + dataExplorerViewer.getActionProvider().getControllerURL() + "\"\n;");
        		        }else
        		        	sb.append("parent.opener.location.reload()\n;");
        		        sb.append("parent.window.close();");
        		        sb.append("</script>\n");
        		        out.println(sb.toString());
            			
	               		
            		}else if( method.equals("DELETE"))
            		{
            			// Failures are passed on as an IOException, and no script is sent back for DELETE or RENAME.
            			try
            			{
            				// get the actual Bookmark if it's an identifier
            				if( bookmark instanceof BookmarkEntryInterface)
            				{
            					bookmark = Bookmark.read( ((BusinessModel) model.getModel()).getSession(), (BookmarkEntryInterface) bookmark);
            				}
            				((Bookmark) bookmark).delete();
            			}catch(Exception ex){ throw toIOException(ex); }
            	        
            		}else if( method.equals("RENAME"))
            		{
            			try
            			{
            				String newName = request.getParameter(bookmarkName + "_bookmarkText");
                			// get the actual Bookmark if it's an identifier
            				if( bookmark instanceof BookmarkEntryInterface)
            				{
            					bookmark = Bookmark.read( ((BusinessModel) model.getModel()).getSession(), (BookmarkEntryInterface) bookmark);
            				}
            				// A missing text field leaves the name unchanged.
            				if(newName != null )
            					((Bookmark) bookmark).renameTo( newName);
            				
            			}catch(Exception ex){ throw toIOException(ex); }
            	        
            		}
		        }       		
        	}///////////////// done with Delete, Rename, Go to bookmarks
            
	        /////// Save bookmarks
			if( method.equals("SAVE"))
			{
				String bookmarkNameTx = bookmarkName + "_bookmarkText";
				bookmarkNameTx = request.getParameter(bookmarkNameTx);
				// The name comes from the text field and is null if that field was not posted.
				Bookmark newBookmark = model.createBookmark(bookmarkNameTx);
    			//update with JavaScript			
		        out.println("<script>");
		        // bookmarkName comes from the request and is placed in a script string, so it is
		        // encoded. The hex key contains only 0-9 and a-f and needs no encoding.
		        out.println("parent[\"" + toScriptString(bookmarkName) + "\"]._update(\"" + Integer.toHexString(newBookmark.hashCode()) +"\"); \n");
		        out.println("</script>");
		        
		        /// update the bookmark Session object if any
				Map bookmarks = null;
				if(session.getAttribute(dataExplorerViewer.getName() + "_BOOKMARK") != null)
					bookmarks = ((BookmarkSelector) session.getAttribute(dataExplorerViewer.getName() + "_BOOKMARK")).getBookmarks();
				
				if(bookmarks != null)
				{
					// The stored map gets the same key that _update received, so a later GOTO,
					// DELETE or RENAME finds the new bookmark.
					bookmarks.put(Integer.toHexString(newBookmark.hashCode()), newBookmark);
				}
				
			}/////done with Save bookmarks 	
	        
        }
    }
    
     /**
     * Associate a form with this component. This method will be used
     * by any Form objects which wish to associate themselves with this
     * component to ensure the Form is made available when this Form's
     * HTML is written.
     *  
     * @param formObject the Form.
     */
    public void setFormObject(Form formObject)
    {
        this.formObject = formObject;
    }
    
    /**
     * Get the formObject associated with this component.
     * 
     * @return the formObject.
     */
    public Form getFormObject()
    {
        // ensure a formObject exists
        if (formObject == null)
            formObject = getDefaultFormObject();
        
        return formObject;
    }
    
    /**
     * Create and return a default Form object.
     * 
     * @return the default Form object.
     */
    public Form getDefaultFormObject()
    {
        return BaseUtil.getDefaultFormObject(this,
                                             getRequest(),
                                             getResponse());
    }

    /**
     * Get the HashMap of additional parameters
     * 
     * @return the additionalParameters.
     */
    public HashMap getAdditionalParameters()
    {
        return additionalParameters;
    }
    
    /**
     * Set the HashMap of additional parameters
     * 
     * @param additionalParameters1 the additionalParameters to set.
     */
    public void setAdditionalParameters(HashMap additionalParameters1)
    {
        additionalParameters = additionalParameters1;
    }

    /**
     * Add a parameter to the HashMap of additional parameters. Instantiates
     * the additionalParameters object if required.
     * 
     * @param name the parameter name.
     * @param value the parameter value.
     */
    public void setAdditionalParameter(String name, String value)
    {
        // ensure the additional parameters hashmap exists
        if (additionalParameters == null)
            additionalParameters = new HashMap();
        
        additionalParameters.put(name,value);
    }

    /**
     * This method is used by the Form class to indicate to this object
     * that it is included in a Form. This method should be used to
     * determine non-editable behaviour.
     * 
     * @param formEnabled indicates that controlling form is enabled.
     */
    public void setFormEnabled(boolean formEnabled)
    {
        this.formEnabled = formEnabled;
    }
    
    /**
     * Determine the enabled status of the Form in which this object is
     * contained.
     * @return the formEnabled.
     *  
     */
    
    public boolean isFormEnabled()
    {
        return formEnabled;
    }
    
	private String getDefaultBookmarkName( java.util.List bookmarkEntries)
	{
		// The name numbers one past the current count, so 3 entries give "Bookmark4". A null list
		// gives "Bookmark1".
		int count = 1;
		if( bookmarkEntries != null)
			count = bookmarkEntries.size()+1;
		
		return "Bookmark" + count;
	}
       
	static
	{
		// This registers the script file that writeIncludes emits in write.
		JavaScriptIncludeHandler.addMapping(BookmarkSelector.class, "sas_VisualDataExplorerBookmark.js");
	}
}
