/*
 * Converts a report Table into a TreeTable backed by a DefaultTableModel subclass. Column labels
 * give the header names and the header background. The first EmbeddedData child supplies column
 * types from its variables and rows from its first values list, leaving out any variable whose
 * name contains _FREQ. When that child is not EmbeddedData, adapt returns null.
 */
package com.ralnoro.swing.visuals.dataexplorer;

import com.ralnoro.graphics.components.treetable.TreeTable;
import com.ralnoro.report.models.ReportUtils;
import com.ralnoro.report.models.data.EmbeddedData;
import com.ralnoro.report.models.data.Value;
import com.ralnoro.report.models.data.Values;
import com.ralnoro.report.models.data.ValuesList;
import com.ralnoro.report.models.data.Variable;
import com.ralnoro.report.models.table.Column;
import com.ralnoro.report.models.table.Table;

import java.awt.Color;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

class TreeTableAdapter {

	/**
	 * This method is used to convert the Table model into a tree table component.
	 */
	public static JTable adapt(Table report) {

		Color[] colorArray = null;
		List data = report.getData().getChildren();
        MyTableModel model = new MyTableModel();
        Vector headers = new Vector();
		
        TreeTable result = null;
        
        // The model is still empty here; identifiers, types and cells are filled into this same
        // model below.
        result = new TreeTable(model);
        
        
		
		if (report.getColumns() != null && report.getColumns().getColumnsList() != null && report.getColumns().getColumnsList().size() > 0) {
			for (int i = 0; i < report.getColumns().getColumnsList().size(); i++) {
				Column c = (Column) report.getColumns().getColumnsList().get(i);
				if (c.getLabel() != null) {
				    // KLUDGE: Just grab the first header on the first column for now in order to get the background properly set
				    if (i == 0) {
				        // Only the first column's label sets the header background, from its
				        // backgroundColor inline property.
				        Color headerBackground = ReportUtils.getColorForName(c.getLabel().getInlineStyle().getProperty("backgroundColor"));
		                result.getTableHeader().setBackground(headerBackground);
				    }
					if (c.getLabel().getChildren() != null && c.getLabel().getChildren().get(0) != null) {
						headers.add(c.getLabel().getChildren().get(0));
					} else {
					    // If we don't have a column header, pass through a "blank" object.
					    headers.add(null);
					}
				} else {
				    // If we don't have a label div, pass through a "blank" object.
				    headers.add(null);
				}
				
			}


		}

		// Only the first data child is examined; if it is missing or not EmbeddedData, null is
		// returned and the TreeTable built so far is dropped.
		if (data != null && data.size() > 0 && data.get(0) instanceof EmbeddedData) {
			EmbeddedData ed = (EmbeddedData) data.get(0);

			List varList = ed.getVariables().getVariableList();
			ValuesList valuesList = null;
			
			if (ed.getValuesList() != null && ed.getValuesList().size() > 0) {
				valuesList = (ValuesList) ed.getValuesList().get(0);
			}
			
			// Stays -1 when no variable name contains _FREQ; matching variables get no header or
			// type.
			int freqIndex = -1;
			Vector typeVector = new Vector();
			for (int i = 0; i < varList.size(); i++) {
				Variable v = (Variable) varList.get(i);
				if (v.getName().indexOf("_FREQ") != -1) {
					freqIndex = i;
					continue;
				}
				if (headers.size() <= i) {
					headers.add(v.getName());
				} else if (headers.get(i) == null) {
					headers.set(i,v.getName());
				}
				// Types are matched ignoring case; Double and Numeric both map to Double, and
				// unrecognised types fall back to String.
				if ("String".equalsIgnoreCase(v.getVariableType())) {
					typeVector.add(String.class);
				} else if ("Double".equalsIgnoreCase(v.getVariableType())) {
					typeVector.add(Double.class);
				} else if ("Numeric".equalsIgnoreCase(v.getVariableType())) {
					typeVector.add(Double.class);
				} else if ("Integer".equalsIgnoreCase(v.getVariableType())) {
					typeVector.add(Integer.class);
				} else if ("Date".equalsIgnoreCase(v.getVariableType())) {
					typeVector.add(java.util.Date.class);
				} else {
					typeVector.add(String.class);
				}
			}
			model.setColumnIdentifiers(headers);
			model.setColumnClassVector(typeVector);
			
			if (valuesList != null) {
				List vl = valuesList.getValuesElementList();

				// Sizing the rows first lets setValueAt write into existing cells; colorArray gets
				// one entry per row.
				model.setRowCount(vl.size());
				colorArray = new Color[model.getRowCount()];
 				for (int i = 0; i < vl.size(); i++) {
					Values values = (Values) vl.get(i);
					Vector v = new Vector();
					// Counts kept columns: it starts at -1 and is incremented before use, so with
					// freqIndex 1 and values [a, f, b], a goes to column 0 and b to column 1.
					int rowIndex = -1;
					for (int j = 0; j < values.getValues().size(); j++) {
						if (j == freqIndex) {
							continue;
						}
						++rowIndex;
						Value value = (Value) values.getValues().get(j);

						String s = value.getString();
						Object o = null;
						// A null string leaves the cell null; text that does not parse as its
						// column's number type throws NumberFormatException out of adapt.
						if (s != null) {
							if (((Class)typeVector.get(rowIndex)).isAssignableFrom(Double.class)) {
								o = new Double(s);
							}
							else if (((Class)typeVector.get(rowIndex)).isAssignableFrom(Integer.class)) {
								o = new Integer(s);
							}
							else if (((Class)typeVector.get(rowIndex)).isAssignableFrom(java.util.Date.class)) {
								o = new Double(s);
							}
							else {
								o = s;
							}
						}
						model.setValueAt(o,i,rowIndex);
						// Only a row's first kept value can set that row's background color. Rows
						// without one keep null.
						if (rowIndex == 0 && value.getInlineStyle() != null) {
                            colorArray[i] = ReportUtils.getColorForName(value.getInlineStyle().getProperty("backgroundColor"));
						}
					}

				}
			}
			result.setBackgroundArray(colorArray);
            return result;
		}

		return null;
	}



	/**
	 * getColumnClass reads the vector given to setColumnClassVector, so column i reports the type
	 * of the i-th kept variable; the vector must be set before column classes are requested.
	 */
	private static class MyTableModel extends DefaultTableModel {
        private Vector columnClass;
		public void setColumnClassVector(Vector o) {
			columnClass = o;
		}
		public Class getColumnClass(int i) {
			return (Class) columnClass.get(i);
		}
	}

}
