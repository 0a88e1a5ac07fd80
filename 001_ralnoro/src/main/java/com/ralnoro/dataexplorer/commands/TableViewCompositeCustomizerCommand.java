package com.ralnoro.dataexplorer.commands;

import com.ralnoro.servlet.tbeans.BaseTransformation;
import com.ralnoro.servlet.tbeans.olaptableview.html.GraphOLAPTableViewComposite;
import com.ralnoro.servlet.tbeans.olaptableview.html.OLAPTableViewComposite;
import com.ralnoro.servlet.tbeans.tableview.AbstractBaseTableView;
import com.ralnoro.servlet.tbeans.tableview.html.TableViewComposite;

import java.io.IOException;

/**
 * 
 * Customizer command that applies the row and column
 * page sizes to the table of the selected composite.
 * 
 */
public class TableViewCompositeCustomizerCommand extends
        BaseCustomizerCommand {

    public static final String RB_KEY = "TableViewCompositeCustomizerCommand.";

    private String rowsText;
    private String columnsText;

    /**
     * Constructs a new command with no arguments.
     */
    public TableViewCompositeCustomizerCommand() {
        // Empty.
    }

    /**
     * Constructs a new command with the given name.
     * @param name The command name.
     */
    public TableViewCompositeCustomizerCommand(String name) {
        super(name);
    }

    /**
     * Constructs a new command with the given name.
     * @param name The command name.
     * @param actionClass The action class
     */
    public TableViewCompositeCustomizerCommand(String name, String actionClass) {
        this(name);
        this.actionClass = actionClass;
    }

    /**
     * Commit the dialog settings to the selected 
     * component
     * 
     *
     * @param model
     * @throws IOException
     */
    protected void commit(Object model) throws IOException {
        int rows = 0;
        int columns = 0;
        // new Integer throws NumberFormatException for null or non-numeric text. Both values are
        // parsed before any table is touched, so bad input changes no page size and super.commit
        // is not reached.
        rows = (new Integer(getRowsText())).intValue();
        columns = (new Integer(getColumnsText())).intValue();

        BaseTransformation containerTransform = getBaseTransformation();
        AbstractBaseTableView table = null;
        // Each composite type stores its table under its own component key. If the transformation
        // matches none of them, or the lookup gives null, no page size is applied but the base
        // commit still runs.
        if (containerTransform instanceof TableViewComposite){
        	TableViewComposite viewer = (TableViewComposite)containerTransform;
            table = (AbstractBaseTableView) viewer.getComponent("TABLEVIEW_TABLEDATA");
        }
        else if (containerTransform instanceof OLAPTableViewComposite){
        	OLAPTableViewComposite viewer = (OLAPTableViewComposite) containerTransform;
            table = (AbstractBaseTableView) viewer.getComponent("OLAPTABLEVIEW_TABLEDATA");
        }
        else if (containerTransform instanceof GraphOLAPTableViewComposite){
        	GraphOLAPTableViewComposite viewer = (GraphOLAPTableViewComposite) containerTransform;
            table = (AbstractBaseTableView) viewer.getComponent("GRAPHOLAPTABLEVIEW_TABLEDATA");
        }
        
        if (table != null) {
	        // Rows and columns are applied together, only once both texts have parsed.
	        table.setRowPageSize(rows);
	        table.setColumnPageSize(columns);
        }

        // The base commit runs only after the page sizes are set.
        super.commit(model);
    }

    // **** JavaBeans getters and setters. ****

	public String getColumnsText() {
		return columnsText;
	}

	public void setColumnsText(String string) {
		columnsText = string;
	}

	public String getRowsText() {
		return rowsText;
	}

	public void setRowsText(String string) {
		rowsText = string;
	}

}
