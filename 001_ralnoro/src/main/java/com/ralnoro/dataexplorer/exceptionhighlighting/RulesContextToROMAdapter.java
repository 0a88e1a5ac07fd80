/*
 * Writes a context's rules back into the report model as Condition objects, the reverse of
 * ROMToRulesContextAdapter. For tables, rules are grouped by measure, and each group becomes one
 * Condition with one styled If per rule. That Condition is attached to the column or row whose
 * variable is the measure and appended to the report's condition list. For graphs, only the first
 * rule is kept, as one unstyled If on a new single column.
 */
package com.ralnoro.dataexplorer.exceptionhighlighting;

import com.ralnoro.commands.dataselectors.exceptionhighlighting.RuleExtension;
import com.ralnoro.dataselectors.exceptionhighlighting.ExceptionHighlightingRuleInterface;
import com.ralnoro.report.models.Image;
import com.ralnoro.report.models.Style;
import com.ralnoro.report.models.ViewElement;
import com.ralnoro.report.models.VisualElement;
import com.ralnoro.report.models.conditions.Condition;
import com.ralnoro.report.models.conditions.Conditions;
import com.ralnoro.report.models.conditions.If;
import com.ralnoro.report.models.graph.Column;
import com.ralnoro.report.models.graph.Columns;
import com.ralnoro.report.models.graph.Graph;
import com.ralnoro.report.models.table.ColumnGroup;
import com.ralnoro.report.models.table.Row;
import com.ralnoro.report.models.table.RowGroup;
import com.ralnoro.report.models.table.Rows;
import com.ralnoro.report.models.table.Table;
import com.ralnoro.report.models.text.Text;
import com.ralnoro.rpf.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Adapter Java class used to convert Exception Highlighting specific complex return objects into ROM Java objects.
 */
public class RulesContextToROMAdapter {

	
	/**
	 * Dispatches on the runtime type; an element that is neither a Table nor a Graph is left
	 * unchanged.
	 */
	public static void applyRules(Context context, VisualElement element ){
		if( element instanceof Table )
			applyRules( context, (Table)element );
		else if( element instanceof Graph ){
			applyRules( context, (Graph)element );
		}		
	}
		
	/**
	 * Does nothing when either argument is null. The first loop groups rules by measure in the
	 * order the context yields them, but the groups sit in a HashMap, so the order in which
	 * measures become Conditions is not fixed.
	 */
	public static void applyRules(Context context, Table table ){		
		if( context != null && table != null ){
			List<Condition> conditionsList = new ArrayList<Condition>();
			HashMap measuresContext = new HashMap();
			ExceptionHighlightingRuleInterface eh = null;
			String id = null;
			for(RuleExtension rule : (Collection<RuleExtension>)(Collection)context.getRules()){
				eh = rule.getExceptionHighlightingRule();
				id = eh.getMeasure();
				ArrayList ehrulesList = (ArrayList )measuresContext.get(id);
				if (ehrulesList == null) {
			        ehrulesList = new ArrayList();
			        measuresContext.put(id, ehrulesList);
			    }
				ehrulesList.add( eh );				
			}
			
			for( String key : (Set<String>)measuresContext.keySet() ){
				Condition condition = new Condition();
				String measureName = null;
				//Get all rules for a measure
				for(ExceptionHighlightingRuleInterface ehr : (ArrayList<ExceptionHighlightingRuleInterface>) measuresContext.get(key)){
					If ifStatement = convertEHSRuleToIf( ehr );
					
					if( measureName == null ){ //The first rule's id will be used as part of the condition name
						measureName = ehr.getId();
					}
					condition.getIfList().add( ifStatement );
				}
				
				
				// Because the check above runs for each rule, a null id is passed over and the
				// first non-null id is used; for measure Sales, ids null then r2 give Sales_r2.
				// Only when every id is null does the name fall back to the current time in
				// milliseconds.
				if( measureName == null )
					measureName = "" + System.currentTimeMillis();
				
				condition.setName( key + "_" + measureName );

				conditionsList.add(condition);
								
				// A measure with no matching column or row still has its Condition added to the
				// report below, just not attached to any element.
				ViewElement viewElement = findViewElement( table, key);
				
				if( viewElement != null ){
					viewElement.setCondition(condition);	
				}
				
			}
		
		// The report's condition container is created on first use, and these conditions are
		// appended to whatever it already holds.
		try{
			//Add conditions to SASReport
			 if(table.getSASReport().getConditions() == null)
				 table.getSASReport().setConditions(new Conditions());
			 table.getSASReport().getConditions().getConditionList().addAll(conditionsList);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		}
	}
			
	/**
	 * Uses only the first rule the context yields. The graph's columns are replaced by one column
	 * named after that rule's measure, which refers to the new Condition by name. With no rules,
	 * the columns are replaced by an empty Columns.
	 */
	public static void applyRules(Context context, Graph graph ){		
		if( context != null && graph != null ){
			List<Condition> conditionsList = new ArrayList<Condition>();
			ExceptionHighlightingRuleInterface eh = null;
			
			if( context.getRules().size() > 0 ){
				eh = ((RuleExtension) context.getRules().iterator().next()).getExceptionHighlightingRule();
			}
			
			if( eh != null ){
				Condition condition = new Condition();
				If ifStatement = new If();
				
				ifStatement.setName(eh.getId());
				ifStatement.setTest(eh.getExpression());

				condition.getIfList().add( ifStatement );
			
				condition.setName(eh.getMeasure() + "_" + eh.getId());
				conditionsList.add(condition);
				
				Columns columns = new Columns();
				Column column = new Column();
				column.setName( eh.getMeasure() );
				column.setConditionName( condition.getName() );
				column.setVariable( eh.getMeasure() );
				columns.getColumnsList().add( column );
				
				graph.setColumns(columns);			
				if(graph.getSASReport().getConditions() == null)
					graph.getSASReport().setConditions(new Conditions());
				graph.getSASReport().getConditions().getConditionList().addAll(conditionsList);
				
			}
			else{
				graph.setColumns( new Columns() );
			}
			
		}
	}
	
	/**
	 * The If's name and test come from the rule's id and expression, and its style keys are the
	 * ones ROMToExceptionHighlightingSelectorAdapter.convertRule reads back.
	 */
	private static If convertEHSRuleToIf(ExceptionHighlightingRuleInterface ehr){
		If ifu = new If();
		
		ifu.setName(ehr.getId());
		ifu.setTest(ehr.getExpression());
		
		Style style = new Style();
		// Font, size, colour and fill are written only when not null, empty or "DEFAULT", so a
		// default leaves the property absent. Bold, italic and underline are always written, using
		// normal or none when off.
		if( ehr.getFillColor() != null && !ehr.getFillColor().equals("DEFAULT") && !"".equals(ehr.getFillColor())){
			style.putProperty("backgroundColor", ehr.getFillColor());	
		}
		if( ehr.getFontSize() != null && !ehr.getFontSize().equals("DEFAULT") && !"".equals(ehr.getFontSize()))
			style.putProperty("fontSize", ehr.getFontSize() );
		if( ehr.getFont() != null && !ehr.getFont().equals("DEFAULT") && !"".equals(ehr.getFont()))
			style.putProperty("fontFamily", ehr.getFont());
		if( ehr.getFontColor() != null && !ehr.getFontColor().equals("DEFAULT") && !"".equals(ehr.getFontColor()))
			style.putProperty("color", ehr.getFontColor());
		
		if( ehr.isBold() )
			style.putProperty("fontWeight", "bold");
		else
			style.putProperty("fontWeight", "normal");
		if( ehr.isItalic() )
			style.putProperty("fontStyle", "italic");
		else
			style.putProperty("fontStyle", "normal");
		if( ehr.isUnderline() )
			style.putProperty("textDecoration", "underline");
		else
			style.putProperty("textDecoration", "none");		
			
		ifu.setInlineStyle(style);

		//Position
		if(  ehr.isAddImage() || ehr.isAddText() ){
			// Rule positions LEFT and RIGHT map to left and right, and any other value maps to
			// replace, which the reading side turns back into REPLACEMENT.
			ifu.setnestedElementAlign("yes");
			if(ehr.getImageTextPosition().equals("LEFT"))
				ifu.setnestedElementPosition("left");
			else if(ehr.getImageTextPosition().equals("RIGHT"))
				ifu.setnestedElementPosition("right");
			else
				ifu.setnestedElementPosition("replace");
		}
		
		//Image
		if(  ehr.isAddImage() ){		
			Image image = new Image();
			image.setFile( ehr.getImage() );
			ifu.setVisualElement( image );
		}	
		
		//Text
		if(  ehr.isAddText() ){
			// When both image and text are requested, the text is set after the image, so the
			// later setVisualElement call decides what the If holds.
			Text text = new Text(ehr.getText());
			Style textStyle = new Style();	
			
			if( ehr.getTextFontSize() != null && !ehr.getTextFontSize().equals("DEFAULT") && !"".equals(ehr.getTextFontSize()))
				textStyle.putProperty("fontSize", String.valueOf(ehr.getTextFontSize())  );
			if( ehr.getTextFont() != null && !ehr.getTextFont().equals("DEFAULT")  && !"".equals(ehr.getTextFont()))
				textStyle.putProperty("fontFamily", ehr.getTextFont());
			if( ehr.getTextFontColor() != null && !ehr.getTextFontColor().equals("DEFAULT")  && !"".equals(ehr.getTextFontColor()))
				textStyle.putProperty("color", ehr.getTextFontColor());
			
			if(  ehr.isTextBold() )
				textStyle.putProperty("fontWeight", "bold");
			else
				textStyle.putProperty("fontWeight", "normal");			
			if(  ehr.isTextItalic() )
				textStyle.putProperty("fontStyle", "italic");
			else
				textStyle.putProperty("fontStyle", "normal");
			if(  ehr.isTextUnderline() )
				textStyle.putProperty("textDecoration", "underline");		
			else
				textStyle.putProperty("textDecoration", "none");
			
			text.setInlineStyle(textStyle);
			
			ifu.setVisualElement( text );
		}		
		return ifu;
	}
		
	/**
	 * Columns are searched before rows, so a measure present in both is attached to its column.
	 */
	private static ViewElement findViewElement( Table table, String measureName ){
		ViewElement viewElement = null;
				
		viewElement = findTableColumn( table, measureName );
		
		if(viewElement == null){
			viewElement = findTableRow( table, measureName );
		}
		
		return viewElement;
		
	}

	/**
	 * Scans every column without stopping, so when several columns share the variable the last one
	 * wins; returns null when none match or the table has no columns.
	 */
	static com.ralnoro.report.models.table.Column findTableColumn( Table table, String measureName ){
	    com.ralnoro.report.models.table.Column selectedColumn = null;
		com.ralnoro.report.models.table.Columns tableColumns = findTableColumns(table);
		if( tableColumns != null && tableColumns.getColumnsList() != null && !tableColumns.getColumnsList().isEmpty() ){
			com.ralnoro.report.models.table.Column column = null;
			List columns = tableColumns.getColumnsList();
			Iterator iterator = columns.iterator();
			while( iterator.hasNext() ){
				column = (com.ralnoro.report.models.table.Column) iterator.next();
				if( measureName.equals( column.getVariable() ) ){
					selectedColumn = column;
				}
			}
		}
		return selectedColumn;
	}
	
	/**
	 * Returns the first Row whose variable matches; entries of the list that are not Row instances
	 * are skipped.
	 */
	static Row findTableRow( Table table, String measureName ){
		Row selectedRow = null;
		Rows tableRows = findTableRows(table);
		if( tableRows != null && tableRows.getRowsList() != null && !tableRows.getRowsList().isEmpty() ){
			Row row = null;
			List rows = tableRows.getRowsList();
			Iterator iterator = rows.iterator();
			while( iterator.hasNext() ){
				Object object = iterator.next();
				if( object instanceof Row ){
					row = (Row) object;
					if( measureName.equals( row.getVariable() ) ){
						selectedRow = row;
						break;
					}
				}
			}
		}			
		return selectedRow;
	}
	
	//tableColumns can be added on tableElement or on the innermost first columnGroup
	static com.ralnoro.report.models.table.Columns findTableColumns(Table tableElement ){
		com.ralnoro.report.models.table.Columns tableColumns = null;
	    if ( null != tableElement ) {
	      List columnGroups = tableElement.getColumnGroups();
	      ColumnGroup columnGroup = null;
	      // Follows the first group at each level down to the innermost one. For example, groups
	      // [A, B], with A holding [C] and C holding none, lead to C's columns. The table's own
	      // columns are used only when it has no column groups.
	      while ((columnGroups != null) && (!columnGroups.isEmpty())){
	    	  columnGroup = (ColumnGroup)columnGroups.get(0);
	    	  columnGroups = columnGroup.getColumnGroups();
	      }
	      if( columnGroup != null )
	    	  tableColumns = columnGroup.getColumns();
	      else
	    	  tableColumns = tableElement.getColumns();
	    }
	    return tableColumns;
	}
	
	//tableRows can be added on tableElement or on the innermost first rowGroup
	static Rows findTableRows(Table tableElement ){
	    Rows tableRows = null;
	    if ( null != tableElement ) {
	      List rowGroups = tableElement.getRowGroups();
	      RowGroup rowGroup = null;
	      // Same descent as findTableColumns, through the first row group at each level.
	      while ((rowGroups != null) && (!rowGroups.isEmpty())){
	    	  rowGroup = (RowGroup)rowGroups.get(0);
	    	  rowGroups = rowGroup.getRowGroups();
	      }
	      if( rowGroup != null )
	    	  tableRows = rowGroup.getRows();
	      else
	    	  tableRows = tableElement.getRows();
	    }
	    return tableRows;
	}
	
}
