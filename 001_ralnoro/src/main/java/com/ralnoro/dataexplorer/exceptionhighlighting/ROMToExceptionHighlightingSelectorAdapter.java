/*
 * Builds exception-highlighting rule objects from a report model If entry by parsing its test
 * expression with ExpressionUtil. convertRuleForChart fills the id, measure, condition, values and
 * a readable label. convertRule calls it first and then copies the If's inline style and any
 * nested image or text, so table callers get both parts and chart callers get only the first. A
 * value that starts with '$' is a data item reference: the '$' is stripped, and the data item's
 * label, when the report has one, replaces the raw id in the label.
 */
package com.ralnoro.dataexplorer.exceptionhighlighting;

import com.ralnoro.dataexplorer.Util;
import com.ralnoro.dataselectors.exceptionhighlighting.ExceptionHighlightingOLAPRule;
import com.ralnoro.dataselectors.exceptionhighlighting.ExceptionHighlightingRule;
import com.ralnoro.dataselectors.exceptionhighlighting.ExceptionHighlightingRuleInterface;
import com.ralnoro.dataselectors.exceptionhighlighting.ExceptionHighlightingSelectorBQAdapter;
import com.ralnoro.dataselectors.exceptionhighlighting.ExpressionUtil;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.report.models.Image;
import com.ralnoro.report.models.Style;
import com.ralnoro.report.models.conditions.If;
import com.ralnoro.report.models.text.Span;
import com.ralnoro.report.models.text.StringData;
import com.ralnoro.report.models.text.Text;
import com.ralnoro.servlet.tbeans.tableview.rpf.ActionLocation;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Adapter Java class used to convert ROM complex return objects into Exception Highlighting specific Java objects.
 */
public class ROMToExceptionHighlightingSelectorAdapter {

	/**
	 * The rule is created and defaulted before the try block, so a rule always comes back, holding
	 * at least the defaults and the id even when parsing fails.
	 */
	public static ExceptionHighlightingRuleInterface convertRuleForChart(If ifStatement, boolean isCrosstab) {
		ExceptionHighlightingRuleInterface ehr = null;
		
		
		if( isCrosstab ){
			ehr = new ExceptionHighlightingOLAPRule();
			((ExceptionHighlightingOLAPRule) ehr).setToDefaults();		
		}
		else{
			ehr = new ExceptionHighlightingRule();
			((ExceptionHighlightingRule) ehr).setToDefaults();			
		}
		
		
		ehr.setId(ifStatement.getName());
		
		String expression = ifStatement.getTest();

		try{
			if( isCrosstab ){
								
				// For crosstabs, a test that names levels makes the rule apply to those levels
				// (index "1"); with no levels the index is "0".
				List levels = ExpressionUtil.getLevels(expression);
				if( levels.size() > 0 ){
					((ExceptionHighlightingOLAPRule) ehr).setApplyToSelectedIndex( "1" );
					((ExceptionHighlightingOLAPRule) ehr).setSelectedLevels( (String[])(ExpressionUtil.getLevels(expression)).toArray(new String[ levels.size() ]) );
				}
				else{
					((ExceptionHighlightingOLAPRule) ehr).setApplyToSelectedIndex( "0" );
				}
			}
			// The first character of the parsed measure is dropped before it is stored, and the
			// stored name is then used to look up the measure's data item for its label.
			ehr.setMeasure( ExpressionUtil.getMeasure(expression).substring(1) );
			String ehrMeasureLabel = ehr.getMeasure();
			DataItem dataItem = Util.findDataItemByResultSetId(ifStatement.getSASReport(), ehr.getMeasure());
			if(dataItem != null)
				ehrMeasureLabel = dataItem.getLabel();
				
			// Each bound of a between test is handled the same way: a literal is stored as is,
			// while a '$' reference is stored without the '$' and shown by its data item's label
			// when found. For example, measure label Sales, min 10 and max $Target labelled Goal
			// give Sales, the between text, then 10 - Goal.
			if( ExpressionUtil.isBetweenCondition(expression) ){
				ehr.setCondition("between");
				String value1 = ExpressionUtil.getMinValue(expression);
				ehr.setMinValueUserDefined(isElementUserDefinedValue( value1 ));
				String ehrMinLabel = value1;
				if( ehr.isMinValueUserDefined() )
					ehr.setMinValue(value1);
				else{
					ehr.setMinValue(value1.substring(1));
					ehrMinLabel = ehr.getMinValue();			
					DataItem dataItem2 = Util.findDataItemByResultSetId(ifStatement.getSASReport(), ehr.getMinValue());
					if(dataItem2 != null)
						ehrMinLabel = dataItem2.getLabel();
				}		
				
				String value2 = ExpressionUtil.getMaxValue(expression);
				ehr.setMaxValueUserDefined(isElementUserDefinedValue( value2 ));
				String ehrMaxLabel = value2;			
				if( ehr.isMaxValueUserDefined() )
					ehr.setMaxValue(value2);
				else{
					ehr.setMaxValue(value2.substring(1));
					ehrMaxLabel = ehr.getMaxValue();			
					DataItem dataItem2 = Util.findDataItemByResultSetId(ifStatement.getSASReport(), ehr.getMaxValue());
					if(dataItem2 != null)
						ehrMaxLabel = dataItem2.getLabel();
				}		
					
				ehr.setLabel(ehrMeasureLabel + " " +  getConditionLabel(ehr.getCondition()) + " " + ehrMinLabel + " - " + ehrMaxLabel );
			}
			else{
				String condition = ExpressionUtil.getCondition(expression);
				String value = ExpressionUtil.getValue(expression);	
				String ehrValueLabel = value;
				// The missing-value test is recognised from condition and value joined together;
				// it gets an empty value and no value label, so the label ends with the condition
				// text.
				if((condition + value).equals("==missing")){
					ehr.setCondition("==missing");
					ehr.setValue("");
					ehrValueLabel = "";
				}
				else{
					ehr.setCondition(condition);
					ehr.setValueUserDefined(isElementUserDefinedValue( value ));
					if( ehr.isValueUserDefined() )
						ehr.setValue(value);
					else{
						ehr.setValue(value.substring(1));
						ehrValueLabel = ehr.getValue();			
						DataItem dataItem2 = Util.findDataItemByResultSetId(ifStatement.getSASReport(), ehr.getValue());
						if(dataItem2 != null)
							ehrValueLabel = dataItem2.getLabel();
					}		
				}
				ehr.setLabel(ehrMeasureLabel + " " +  getConditionLabel(ehr.getCondition()) + " " + ehrValueLabel );
			}
		}catch(Exception e){
			// Parsing failures are printed and swallowed, and fields set before the failure stay
			// on the returned rule.
			e.printStackTrace();
		}
		
		return ehr;
	}
	
	/**
	 * Font, size, colour and fill are copied only when the style defines them. Bold, underline and
	 * italic are set only on an exact match with the style's value.
	 */
	public static ExceptionHighlightingRuleInterface convertRule(If ifStatement, boolean isCrosstab) {		
		ExceptionHighlightingRuleInterface ehr = convertRuleForChart(ifStatement, isCrosstab);
		Style style = ifStatement.getInlineStyle();
		if( style.getProperty("fontFamily") != null )
			ehr.setFont( style.getProperty("fontFamily") );
		if( style.getProperty("fontSize") != null )
			ehr.setFontSize( style.getProperty("fontSize") );
		if( style.getProperty("color") != null )
			ehr.setFontColor( style.getProperty("color") );
		if( style.getProperty("backgroundColor") != null )
			ehr.setFillColor( style.getProperty("backgroundColor") );
		ehr.setBold( style.getProperty("fontWeight").equals("bold") );
		ehr.setUnderline(style.getProperty("textDecoration").equals("underline")  );
		ehr.setItalic(style.getProperty("fontStyle").equals("italic")  );
		
		if(ifStatement.getVisualElement() != null){
			// Position "left" maps to LEFT, "replace" maps to REPLACEMENT, and any other value
			// maps to RIGHT.
			if( ifStatement.getnestedElementPosition().equals("left") )    
				ehr.setImageTextPosition( ActionLocation.LEFT.toString() );	
			else if( ifStatement.getnestedElementPosition().equals("replace") )    
				ehr.setImageTextPosition( ActionLocation.REPLACEMENT.toString() );	
			else
				ehr.setImageTextPosition( ActionLocation.RIGHT.toString() );	
			
						
			if (ifStatement.getVisualElement() instanceof Image){
				Image image = (Image)ifStatement.getVisualElement();
				ehr.setAddImage(true);
				ehr.setImage( image.getFile() );
			}
			
			if ((ifStatement.getVisualElement() instanceof Text)) { 
				Text text = (Text)ifStatement.getVisualElement();
				Style textStyle = text.getInlineStyle();
				ehr.setAddText(true);
				// The displayed text is read from the first string data of the first span in the
				// text element's rich text.
				ehr.setText( ((StringData)((Span)((List)text.getRichTextElements()).get(0)).getRichTextElements().get(0)).getText() );		
				if( textStyle.getProperty("fontFamily") != null )
					ehr.setTextFont( textStyle.getProperty("fontFamily") );
				if( textStyle.getProperty("fontSize") != null )
					ehr.setTextFontSize( textStyle.getProperty("fontSize") );
				if( textStyle.getProperty("color") != null )
					ehr.setTextFontColor( textStyle.getProperty("color") );
				ehr.setTextBold( textStyle.getProperty("fontWeight").equals("bold") );
				ehr.setTextUnderline(textStyle.getProperty("textDecoration").equals("underline")  );
				ehr.setTextItalic(textStyle.getProperty("fontStyle").equals("italic") );	
			}
				
		}
				
		return ehr;
	}

	/**
	 * Scans the supported-conditions map of a new ExceptionHighlightingSelectorBQAdapter for the
	 * key equal to the condition and returns its value, or an empty string when no key matches.
	 */
	private static String getConditionLabel(String conditionValue) {
		ExceptionHighlightingSelectorBQAdapter bqEH = new ExceptionHighlightingSelectorBQAdapter();
		Map conditionsMap = bqEH.getSupportedConditions();
		Iterator it = conditionsMap.keySet().iterator();
		String retValue = "";
		String key = "";
		while(it.hasNext()){
			key = (String)it.next();
			if(key.equals(conditionValue)){
				retValue = (String)conditionsMap.get(key);
				break;
			}			
		}
		return retValue;
	}
	
	/**
	 * A leading '$' marks a data item reference; any other first character counts as a value the
	 * user typed.
	 */
	private static boolean isElementUserDefinedValue( String text ){
		if( text.charAt(0) == '$' )
			return false;
		return true;
	}

}
