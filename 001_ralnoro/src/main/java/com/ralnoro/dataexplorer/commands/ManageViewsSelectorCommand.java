/*
 * Manages a tree of data explorations and the bookmarks inside them. Each request names a node by
 * id and type plus an action, and process looks that node up on the bookmarking model and then
 * selects, deletes, copies or moves it, reporting results and errors through eventInfo. Form
 * values edited for the node shown before are written back by saveValues, both when another node
 * is selected and on commit. The anyChangesMade flag is reset in show, carried through process and
 * commit, and decides whether contentsChanged is raised.
 */
package com.ralnoro.dataexplorer.commands;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.CommandStatusInterface;
import com.ralnoro.commands.dataselectors.BaseSelectorCommand;
import com.ralnoro.dataexplorer.views.BookmarkInterface;
import com.ralnoro.dataexplorer.views.DataExplorationInterface;
import com.ralnoro.dataselectors.DataSelectorInterface;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.report.repository.Entry;
import com.ralnoro.services.ServiceException;
import com.ralnoro.servlet.tbeans.dataexplorer.html.VisualDataExplorerBookmarkingInterface;
import com.ralnoro.text.Message;
import com.ralnoro.util.Strings;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Request parameters arrive through the bean setters below; actionClass, eventInfo,
 * contentsChanged and eventSource are inherited fields, not declared here.
 */
public class ManageViewsSelectorCommand extends BaseSelectorCommand implements CommandStatusInterface {

	public static final String					RB_KEY							= "ManageViewsSelectorCommand.";

	/**
	 * eventInfo key for the node found by a select; process first stores an empty string under it,
	 * so the key exists even when the lookup finds nothing or throws.
	 */
	public static final String					SELECTED_OBJECT					= "selectedObject";

	/**
	 * eventInfo key for the bookmark or exploration whose edits saveValues wrote back while a
	 * select moved to another node.
	 */
	public static final String					SAVED_OBJECT					= "savedObject";

	public static final String					SELECT							= "select";

	public static final String					DELETE							= "delete";

	/**
	 * Serves both as an action value and as the eventInfo key for the copied bookmark, and for the
	 * moved bookmark after a move.
	 */
	public static final String					COPY_BOOKMARK					= "copyBookmark";

	/**
	 * Serves both as an action value and as the eventInfo key for the moved bookmark's id, which
	 * is taken before the move.
	 */
	public static final String					MOVE_BOOKMARK					= "moveBookmark";

	/**
	 * Value of dataExplorationTypeValue for a copy or move that creates a new exploration;
	 * OPEN_DATAEXPLORATION targets the existing one named by dataExplorationValue.
	 */
	public static final String					NEW_DATAEXPLORATION				= "new";

	public static final String					OPEN_DATAEXPLORATION			= "open";

	public static final String					NEW_DATAEXPLORATION_CREATED		= "newDataExplorationCreated";

	public static final String					DELETED_OBJECT					= "deletedObject";

	/**
	 * In process this key holds a single formatted String; in saveValues it holds a List of
	 * messages. commit skips super.commit while it is present.
	 */
	public static final String					ERROR_MESSAGE					= "errorMessage";

	// fields to remember actions
	private String								nodeId;

	/**
	 * A prefix of DataExplorationBookmark means a bookmark, and the rest of the string names its
	 * exploration; otherwise a prefix of DataExploration means an exploration whose id is nodeId.
	 */
	private String								nodeType;

	// fields to remember contents
	private String								currentNodeId;

	/**
	 * Id and type of the node whose values the form currently shows; a select saves them before it
	 * switches to nodeId and nodeType.
	 */
	private String								currentNodeType;

	private String								action;

	private String								dataExplorationValue;

	/**
	 * Either NEW_DATAEXPLORATION or OPEN_DATAEXPLORATION; any other value leaves copy and move
	 * with no result and so with the generic error.
	 */
	private String								dataExplorationTypeValue;

	/**
	 * A null or blank value makes copy and move fall back to the bookmark's own name.
	 */
	private String								newDataExplorationNameValue;

	private String								bookmarkNameValue;

	private String								bookmarkDescriptionValue;

	/**
	 * Only the exact string "1" makes the bookmark the default; any other value, null included,
	 * clears its default flag.
	 */
	private String								bookmarkDefaultViewValue;

	private String								dataExplorationNameValue;

	private String								dataExplorationDescriptionValue;

	private String								dataExplorationKeywordValue;

	/**
	 * Id of the bookmark that should become the exploration's default; saveValues trims it, so it
	 * must be non-null when an exploration is saved.
	 */
	private String								dataExplorationDefaultViewValue;

	/**
	 * Set when a select saved values or when a delete, copy or move ran; commit turns it into
	 * contentsChanged.
	 */
	private boolean								anyChangesMade;

	/**
	 * Lives only between the backup step and the end of the same select in process, which
	 * publishes it and then clears it.
	 */
	private Object								savedObject;

	/**
	 * Creates a new command.
	 */
	public ManageViewsSelectorCommand() {
	}

	public ManageViewsSelectorCommand(String id) {
		super(id);
	}

	public ManageViewsSelectorCommand(String id, String actionClass) {
		this(id);
		this.actionClass = actionClass;
	}

	/**
	 * Resets anyChangesMade and gives the selector the current model before the base show runs
	 * with an empty eventInfo; a ClassCastException there is printed and show goes on.
	 */
	protected void show(Object args) {

		try {
			DataSelectorInterface selector = getSelector();

			anyChangesMade = false;
			selector.setSelectorModel(getModel());
		} catch (ClassCastException e) {
			e.printStackTrace();
		}

		eventInfo.clear();
		super.show(args);
	}

	/**
	 * Runs the action named by the request against the node named by nodeId and nodeType and
	 * records its outcome in eventInfo; the request, response and event source are attached even
	 * when no action ran.
	 */
	protected void process(Object args) {
		// clear the event info
		eventInfo.clear();
		super.process(args);

		String nodeId = getNodeId();
		String action = getAction();
		String nodeType = getNodeType();
		// All three request values and a model are required; if any is missing, only the trailing
		// event fields are set.
		if ((action != null) && (nodeId != null) && (nodeType != null) && (getModel() != null)) {
			try {
				VisualDataExplorerBookmarkingInterface model = (VisualDataExplorerBookmarkingInterface) getModel();
				DataExplorationInterface dei = null;
				BookmarkInterface bi = null;
				boolean bookmarkFlag = false;

				if (SELECT.equals(action)) {
					eventInfo.put(SELECTED_OBJECT, "");
					String currentNodeId = getCurrentNodeId();
					String currentNodeType = getCurrentNodeType();
					// backup current values
					if ((currentNodeId != null) && (currentNodeId.trim().length() > 0) && (currentNodeType != null) && (currentNodeType.trim().length() > 0)) {
						savedObject = saveValues(currentNodeId, currentNodeType);
					}
				}

				// Try getting the data exploration or bookmark by the
				// nodeType
				if (nodeType.startsWith("DataExplorationBookmark")) {
					// Selected node is a Bookmark
					bookmarkFlag = true;
					// The text after the prefix is trimmed and passed as the exploration, e.g.
					// "DataExplorationBookmark Sales" gives "Sales".
					bi = model.getBookmark(nodeType.substring("DataExplorationBookmark".length()).trim(), nodeId);
				} else if (nodeType.startsWith("DataExploration")) {
					// Selected node is a Data Exploration
					bookmarkFlag = false;
					dei = model.getDataExploration(nodeId);
				}

				if (SELECT.equals(action)) {
					if (dei != null) {
						// An exploration found wins; otherwise the bookmark is stored, which may
						// be null when neither prefix matched.
						eventInfo.put(SELECTED_OBJECT, dei);
					} else {
						eventInfo.put(SELECTED_OBJECT, bi);
					}
					// The saved node is reported only once, after the new selection has been put
					// into eventInfo.
					if (savedObject != null) {
						eventInfo.put(SAVED_OBJECT, savedObject);
						anyChangesMade = true;
						savedObject = null;
					}
				} else if (DELETE.equals(action)) {
					if (bookmarkFlag) {
						if (!model.deleteBookmark(bi)) {
							eventInfo.put(ERROR_MESSAGE, Message.format(RB.getStringResource("errorBookmark.fmt.txt", getLocale()), RB.getStringResource("deleting.txt", getLocale()), bi.getName()));
						} else {
							eventInfo.put(DELETED_OBJECT, bi);
						}
						if ((model.getActiveBookmark() != null) && (model.getActiveBookmark().getId().equals(bi.getId()))) {
							model.setActiveBookmark(null);
						}
					} else {
						if (!model.deleteDataExploration(dei)) {
							eventInfo.put(ERROR_MESSAGE, Message.format(RB.getStringResource("errorDataExploration.fmt.txt", getLocale()), RB.getStringResource("deleting.txt", getLocale()), dei.getName()));
						} else {
							eventInfo.put(DELETED_OBJECT, dei);
						}
						if ((model.getActiveDataExploration() != null) && (model.getActiveDataExploration().getId().equals(dei.getId()))) {
							model.setActiveDataExploration(null);
						}
					}
					anyChangesMade = true;
				} else if (COPY_BOOKMARK.equals(action)) {
					String dataExplorationTypeValue = getDataExplorationTypeValue();
					BookmarkInterface copied = null;
					boolean nameOk = true;
					String errorText = null;

					if (NEW_DATAEXPLORATION.equals(dataExplorationTypeValue)) {
						String newDataExplorationNameValue = getNewDataExplorationNameValue();
						// A blank name is replaced by the bookmark's name before validation, so
						// the new exploration is named after the bookmark.
						if ((newDataExplorationNameValue == null) || (newDataExplorationNameValue.trim().length() == 0)) {
							newDataExplorationNameValue = bi.getName();
						}
						try {
							// validateName reports a bad name by throwing
							// IllegalArgumentException; its message goes into the localized error
							// text.
							Entry.validateName(newDataExplorationNameValue);
						} catch (IllegalArgumentException e) {
							nameOk = false;
							errorText = Message.format(RB.getStringResource("illegalName.fmt.txt", getLocale()), RB.getStringResource("dataExploration.txt", getLocale()), newDataExplorationNameValue, e.getMessage());
						}
						if (nameOk) {
							String location = (model.getDataExploration(bi.getDataExplorationID())).getLocation();
							// A trailing parenthesised part after the last slash is dropped, so
							// "/a/b(x)" becomes "/a/b" and the duplicate check then looks up
							// "/a/b/NewName".
							if (location.lastIndexOf("(") > location.lastIndexOf("/")) {
								location = location.substring(0, location.lastIndexOf("("));
							}
							if (model.getDataExplorationForPath(location + "/" + newDataExplorationNameValue) == null) {
								// A null target exploration with a name asks the model to create
								// the new exploration; the exploration created is then published.
								copied = model.copyBookmark(bi, null, newDataExplorationNameValue);
								if (copied != null) {
									eventInfo.put(NEW_DATAEXPLORATION_CREATED, model.getDataExploration(copied.getDataExplorationID()));
								}
							} else {
								nameOk = false;
								errorText = Message.format(RB.getStringResource("dataExplorationExists.fmt.txt", getLocale()), newDataExplorationNameValue);
							}
						}
					} else if (OPEN_DATAEXPLORATION.equals(dataExplorationTypeValue)) {
						copied = model.copyBookmark(bi, model.getDataExploration(getDataExplorationValue()), null);
					}
					// A name error takes precedence; otherwise a null result, including an unknown
					// type value, yields the generic copy error.
					if (errorText != null) {
						eventInfo.put(ERROR_MESSAGE, errorText);
					} else if (copied == null) {
						eventInfo.put(ERROR_MESSAGE, Message.format(RB.getStringResource("errorBookmark.fmt.txt", getLocale()), RB.getStringResource("copying.txt", getLocale()), bi.getName()));
					} else {
						eventInfo.put(COPY_BOOKMARK, copied);
					}

					// Copy marks changes even when it failed, so commit still raises
					// contentsChanged.
					anyChangesMade = true;
				} else if (MOVE_BOOKMARK.equals(action)) {
					String dataExplorationTypeValue = getDataExplorationTypeValue();
					// The id is captured before moveBookmark runs, and that captured id is what
					// MOVE_BOOKMARK reports.
					String id = bi.getId();
					boolean wasActive = false;
					boolean nameOk = true;
					String errorText = null;

					// Records whether the bookmark being moved is active, so that it can be made
					// active again after the move.
					if ((model.getActiveBookmark() != null) && (model.getActiveBookmark().getId().equals(bi.getId()))) {
						wasActive = true;
					}

					BookmarkInterface moved = null;

					if (NEW_DATAEXPLORATION.equals(dataExplorationTypeValue)) {
						String newDataExplorationNameValue = getNewDataExplorationNameValue();
						if ((newDataExplorationNameValue == null) || (newDataExplorationNameValue.trim().length() == 0)) {
							newDataExplorationNameValue = bi.getName();
						}
						try {
							Entry.validateName(newDataExplorationNameValue);
						} catch (IllegalArgumentException e) {
							nameOk = false;
							errorText = Message.format(RB.getStringResource("illegalName.fmt.txt", getLocale()), RB.getStringResource("dataExploration.txt", getLocale()), newDataExplorationNameValue, e.getMessage());
						}
						if (nameOk) {
							String location = (model.getDataExploration(bi.getDataExplorationID())).getLocation();
							if (location.lastIndexOf("(") > location.lastIndexOf("/")) {
								location = location.substring(0, location.lastIndexOf("("));
							}
							if (model.getDataExplorationForPath(location + "/" + newDataExplorationNameValue) == null) {
								moved = model.moveBookmark(bi, null, newDataExplorationNameValue);
								if (moved != null) {
									// The exploration is looked up from bi's exploration id as
									// read after moveBookmark has run.
									eventInfo.put(NEW_DATAEXPLORATION_CREATED, model.getDataExploration(bi.getDataExplorationID()));
								}
							} else {
								nameOk = false;
								errorText = Message.format(RB.getStringResource("dataExplorationExists.fmt.txt", getLocale()), newDataExplorationNameValue);
							}
						}
					} else if (OPEN_DATAEXPLORATION.equals(dataExplorationTypeValue)) {
						moved = model.moveBookmark(bi, model.getDataExploration(getDataExplorationValue()), null);
					}
					// The active bookmark is set again whenever there was no name error, whether
					// or not moved is null.
					if (nameOk && wasActive) {
						model.setActiveBookmark(bi);
					}
					if (errorText != null) {
						eventInfo.put(ERROR_MESSAGE, errorText);
					} else if (moved == null) {
						eventInfo.put(ERROR_MESSAGE, Message.format(RB.getStringResource("errorBookmark.fmt.txt", getLocale()), RB.getStringResource("moving.txt", getLocale()), bi.getName()));
					} else {
						// Unlike copy, a move marks changes only when it succeeded.
						eventInfo.put(COPY_BOOKMARK, bi);
						eventInfo.put(MOVE_BOOKMARK, id);
						anyChangesMade = true;
					}
				}
			} catch (java.rmi.RemoteException e) {
				e.printStackTrace();
				eventInfo.put(ERROR_MESSAGE, com.ralnoro.text.Message.format(RB.getStringResource("errorException.fmt.txt", getLocale()), e.getMessage()));
			} catch (ServiceException e) {
				e.printStackTrace();
				eventInfo.put(ERROR_MESSAGE, com.ralnoro.text.Message.format(RB.getStringResource("errorException.fmt.txt", getLocale()), e.getMessage()));
			} catch (MdException e) {
				e.printStackTrace();
				eventInfo.put(ERROR_MESSAGE, com.ralnoro.text.Message.format(RB.getStringResource("errorException.fmt.txt", getLocale()), e.getMessage()));
			}
		}

		// process always reports changed contents, whatever the action did.
		contentsChanged = true;
		eventSource = getSelector();
		eventInfo.put("request", getAttribute("request"));
		eventInfo.put("response", getAttribute("response"));
	}

	/**
	 * Saves the form values for nodeId and nodeType and then sets contentsChanged from
	 * anyChangesMade. The base commit runs only when saving produced no error list; on an error,
	 * contentsChanged is forced true so the messages still reach listeners.
	 */
	protected void commit(Object args) throws IOException {
		// clear the event info
		eventInfo.clear();
		String nodeType = getNodeType();

		// Any non-null result means something was written, even if the model then refused the
		// save.
		if (saveValues(getNodeId(), nodeType) != null) {
			anyChangesMade = true;
		}

		contentsChanged = false;

		if (anyChangesMade) {
			contentsChanged = true;
		}
		eventInfo.put("request", getAttribute("request"));
		eventInfo.put("response", getAttribute("response"));
		// The literal matches ERROR_MESSAGE; it is filled only by saveValues, because eventInfo
		// was cleared above.
		if (!eventInfo.containsKey("errorMessage")) {
			super.commit(args);
		} else {
			contentsChanged = true;
		}
	}

	/**
	 * Delegates to Strings.equal with both of its flags false; a true result means the stored
	 * value differs and must be replaced.
	 */
	private boolean needsUpdating(String current, String value) {
		return !Strings.equal(current, value, false, false);
	}

	/**
	 * Applies the edited form values to the bookmark or exploration named by targetId and
	 * targetType. It saves through the model only what changed and returns that object, or null if
	 * nothing changed. Every failure becomes a message, and the whole list goes under
	 * ERROR_MESSAGE.
	 */
	private Object saveValues(String targetId, String targetType) {
		VisualDataExplorerBookmarkingInterface model = (VisualDataExplorerBookmarkingInterface) getModel();

		List messages = new ArrayList();
		Object saved = null;

		if ((targetId != null) && (targetType != null)) {
			try {
				boolean changed = false;
				if (targetType.startsWith("DataExplorationBookmark")) {
					// Skips the prefix plus one separator character, so "DataExplorationBookmark
					// Sales" gives "Sales", without trimming.
					String explorationName = targetType.substring("DataExplorationBookmark".length() + 1);
					BookmarkInterface bookmark = model.getBookmark(explorationName, targetId);
					// An invalid new name is reported and left out, while the description and
					// default changes below still apply.
					if (needsUpdating(bookmark.getName(), getBookmarkNameValue())) {
						boolean nameOk = true;
						try {
							Entry.validateName(getBookmarkNameValue());
						} catch (IllegalArgumentException e) {
							nameOk = false;
							messages.add(Message.format(RB.getStringResource("illegalName.fmt.txt", getLocale()), RB.getStringResource("bookmark.txt", getLocale()), getBookmarkNameValue(), e.getMessage()));
						}
						if (nameOk) {
							bookmark.setName(getBookmarkNameValue());
							changed = true;
						}
					}
					if (needsUpdating(bookmark.getDescription(), getBookmarkDescriptionValue())) {
						// Carriage returns are removed, so "a\r\nb" is stored as "a\nb"; the same
						// rule applies to the exploration description.
						bookmark.setDescription(Strings.replace(getBookmarkDescriptionValue(), 0, -1, "\r", ""));
						changed = true;
					}
					List<BookmarkInterface> oldDefaults = new ArrayList<BookmarkInterface>();
					if ("1".equals(getBookmarkDefaultViewValue())) {
						if (!bookmark.isDefault()) {
							// This bookmark is saved only once, at the end, if changed. The others
							// lose their default flag and are saved one by one after it.
							for (BookmarkInterface bi : (Collection<BookmarkInterface>) model.getDataExploration(explorationName).getBookmarks()) {
								// Ids are compared after trimming on both sides.
								if (bi.getId().trim().equals(bookmark.getId().trim())) {
									bookmark.setDefault(true);
									changed = true;
								} else if (bi.isDefault()) {
									oldDefaults.add(bi);
								}
							}
						}
					} else {
						if (bookmark.isDefault()) {
							bookmark.setDefault(false);
							changed = true;
						}
					}
					if (changed) {
						// Other bookmarks lose their default flag only after this bookmark was
						// saved; if that save fails, they keep it.
						if (!model.saveBookmark(bookmark, false)) {
							messages.add(Message.format(RB.getStringResource("errorBookmark.fmt.txt", getLocale()), RB.getStringResource("saving.txt", getLocale()), bookmark.getName()));
						} else {
							for (BookmarkInterface bi : oldDefaults) {
								bi.setDefault(false);
								if (!model.saveBookmark(bi, false)) {
									messages.add(Message.format(RB.getStringResource("errorBookmark.fmt.txt", getLocale()), RB.getStringResource("saving.txt", getLocale()), bi.getName()));
								}
							}
						}
						// The bookmark is returned even when its save failed, and the failure
						// stays in the message list.
						saved = bookmark;
					}

				} else if (targetType.startsWith("DataExploration")) {
					DataExplorationInterface dataExploration = model.getDataExploration(targetId);
					if (needsUpdating(dataExploration.getName(), getDataExplorationNameValue())) {
						boolean nameOk = true;
						try {
							Entry.validateName(getDataExplorationNameValue());
						} catch (IllegalArgumentException e) {
							nameOk = false;
							messages.add(Message.format(RB.getStringResource("illegalName.fmt.txt", getLocale()), RB.getStringResource("dataExploration.txt", getLocale()), getDataExplorationNameValue(), e.getMessage()));
						}
						if (nameOk) {
							String location = dataExploration.getLocation();
							if (location.lastIndexOf("(") > location.lastIndexOf("/")) {
								location = location.substring(0, location.lastIndexOf("("));
							}
							// The rename is applied only when no exploration already exists at the
							// sibling path built from the trimmed location.
							if (model.getDataExplorationForPath(location + "/" + getDataExplorationNameValue()) == null) {
								dataExploration.setName(getDataExplorationNameValue());
								changed = true;
							} else {
								nameOk = false;
								messages.add(Message.format(RB.getStringResource("dataExplorationExists.fmt.txt", getLocale()), getDataExplorationNameValue()));
							}
						}

					}
					if (needsUpdating(dataExploration.getDescription(), getDataExplorationDescriptionValue())) {
						dataExploration.setDescription(Strings.replace(getDataExplorationDescriptionValue(), 0, -1, "\r", ""));
						changed = true;
					}
					if (needsUpdating(dataExploration.getKeywords(), getDataExplorationKeywordValue())) {
						dataExploration.setKeywords(getDataExplorationKeywordValue());
						changed = true;
					}
					Collection bookmarks = dataExploration.getBookmarks();
					// Each bookmark is set or cleared to match this id and saved at once,
					// independent of changed; e.g. with A default and value "B", B is set and
					// saved, then A is cleared and saved.
					String defaultBookmarkId = getDataExplorationDefaultViewValue().trim();
					for (BookmarkInterface bi : (Collection<BookmarkInterface>) bookmarks) {
						if (bi.getId().trim().equals(defaultBookmarkId)) {
							if (!bi.isDefault()) {
								bi.setDefault(true);
								if (!model.saveBookmark(bi, false)) {
									messages.add(Message.format(RB.getStringResource("errorBookmark.fmt.txt", getLocale()), RB.getStringResource("saving.txt", getLocale()), bi.getName()));

								}
							}
						} else if (bi.isDefault()) {
							bi.setDefault(false);
							if (!model.saveBookmark(bi, false)) {
								messages.add(Message.format(RB.getStringResource("errorBookmark.fmt.txt", getLocale()), RB.getStringResource("saving.txt", getLocale()), bi.getName()));
							}
						}
					}
					if (changed) {
						// Bookmark default changes were saved above, so this save covers only
						// name, description and keywords.
						if (!model.saveDataExploration(dataExploration, false, false)) {
							messages.add(Message.format(RB.getStringResource("errorDataExploration.fmt.txt", getLocale()), RB.getStringResource("saving.txt", getLocale()), dataExploration.getName()));
						}
						saved = dataExploration;
					}
				}
			} catch (java.rmi.RemoteException e) {
				e.printStackTrace();
				messages.add(Message.format(RB.getStringResource("errorSavingException.fmt.txt", getLocale()), e.getMessage()));
			} catch (ServiceException e) {
				e.printStackTrace();
				messages.add(Message.format(RB.getStringResource("errorSavingException.fmt.txt", getLocale()), e.getMessage()));
			} catch (MdException e) {
				e.printStackTrace();
				messages.add(Message.format(RB.getStringResource("errorSavingException.fmt.txt", getLocale()), e.getMessage()));
			}
		}
		if (!messages.isEmpty()) {
			eventInfo.put(ERROR_MESSAGE, messages);
		}
		return saved;
	}

	/**
	 * Reads the bookmarking model from the action handler's attribute instead of from this
	 * command's model, and returns 0 or 8.
	 */
	public int getCommandStatus(ActionSupportFilter actionHandler) {
		// enabled only when bookmarking is available, hidden otherwise
		VisualDataExplorerBookmarkingInterface bookmarking = (VisualDataExplorerBookmarkingInterface) actionHandler.getAttribute("visualDataExplorerBookmarkingInterface");
		if (bookmarking != null && bookmarking.isBookmarkingEnabled()) {
			return 0;
		}
		return 8;

	}

	/**
	 * @return Returns the action.
	 */
	public String getAction() {
		return action;
	}

	/**
	 * @param action
	 *            The action to set.
	 */
	public void setAction(String action) {
		this.action = action;
	}

	/**
	 * @return Returns the bookmarkDefaultView.
	 */
	public String getBookmarkDefaultViewValue() {
		return bookmarkDefaultViewValue;
	}

	/**
	 * @param bookmarkDefaultView
	 *            The bookmarkDefaultView to set.
	 */
	public void setBookmarkDefaultViewValue(String bookmarkDefaultView) {
		this.bookmarkDefaultViewValue = bookmarkDefaultView;
	}

	/**
	 * @return Returns the bookmarkDescription.
	 */
	public String getBookmarkDescriptionValue() {
		return bookmarkDescriptionValue;
	}

	/**
	 * @param bookmarkDescription
	 *            The bookmarkDescription to set.
	 */
	public void setBookmarkDescriptionValue(String bookmarkDescription) {
		this.bookmarkDescriptionValue = bookmarkDescription;
	}

	/**
	 * @return Returns the bookmarkName.
	 */
	public String getBookmarkNameValue() {
		return bookmarkNameValue;
	}

	/**
	 * @param bookmarkName
	 *            The bookmarkName to set.
	 */
	public void setBookmarkNameValue(String bookmarkName) {
		this.bookmarkNameValue = bookmarkName;
	}

	/**
	 * @return Returns the currentNodeId.
	 */
	public String getCurrentNodeId() {
		return currentNodeId;
	}

	/**
	 * @param currentNodeId
	 *            The currentNodeId to set.
	 */
	public void setCurrentNodeId(String currentNodeId) {
		this.currentNodeId = currentNodeId;
	}

	/**
	 * @param currentNodeType
	 *            The currentNodeType to set
	 */
	public void setCurrentNodeType(String currentNodeType) {
		this.currentNodeType = currentNodeType;
	}

	public String getCurrentNodeType() {
		return currentNodeType;
	}

	/**
	 * @return Returns the dataExplorationDefaultView.
	 */
	public String getDataExplorationDefaultViewValue() {
		return dataExplorationDefaultViewValue;
	}

	/**
	 * @param dataExplorationDefaultView
	 *            The dataExplorationDefaultView to set.
	 */
	public void setDataExplorationDefaultViewValue(String dataExplorationDefaultView) {
		this.dataExplorationDefaultViewValue = dataExplorationDefaultView;
	}

	/**
	 * @return Returns the dataExplorationDescription.
	 */
	public String getDataExplorationDescriptionValue() {
		return dataExplorationDescriptionValue;
	}

	/**
	 * @param dataExplorationDescription
	 *            The dataExplorationDescription to set.
	 */
	public void setDataExplorationDescriptionValue(String dataExplorationDescription) {
		this.dataExplorationDescriptionValue = dataExplorationDescription;
	}

	/**
	 * @return Returns the dataExplorationKeyword.
	 */
	public String getDataExplorationKeywordValue() {
		return dataExplorationKeywordValue;
	}

	/**
	 * @param dataExplorationKeyword
	 *            The dataExplorationKeyword to set.
	 */
	public void setDataExplorationKeywordValue(String dataExplorationKeyword) {
		this.dataExplorationKeywordValue = dataExplorationKeyword;
	}

	/**
	 * @return Returns the dataExplorationName.
	 */
	public String getDataExplorationNameValue() {
		return dataExplorationNameValue;
	}

	/**
	 * @param dataExplorationName
	 *            The dataExplorationName to set.
	 */
	public void setDataExplorationNameValue(String dataExplorationName) {
		this.dataExplorationNameValue = dataExplorationName;
	}

	/**
	 * @return Returns the nodeId.
	 */
	public String getNodeId() {
		return nodeId;
	}

	/**
	 * @param nodeId
	 *            The nodeId to set.
	 */
	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	/**
	 * @param nodeType
	 *            The nodeType to set
	 */
	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}

	public String getNodeType() {
		return nodeType;
	}

	/**
	 * @return Returns the dataExplorationValue.
	 */
	public String getDataExplorationValue() {
		return dataExplorationValue;
	}

	/**
	 * @param dataExplorationValue
	 *            The dataExplorationValue to set.
	 */
	public void setDataExplorationValue(String dataExplorationValue) {
		this.dataExplorationValue = dataExplorationValue;
	}

	/**
	 * @return Returns the dataExplorationTypeValue.
	 */
	public String getDataExplorationTypeValue() {
		return dataExplorationTypeValue;
	}

	/**
	 * @param dataExplorationTypeValue
	 *            The dataExplorationTypeValue to set.
	 */
	public void setDataExplorationTypeValue(String dataExplorationTypeValue) {
		this.dataExplorationTypeValue = dataExplorationTypeValue;
	}

	/**
	 * @return Returns the newDataExplorationNameValue.
	 */
	public String getNewDataExplorationNameValue() {
		return newDataExplorationNameValue;
	}

	/**
	 * @param newDataExplorationNameValue
	 *            The newDataExplorationNameValue to set.
	 */
	public void setNewDataExplorationNameValue(String newDataExplorationNameValue) {
		this.newDataExplorationNameValue = newDataExplorationNameValue;
	}
}
