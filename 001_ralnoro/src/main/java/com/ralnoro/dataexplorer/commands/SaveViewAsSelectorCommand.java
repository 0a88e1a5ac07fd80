/*
 * Saves the explorer's current view as a named bookmark, either into an existing data exploration
 * or into a new one created on the spot. The form values it uses arrive through the setters. show
 * binds the selector to the model and clears eventInfo before the base class displays it. commit
 * validates the names, creates the exploration when needed, saves the bookmark and moves the
 * default flag, records the outcome in the inherited eventInfo, and calls the base commit only on
 * success. getCommandStatus enables the command only when the explorer has a data model,
 * bookmarking is on and the data viewer's model is valid.
 */
package com.ralnoro.dataexplorer.commands;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.CommandStatusInterface;
import com.ralnoro.actionprovider.CommandSupportedInterface;
import com.ralnoro.commands.dataselectors.BaseSelectorCommand;
import com.ralnoro.dataexplorer.Util;
import com.ralnoro.dataexplorer.views.BookmarkInterface;
import com.ralnoro.dataexplorer.views.DataExplorationInterface;
import com.ralnoro.dataexplorer.views.model.Bookmark;
import com.ralnoro.dataexplorer.views.model.DataExploration;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.report.repository.Entry;
import com.ralnoro.services.ServiceException;
import com.ralnoro.servlet.tbeans.TransformationInterface;
import com.ralnoro.servlet.tbeans.dataexplorer.html.DataViewer;
import com.ralnoro.servlet.tbeans.dataexplorer.html.VisualDataExplorer;
import com.ralnoro.servlet.tbeans.dataexplorer.html.VisualDataExplorerBookmarkingInterface;
import com.ralnoro.text.Message;
import com.ralnoro.util.Strings;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SaveViewAsSelectorCommand extends BaseSelectorCommand implements CommandSupportedInterface, CommandStatusInterface {

    public final static String RB_KEY = "SaveViewAsSelectorCommand.";
    /**
     * Key under which commit stores the user-facing failure text in eventInfo.
     */
    public static final String ERROR_MESSAGE = "errorMessage";
    private String nameValue;
    private String descriptionValue;
    /**
     * Only the exact string "on" marks the new bookmark as the default view.
     */
    private String defaultViewValue;
    /**
     * Id of an existing exploration to hold the bookmark; ignored when the type value is "new".
     */
    private String dataExplorationValue;
    /**
     * The value "new" makes commit create a fresh exploration instead of using
     * dataExplorationValue.
     */
    private String dataExplorationTypeValue;
    private String dataExplorationNameValue;

    public SaveViewAsSelectorCommand() {
    }

    public SaveViewAsSelectorCommand(String id) {
        super(id);
    }

    public SaveViewAsSelectorCommand(String id, String actionClass) {
        this(id);
        this.actionClass = actionClass;
    }


    protected void show(Object context) {
        try {
            // A ClassCastException here is only printed; show still clears eventInfo and continues
            // to the base class.
            getSelector().setSelectorModel(getModel());
        } catch (java.lang.ClassCastException e) {
            e.printStackTrace();
        }
        // Clears any error from an earlier commit so it is not shown again with the new selector.
        eventInfo.clear();

        super.show(context);
    }


    protected void commit(Object context) throws IOException {
        eventInfo.clear();

        String bookmarkName = getNameValue();
        boolean isSuccess = true;

        // A null or blank name (e.g. "   ", length 0 after trim), or a model without bookmarking,
        // skips all saving. isSuccess then stays true, so the event data is still published and
        // the base commit still runs.
        if (bookmarkName != null && bookmarkName.trim().length() != 0
                && getModel() instanceof VisualDataExplorerBookmarkingInterface) {
            final VisualDataExplorerBookmarkingInterface vde = (VisualDataExplorerBookmarkingInterface) getModel();

            boolean isDefault = false;
            if ("on".equals(getDefaultViewValue())) {
                isDefault = true;
            }
            String explorationID = getDataExplorationValue();
            try {
                // Clearing the id routes the work to the branch that creates a new exploration.
                if ("new".equals(getDataExplorationTypeValue())) {
                    explorationID = null;
                }

                BookmarkInterface bookmark = null;
                String message = null;

                try {
                    // validateName signals a bad name with IllegalArgumentException. Its message
                    // is folded into a localized text that names the kind of item and the rejected
                    // name.
                    Entry.validateName(bookmarkName);
                } catch (IllegalArgumentException e) {
                    isSuccess = false;
                    message = Message.format(
                            RB.getStringResource("illegalName.fmt.txt", getLocale()),
                            RB.getStringResource("bookmark.txt", getLocale()),
                            bookmarkName, e.getMessage());
                }

                if (isSuccess) {

                    if (explorationID == null) {

                        String explorationName = getDataExplorationNameValue();
                        // A blank exploration name falls back to the bookmark name, e.g. bookmark
                        // "Q1 sales" with no exploration name creates an exploration called "Q1
                        // sales".
                        if (explorationName == null || explorationName.trim().length() == 0) {
                            explorationName = bookmarkName;
                        }
                        try {
                            Entry.validateName(explorationName);
                        } catch (IllegalArgumentException e) {
                            isSuccess = false;
                            message = Message.format(
                                    RB.getStringResource("illegalName.fmt.txt", getLocale()),
                                    RB.getStringResource("dataExploration.txt", getLocale()),
                                    explorationName, e.getMessage());
                        }

                        if (isSuccess) {

                            // strip a trailing "(...)" suffix from the personal folder path
                            String path = vde.getPersonalFolder();
                            // Example: "/Users/a/My Folder(x)" becomes "/Users/a/My Folder". A "("
                            // before the last "/", as in "/a(b)/c", is left alone.
                            if (path.lastIndexOf("(") > path.lastIndexOf("/")) {
                                path = path.substring(0, path.lastIndexOf("("));
                            }
                            // An exploration already at that path stops the save with an "exists"
                            // message, and nothing is written.
                            if (vde.getDataExplorationForPath(path + "/" + explorationName) != null) {
                                message = Message.format(RB.getStringResource("dataExplorationExists.fmt.txt", getLocale()), explorationName);
                                isSuccess = false;
                            } else {

                                DataExplorationInterface dataExploration = new DataExploration();
                                dataExploration.setName(explorationName);

                                dataExploration.setInformationMapId(Util.getMapID(vde));
                                dataExploration.setInformationMapName(Util.getMapName(vde));

                                // The exploration is saved first because the bookmark is linked
                                // through dataExploration.getId(), read after this save. A later
                                // bookmark failure does not remove the exploration here.
                                isSuccess = vde.saveDataExploration(dataExploration, false, false);

                                if (isSuccess) {
                                    // Carriage returns are removed from the description before it
                                    // goes into the bookmark.
                                    String bmardesc = Strings.replace(getDescriptionValue(), 0, -1, "\r", "");
                                    bookmark = new Bookmark(bookmarkName, bmardesc);
                                    bookmark.setDefault(isDefault);
                                    bookmark.setDataExplorationID(dataExploration.getId());
                                    isSuccess = vde.saveBookmark(bookmark, true);
                                    if (!isSuccess) {
                                        message = Message.format(RB.getStringResource("errorBookmark.fmt.txt", getLocale()),
                                                RB.getStringResource("saving.txt", getLocale()), bookmark.getName());
                                    }
                                } else {
                                    message = Message.format(RB.getStringResource("errorDataExploration.fmt.txt", getLocale()),
                                            RB.getStringResource("saving.txt", getLocale()), dataExploration.getName());
                                }


                            }

                        }

                    } else {
                        // A new default view takes the default flag from the exploration's other views.
                        List<BookmarkInterface> oldDefaults = new ArrayList<BookmarkInterface>();
                        // Current defaults are collected before the save but cleared only after it
                        // succeeds, so a failed save leaves the exploration's existing defaults as
                        // they were.
                        if (isDefault) {
                            // getBookmarks is cast to a typed collection; its elements must
                            // implement BookmarkInterface.
                            for (BookmarkInterface other : (Collection<BookmarkInterface>) vde.getDataExploration(explorationID).getBookmarks()) {
                                if (other.isDefault()) {
                                    oldDefaults.add(other);
                                }
                            }
                        }
                        String bmardesc = Strings.replace(getDescriptionValue(), 0, -1, "\r", "");
                        bookmark = new Bookmark(bookmarkName, bmardesc);
                        bookmark.setDefault(isDefault);
                        bookmark.setDataExplorationID(explorationID);
                        isSuccess = vde.saveBookmark(bookmark, true);
                        if (!isSuccess) {
                            message = Message.format(RB.getStringResource("errorBookmark.fmt.txt", getLocale()),
                                    RB.getStringResource("saving.txt", getLocale()), bookmark.getName());
                        } else {
                            // Each former default is saved with the second argument false, whereas
                            // the new bookmark was saved with true.
                            for (BookmarkInterface other : oldDefaults) {
                                other.setDefault(false);
                                vde.saveBookmark(other, false);
                            }
                        }
                    }
                }
                // The new bookmark becomes active only on success. On failure the message built by
                // whichever check failed goes into eventInfo.
                if (isSuccess) {
                    vde.setActiveBookmark(bookmark);
                } else {
                    eventInfo.put(ERROR_MESSAGE, message);
                }

            } catch (RemoteException e) {
                // Remote, metadata and service exceptions are handled alike: the save counts as
                // failed, and the exception text is wrapped in one localized message.
                isSuccess = false;
                e.printStackTrace();
                eventInfo.put(ERROR_MESSAGE, Message.format(RB.getStringResource("errorSavingException.fmt.txt", getLocale()),
                        e.getMessage()));
            } catch (MdException e) {
                isSuccess = false;
                e.printStackTrace();
                eventInfo.put(ERROR_MESSAGE, Message.format(RB.getStringResource("errorSavingException.fmt.txt", getLocale()),
                        e.getMessage()));
            } catch (ServiceException e) {
                isSuccess = false;
                e.printStackTrace();
                eventInfo.put(ERROR_MESSAGE, Message.format(RB.getStringResource("errorSavingException.fmt.txt", getLocale()),
                        e.getMessage()));
            }

        }

        // Runs for every outcome, including a skipped save, so listeners always get the model as
        // source plus the request and response, along with any error message.
        eventSource = this.model;
        contentsChanged = true;
        eventInfo.put("request", getAttribute("request"));
        eventInfo.put("response", getAttribute("response"));

        // On failure the base commit is skipped and the error reaches listeners only through
        // eventInfo.
        if (isSuccess) {
            super.commit(context);
        }

    }

    /**
     * Returns true for any filter.
     */
    public boolean isSupported(ActionSupportFilter filter) {
        boolean supported = true;
        filter.getAttribute("model");
        return supported;
    }

    /**
     * Returns 0 when the command can run and 16 in every other case.
     */
    public int getCommandStatus(ActionSupportFilter filter) {
        int commandStatus = 0;

        // The explorer comes from the filter attribute. Any implementation that is not a
        // VisualDataExplorer gets 16.
        VisualDataExplorerBookmarkingInterface visualDataExplorer = (VisualDataExplorerBookmarkingInterface) filter.getAttribute("visualDataExplorerBookmarkingInterface");
        if (visualDataExplorer != null && visualDataExplorer instanceof VisualDataExplorer) {
            VisualDataExplorer vde = (VisualDataExplorer) visualDataExplorer;
            if (vde.getDataModel() == null || !vde.isBookmarkingEnabled()) {
                commandStatus = 16;
            } else {
                TransformationInterface dv = vde.getComponent("VISUALDATAEXPLORER_DATAVIEWER");
                Object baseTransInt = null;
                // The component must be a DataViewer and report a valid model; a missing component
                // also yields 16.
                if (dv instanceof DataViewer && ((DataViewer) dv).isModelValid()) {
                    commandStatus = 0;
                } else {
                    commandStatus = 16;
                }
            }
        } else {
            commandStatus = 16;
        }
        return commandStatus;

    }


    public String getNameValue() {
        return nameValue;
    }

    public void setNameValue(String nameValue) {
        this.nameValue = nameValue;
    }

    public String getDefaultViewValue() {
        return defaultViewValue;
    }

    public void setDefaultViewValue(String defaultViewValue) {
        this.defaultViewValue = defaultViewValue;
    }

    public String getDescriptionValue() {
        return descriptionValue;
    }

    public void setDescriptionValue(String descriptionValue) {
        this.descriptionValue = descriptionValue;
    }

    public String getDataExplorationValue() {
        return dataExplorationValue;
    }

    public void setDataExplorationValue(String dataExplorationValue) {
        this.dataExplorationValue = dataExplorationValue;
    }

    public String getDataExplorationTypeValue() {
        return dataExplorationTypeValue;
    }

    public void setDataExplorationTypeValue(String dataExplorationTypeValue) {
        this.dataExplorationTypeValue = dataExplorationTypeValue;
    }

    public String getDataExplorationNameValue() {
        return dataExplorationNameValue;
    }

    public void setDataExplorationNameValue(String dataExplorationNameValue) {
        this.dataExplorationNameValue = dataExplorationNameValue;
    }
}
