/*
 * Re-saves the explorer's currently active bookmark in place. execute resets the change flag and
 * eventInfo, then saves the active bookmark if there is one. Only a failed save, whether a false
 * return or one of three caught exceptions, sets contentsChanged and fills eventInfo with an error
 * message plus the request and response. So getEventInfo returns data only after a failure.
 * getCommandStatus returns 8 when there is no explorer, no active bookmark or bookmarking is
 * disabled, and 0 otherwise.
 */
package com.ralnoro.dataexplorer.commands;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.CommandStatusInterface;
import com.ralnoro.actionprovider.CommandSupportedInterface;
import com.ralnoro.commands.BaseCommand;
import com.ralnoro.commands.ContentsChangedInterface;
import com.ralnoro.dataexplorer.views.BookmarkInterface;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.servlet.tbeans.dataexplorer.html.VisualDataExplorerBookmarkingInterface;
import com.ralnoro.text.Message;

import java.rmi.RemoteException;
import java.util.HashMap;

/*
 *
 * The <code>SaveViewCommand</code> is used to save the active Data Exploration
 * View.
 */

public class SaveViewCommand extends BaseCommand implements ContentsChangedInterface, CommandSupportedInterface,
        CommandStatusInterface {

    public final static String RB_KEY = "SaveViewCommand.";
    private String actionClass;
    private VisualDataExplorerBookmarkingInterface visualDataExplorerBookmarkingInterface;
    private boolean contentsChanged;
    /**
     * Allocated at declaration, so every constructor leaves the command with a usable map.
     */
    private HashMap eventInfo = new HashMap(2);
    private Object eventSource;

    public SaveViewCommand() {
    }

    public SaveViewCommand(String id) {
        super(id);
    }

    public SaveViewCommand(String id, String actionClass) {
        this(id);
        this.actionClass = actionClass;
    }

    public void execute(Object context) {
        // Resetting first keeps a failure from an earlier run from being reported again after a
        // successful save.
        contentsChanged = false;
        eventInfo.clear();
        if (getVisualDataExplorerBookmarkingInterface() != null) {

            // Reads the field directly after the null check made through its getter.
            final BookmarkInterface bookmark = visualDataExplorerBookmarkingInterface.getActiveBookmark();
            if (bookmark != null) {
                // Starts false so that a caught exception counts as a failed save.
                boolean isSuccess = false;
                try {
                    isSuccess = visualDataExplorerBookmarkingInterface.saveBookmark(bookmark, true);
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (ServiceException e) {
                    e.printStackTrace();
                } catch (MdException e) {
                    e.printStackTrace();
                }
                if (!isSuccess) {
                    contentsChanged = true;
                    // The key "error_Message" differs from SaveViewAsSelectorCommand.ERROR_MESSAGE
                    // ("errorMessage"), so code reading one key will not find the other.
                    eventInfo.put("error_Message", Message.format(RB.getStringResource("errorBookmark.fmt.txt",
                            getLocale()), RB.getStringResource("saving.txt",
                            getLocale()), bookmark.getName()));
                    // The event source is the bookmarking explorer itself.
                    eventSource = getVisualDataExplorerBookmarkingInterface();
                    eventInfo.put("request", getAttribute("request"));
                    eventInfo.put("response", getAttribute("response"));

                }
            }
        }
    }

    public boolean isContentsChanged() {
        return contentsChanged;
    }

    public HashMap getEventInfo() {
        return contentsChanged ? eventInfo : null;
    }

    public Object getEventSource() {
        return this.eventSource;
    }

    public void setEventSource(Object eventSource) {
        this.eventSource = eventSource;
    }

    /**
     * Returns true for any filter.
     */
    public boolean isSupported(ActionSupportFilter filter) {
        boolean supported = true;
        return supported;
    }

    public int getCommandStatus(ActionSupportFilter filter) {
        int commandStatus = 0;
        VisualDataExplorerBookmarkingInterface visualDataExplorer = (VisualDataExplorerBookmarkingInterface) filter.getAttribute("visualDataExplorerBookmarkingInterface");

        // The null test comes first, so the other two calls are made only on a present explorer.
        if (visualDataExplorer == null || visualDataExplorer.getActiveBookmark() == null || !visualDataExplorer.isBookmarkingEnabled()) {
            commandStatus = 8;
        }

        return commandStatus;

    }

    public VisualDataExplorerBookmarkingInterface getVisualDataExplorerBookmarkingInterface() {
        return visualDataExplorerBookmarkingInterface;
    }

    public void setVisualDataExplorerBookmarkingInterface(VisualDataExplorerBookmarkingInterface visualDataExplorerBookmarkingInterface) {
        this.visualDataExplorerBookmarkingInterface = visualDataExplorerBookmarkingInterface;
    }

}
