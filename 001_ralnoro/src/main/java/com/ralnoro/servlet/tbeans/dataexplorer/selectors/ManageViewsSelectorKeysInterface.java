/*
 * Declares the string keys for the parts of the manage views selector: a view label, a tree view,
 * property panels with their labels, radio choices and a name field for the data exploration, and
 * move, copy and delete buttons. Each constant's value is the same text as its own name, so the
 * value alone shows which constant it came from.
 */
package com.ralnoro.servlet.tbeans.dataexplorer.selectors;

/**
 * This interface contains static final String constants
 * that are used as component keys by the manage views selector.
 */

public interface ManageViewsSelectorKeysInterface {

 /**
  * A changed value no longer matches its constant's name, and two constants with equal values
  * could not be told apart.
  */
 public static final String MANAGE_VIEWS_VIEW_LABEL =
  "MANAGE_VIEWS_VIEW_LABEL";

 public static final String MANAGE_VIEWS_TREEVIEW =
  "MANAGE_VIEWS_TREEVIEW";

 public static final String MANAGE_VIEWS_PROPERTY_PANEL =
  "MANAGE_VIEWS_PROPERTY_PANEL";

 public static final String MANAGE_VIEWS_PROPERTY_PANEL_LABEL =
  "MANAGE_VIEWS_PROPERTY_PANEL_LABEL";

 public static final String MANAGE_VIEWS_VIEWS_PROPERTY_PANEL =
  "MANAGE_VIEWS_VIEWS_PROPERTY_PANEL";

 public static final String MANAGE_VIEWS_DATA_EXPLORATION_PROPERTY_PANEL =
  "MANAGE_VIEWS_DATA_EXPLORATION_PROPERTY_PANEL";

 public static final String MANAGE_VIEWS_MOVE_COPY_PANEL_LABEL =
  "MANAGE_VIEWS_MOVE_COPY_PANEL_LABEL";

 public static final String MANAGE_VIEWS_OPEN_DE_RADIO =
  "MANAGE_VIEWS_OPEN_DE_RADIO";

 public static final String MANAGE_VIEWS_NEW_DE_RADIO =
  "MANAGE_VIEWS_NEW_DE_RADIO";

 public static final String MANAGE_VIEWS_NEW_DE_NAME_FIELD =
  "MANAGE_VIEWS_NEW_DE_NAME_FIELD";

 public static final String MANAGE_VIEWS_OPEN_DE_CHOICE =
  "MANAGE_VIEWS_OPEN_DE_CHOICE";

 public static final String MANAGE_VIEWS_MOVE_BOOKMARK_BUTTON =
  "MANAGE_VIEWS_MOVE_BOOKMARK_BUTTON";

 public static final String MANAGE_VIEWS_COPY_BOOKMARK_BUTTON =
  "MANAGE_VIEWS_COPY_BOOKMARK_BUTTON";

 public static final String MANAGE_VIEWS_DELETE_BUTTON =
  "MANAGE_VIEWS_DELETE_BUTTON";
}
