/*
 * Rebuilds a rules context from the conditions already stored on a table or graph, so existing
 * highlighting can be shown and edited again. Each If in each view element's condition becomes a
 * rule through ROMToExceptionHighlightingSelectorAdapter and then a context rule through
 * ExceptionHighlightingSelectorToRulesContextAdapter, in element order and then If order. Table
 * rules carry full formatting; graph rules do not.
 */
package com.ralnoro.dataexplorer.exceptionhighlighting;

import com.ralnoro.commands.dataselectors.exceptionhighlighting.ExceptionHighlightingSelectorToRulesContextAdapter;
import com.ralnoro.dataselectors.exceptionhighlighting.ExceptionHighlightingRuleInterface;
import com.ralnoro.report.models.ViewElement;
import com.ralnoro.report.models.conditions.Condition;
import com.ralnoro.report.models.conditions.If;
import com.ralnoro.report.models.graph.Column;
import com.ralnoro.report.models.graph.Graph;
import com.ralnoro.report.models.table.Columns;
import com.ralnoro.report.models.table.Rows;
import com.ralnoro.report.models.table.Table;
import com.ralnoro.rpf.Context;
import com.ralnoro.servlet.tbeans.tableview.AbstractBaseTableView;

import java.util.ArrayList;
import java.util.List;

public class ROMToRulesContextAdapter {

	/**
	 * Columns are always scanned and rows only for crosstabs. Both are found through the same
	 * innermost-first-group lookup that RulesContextToROMAdapter uses when writing conditions
	 * back, so reading and writing reach the same elements.
	 */
	public static Context getRulesContext(Table table, AbstractBaseTableView _webTableView, boolean isCrosstab) {
		
		Context context = new Context();
		List<ViewElement> viewElements = new ArrayList<ViewElement>();
		List columns = getColumns(table);
		if( columns != null )
			viewElements.addAll( columns );
		if( isCrosstab ){
			List rows = getRows(table);			
			if( rows != null )
				viewElements.addAll( rows );
		}
		
		
		if(viewElements != null){
			for(ViewElement viewElement : viewElements){
				Condition condition = viewElement.getCondition();
				if(condition != null){
					List<If> ifs = condition.getIfList();
					for(If ifStatement : ifs){
						ExceptionHighlightingRuleInterface exceptionHighlightingRule = null;	
						if( isCrosstab ){
							exceptionHighlightingRule = ROMToExceptionHighlightingSelectorAdapter.convertRule(ifStatement, true);
						}else{
							exceptionHighlightingRule = ROMToExceptionHighlightingSelectorAdapter.convertRule(ifStatement, false);
						}
						context.addRule(ExceptionHighlightingSelectorToRulesContextAdapter.convertRule(exceptionHighlightingRule, _webTableView, context));
					}
				}
			}
			return context;
		}		
				
		return context;
	}

	/**
	 * Returns null rather than an empty list, so the caller skips addAll when the table has no
	 * columns.
	 */
	private static List getColumns(Table table) {		
		Columns columns = RulesContextToROMAdapter.findTableColumns(table);
		if( columns != null && columns.getColumnsList() != null && columns.getColumnsList().size() > 0  ){
			return columns.getColumnsList();
		}
		return null;
	}
	
	/**
	 * As with getColumns, null stands for no rows.
	 */
	private static List getRows(Table table) {		
		Rows rows = RulesContextToROMAdapter.findTableRows(table);
		if( rows != null && rows.getRowsList() != null && rows.getRowsList().size() > 0  ){
			return rows.getRowsList();
		}
		return null;
	}

	
	/**
	 * Reads only the graph's own columns; with no columns the context comes back empty. The flag
	 * only chooses the OLAP rule type, and the converted rules carry no font, image or text
	 * settings.
	 */
	public static Context getRulesContext(Graph graph, boolean isCrosstab) {
		Context context = new Context();		
		if(graph.getColumns() != null){
			com.ralnoro.report.models.graph.Columns columns = graph.getColumns();
			List<Column> columnsList = columns.getColumnsList();
			for(Column column : columnsList){
				Condition condition = column.getCondition();
				if(condition != null){
					List<If> ifs = condition.getIfList();
					for(If ifStatement : ifs){
						ExceptionHighlightingRuleInterface exceptionHighlightingRule = null;
						if( isCrosstab ){
							exceptionHighlightingRule = ROMToExceptionHighlightingSelectorAdapter.convertRuleForChart(ifStatement, true);
						}else{
							exceptionHighlightingRule = ROMToExceptionHighlightingSelectorAdapter.convertRuleForChart(ifStatement, false);
						}
						context.addRule(ExceptionHighlightingSelectorToRulesContextAdapter.convertRule(exceptionHighlightingRule, context));
					}
				}
			}
			return context;
		}		
				
		return context;
	}

}
