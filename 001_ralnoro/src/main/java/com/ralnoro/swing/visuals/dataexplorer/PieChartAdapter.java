/*
 * Turns a report Graph into a PieChart component. adapt applies inline and scheme styles first,
 * then copies the pie element's options and the legends onto the chart's PieChartModel. Next it
 * binds roles from the report's business queries to a PieChartTableDataModel, and finally sets the
 * title. Label positions for response, category and percent are summed as bit flags into separate
 * inside and outside codes, which getContent turns into model content constants. readData can set
 * the slice order again after readGraph has set it.
 */
package com.ralnoro.swing.visuals.dataexplorer;

import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.components.piechart.OtherThreshold;
import com.ralnoro.graphics.components.piechart.PieChart;
import com.ralnoro.graphics.components.piechart.PieChartModel;
import com.ralnoro.graphics.components.piechart.PieChartTableDataModel;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.BusinessQueryProperty;
import com.ralnoro.report.models.ViewElement;
import com.ralnoro.report.models.data.IQData;
import com.ralnoro.report.models.graph.ChartData;
import com.ralnoro.report.models.graph.Graph;
import com.ralnoro.report.models.graph.Legend;
import com.ralnoro.report.models.graph.Pie;
import com.ralnoro.report.models.graph.Role;
import com.ralnoro.report.models.graph.Value;

import java.util.Iterator;
import java.util.List;

class PieChartAdapter extends GraphAdapter
{
    // Bit flags combined into a slice label content code
	private static int RESPONSE = 4;
	/**
	 * Each flag is a distinct power of two, so every subset has a unique sum; for example RESPONSE
	 * plus PERCENT gives 12.
	 */
	private static int CATEGORY = 2;
	private static int PERCENT = 8;

    /**
     * Pie-element values are applied after the style readers run. readData's slice order comes
     * after readGraph's. A null style list skips only the scheme step.
     */
    public static PieChart adapt(Graph graph, List w3cStyleList)
    {
        PieChart pieChart = new PieChart();
        readInlineStyle(graph.getInlineStyle(), pieChart);
        if (w3cStyleList != null)
			readSchemeList(w3cStyleList, pieChart);
        readGraph(graph,pieChart );
		readData(graph,pieChart );
		setTitle(graph, pieChart);
        return pieChart;
    }
	private static void readGraph(Graph xmlGraph,PieChart pieChart)
	{
		PieChartModel pieModel = pieChart.getGraphModel();
		// dpiScale stays 0 when the attribute is absent and is passed to every text-style setter
		// below. Non-numeric text makes the Double constructor throw NumberFormatException.
		double dpiScale=0;
		if(xmlGraph.getAttributeExtensions().containsKey("style:dpiScale") && xmlGraph.getAttributeExtensions().getProperty("style:dpiScale") != null)
			dpiScale=new Double(xmlGraph.getAttributeExtensions().getProperty("style:dpiScale")).doubleValue();
		// Antialiased text is switched off only for the value "false", ignoring case; any other
		// value leaves the model unchanged.
		if(xmlGraph.getAttributeExtensions().containsKey("style:antiAlias") && xmlGraph.getAttributeExtensions().getProperty("style:antiAlias") != null && xmlGraph.getAttributeExtensions().getProperty("style:antiAlias").equalsIgnoreCase("false"))
			pieModel.setAntialiasedText(false);
		if(xmlGraph.isView2D())	pieModel.setDimension(10100);
		else					pieModel.setDimension(10101);
		// Only the first chart in the list is read, and only when it is a Pie; otherwise all pie
		// settings are skipped but legends are still read.
		List charList = xmlGraph.getChartAreaList().getChartArea().getChartList().getCharts();
		if(!charList.isEmpty())
		{
			ViewElement chart=(ViewElement) charList.get(0);
			if((Object)chart instanceof Pie)
			{
				Pie pie=(Pie)(Object)chart;
				// Zero is treated as "not set" for across, down, hole size and start angle, so the
				// model keeps its own value.
				if(pie.getAcross()!=0) pieModel.setAcross(pie.getAcross());
				if(pie.getDirection()!=null)
				{
					if(pie.getDirection().equalsIgnoreCase("Clockwise")) pieModel.setReverseDirection(true);
					else if(pie.getDirection().equalsIgnoreCase("CounterClockWise")) pieModel.setReverseDirection(false);
				}
				if(pie.getDown()!=0) pieModel.setDown(pie.getDown());
				if(pie.getShowResponseHeading()==true) pieModel.setResponseLabelVisiblePolicy(10201);
				else pieModel.setResponseLabelVisiblePolicy(10202);
				if(pie.getHoleSize()!=0)pieModel.setDonutHoleSize((int)pie.getHoleSize());
				// The later sort-order and start-angle checks run after this block, so an explicit
				// sortOrder or nonzero startAngle replaces what Japanese style set here.
				if(pie.getUseJapaneseStyle()==true)
				{
					pieModel.setReverseDirection(true);
					pieModel.setSliceOrder(10402);
					pieModel.setStartAngle(Math.PI/2);
				}
				// "Best" adds its flag to the inside code and "Arrow" adds to the outside code.
				// The best and arrow flags are shared by all three label kinds.
				int outsideCode=0,insideCode=0;
				boolean arrow=false,best=false;
				if(pie.getLabelPosition()!=null)
				{
					if(pie.getLabelPosition().equalsIgnoreCase("Best"))
					{
						insideCode+=RESPONSE;
						best=true;
					}
					else if(pie.getLabelPosition().equalsIgnoreCase("Outside")) outsideCode+=RESPONSE;
					else if(pie.getLabelPosition().equalsIgnoreCase("Inside")) insideCode+=RESPONSE;
					else if(pie.getLabelPosition().equalsIgnoreCase("Arrow"))
					{
						outsideCode+=RESPONSE;
						arrow=true;
					}
					else if(pie.getLabelPosition().equalsIgnoreCase("Hide")) {;}
				}
				if(pie.getSliceLabelPosition()!=null)
				{
					if(pie.getSliceLabelPosition().equalsIgnoreCase("Best"))
					{
						insideCode+=CATEGORY;
						best=true;
					}
					if(pie.getSliceLabelPosition().equalsIgnoreCase("Outside")) outsideCode+=CATEGORY;
					else if(pie.getSliceLabelPosition().equalsIgnoreCase("Inside")) insideCode+=CATEGORY;
					else if(pie.getSliceLabelPosition().equalsIgnoreCase("Arrow"))
					{
						outsideCode+=CATEGORY;
						arrow=true;
					}
					else if(pie.getSliceLabelPosition().equalsIgnoreCase("Hide")) {;}
				}
				if(pie.getPercentLabelPosition()!=null)
				{
					if(pie.getPercentLabelPosition().equalsIgnoreCase("Best"))
					{
						insideCode+=PERCENT;
						best=true;
					}
					if(pie.getPercentLabelPosition().equalsIgnoreCase("Outside")) outsideCode+=PERCENT;
					else if(pie.getPercentLabelPosition().equalsIgnoreCase("Inside")) insideCode+=PERCENT;
					else if(pie.getPercentLabelPosition().equalsIgnoreCase("Arrow"))
					{
						outsideCode+=PERCENT;
						arrow=true;
					}
					else if(pie.getPercentLabelPosition().equalsIgnoreCase("Hide")) {;}
				}
				// For example, label "Outside" and percent "Arrow" give an outside code of 4+8=12
				// and arrow=true, so the outside placement uses the arrow constant. Content is set
				// even for code 0; placement is set only for a nonzero code.
				pieModel.setInsideSliceLabelContent(getContent(insideCode));
				if(insideCode!=0)
					if(best)pieModel.setInsideSliceLabelPlacement(11310);
					else pieModel.setInsideSliceLabelPlacement(10200);
				pieModel.setOutsideSliceLabelContent(getContent(outsideCode));
				if(outsideCode!=0)
					if(arrow)pieModel.setOutsideSliceLabelPlacement(11309);
					else pieModel.setOutsideSliceLabelPlacement(10200);
				if(pie.getMatchColor()==true) {;} 										//not applicable
				if(pie.getPieHeight()!=null) {;}   										//not applicable
				if(pie.getUseProportionalPies()==true) {;} 								//not applicable
				// Any position string other than the five listed gets the default placement
				// constant.
				if(pie.getSubgroupLabelPosition()!=null)
				{
					if(pie.getSubgroupLabelPosition().equalsIgnoreCase("North")) pieModel.getSubgroupLabelModel().setPlacement(1);
					else if(pie.getSubgroupLabelPosition().equalsIgnoreCase("South")) pieModel.getSubgroupLabelModel().setPlacement(5);
					else if(pie.getSubgroupLabelPosition().equalsIgnoreCase("East")) pieModel.getSubgroupLabelModel().setPlacement(3);
					else if(pie.getSubgroupLabelPosition().equalsIgnoreCase("West")) pieModel.getSubgroupLabelModel().setPlacement(7);
					else if(pie.getSubgroupLabelPosition().equalsIgnoreCase("Hide")) pieModel.getSubgroupLabelModel().setPlacement(10601);
					else pieModel.getSubgroupLabelModel().setPlacement(10200);
				}
				// An unrecognised sort-order string leaves the slice order as it was.
				if(pie.getSortOrder()!=null)
				{
					if(pie.getSortOrder().equalsIgnoreCase("Ascending"))pieModel.setSliceOrder(10401);
					else if(pie.getSortOrder().equalsIgnoreCase("Descending"))pieModel.setSliceOrder(10402);
					else if(pie.getSortOrder().equalsIgnoreCase("None"))pieModel.setSliceOrder(10400);
				}
				if(pie.getStartAngle()!=0) pieModel.setStartAngle(pie.getStartAngle());
				if(pie.getDonutLabel()!=null)
				{
					pieModel.setDonutHoleLabel(pie.getDonutLabel().getString());
					setAdvancedTextStyle(pieModel.getDonutHoleLabelTextStyle(),pie.getDonutLabel(), dpiScale);
				}
				// Copies each Value's string into an array, keeping list order; an empty list
				// yields an empty array.
				if(pie.getExplodeValues()!=null)
				{
					List valueList=pie.getExplodeValues().getValues();
					String values[]=new String[valueList.size()];
					for(int i=0;i<valueList.size();i++)values[i]=((Value)valueList.get(i)).getString();
					pieModel.setExplodedCategories(values);
				}
				if(pie.getFill()!=null)setFillStyle(pieModel.getDataElementStyles().getFillStyles(), pie.getFill(), 0); 
				if(pie.getInvisibleValues()!=null)
				{
					List valueList=pie.getInvisibleValues().getValues();
					String values[]=new String[valueList.size()];
					for(int i=0;i<valueList.size();i++)values[i]=((Value)valueList.get(i)).getString();
					pieModel.setInvisibleCategories(values);
				}
				// One labels element styles the outside, inside and subgroup value text alike.
				if(pie.getLabels()!=null)
				{
					setTextStyle(pieModel.getOutsideSliceLabelTextStyle(),pie.getLabels(), dpiScale);
					setTextStyle(pieModel.getInsideSliceLabelTextStyle(),pie.getLabels(), dpiScale);
					setTextStyle(pieModel.getSubgroupLabelModel().getValueTextStyle(),pie.getLabels(), dpiScale);
				}
				if(pie.getOutline()!=null)setLineStyle(pieModel.getFrameLineStyle(), pie.getOutline());
			}
		}
		// All legends are written, in list order, into the chart's single legend model.
		if(xmlGraph.getLegends()!=null)
		{
			Iterator it=xmlGraph.getLegends().getLegends().iterator();
			LegendModel legendModel=pieModel.getLegendModel();
			while(it.hasNext())setLegendModel(legendModel, (Legend) it.next(), dpiScale);
		}
	}
	/**
	 * Every sum of the three even flags falls between 0 and 14 and has its own case. Any other
	 * code takes the default branch and gets the same result as 0.
	 */
	private static int getContent(int code)
	{
		int results=10601;
		switch(code)
		{
			default:
			case 0: results=10601;
				   break;
			case 2: results=10602;
				   break;
			case 4: results=10603;
				   break;
			case 6: results=10609;
				   break;
			case 8: results=10608;
				   break;
			case 10: results=10610;
				   break;
			case 12: results=10612;
				   break;
			case 14: results=10611;
					break;
		}
		return results;
	}
	
	/**
	 * For each ChartData, finds the IQData whose name matches and takes its first business query.
	 * It then maps each role type onto a variable of the table data model. bq is not reset per
	 * ChartData, so a ChartData with no matching name reuses the query found for an earlier one;
	 * it is skipped only while none has been found yet.
	 */
	private static void readData(Graph xmlGraph, PieChart pieChart)
    {
        PieChartTableDataModel pieData = new PieChartTableDataModel(createTableModelAdapter(xmlGraph));
		PieChartModel graphModel=pieChart.getGraphModel();
		BusinessQuery bq=null;
		boolean missingPolicy=false, sortStatistic=false;
        Iterator it = xmlGraph.getChartDataList().getChartDataElementList().iterator();
        while (it.hasNext())
        {
            ChartData cd = (ChartData) it.next();
			IQData iqd;
			// A MetadataException is printed and the loop goes on with bq unchanged.
			try {
			List list=xmlGraph.getSASReport().getData().getIQDataList();
			for(int i=0;i<list.size();i++)
			{
				iqd=(IQData)list.get(i);
				if(iqd.getName().equals(cd.getDataName()))
				{
					bq=iqd.getBusinessQuery(0);
					break;
				}
			}	}catch(MetadataException e){e.printStackTrace();}
			if(bq==null)continue;
            Iterator itRole=cd.getRoleList().getRoles().iterator();
            while (itRole.hasNext())
            {
                Role role = (Role) itRole.next();
				// Any role, whatever its type, whose sort order starts with ascending or
				// descending marks the statistic as sorted.
				if(role.getSortOrder()!=null && (role.getSortOrder().toLowerCase().startsWith("ascending") || role.getSortOrder().toLowerCase().startsWith("descending")))sortStatistic=true;						    
				// Only the first category role is taken. A later one matches none of the branches
				// below and is ignored; the same holds for subgroup roles.
				if (pieData.getCategoryVariable() == null && role.getRoleType().equalsIgnoreCase("category"))
				{
					pieData.setCategoryVariable(newClassificationVariable(bq,role));
					if(role.getMissingEnabled())missingPolicy=true;
					if(role.getSortOrder()!=null)
					{
						if(role.getSortOrder().equalsIgnoreCase("AscendingStatistic"))pieChart.getGraphModel().setSliceOrder(10401);
						else if(role.getSortOrder().equalsIgnoreCase("DescendingStatistic"))pieChart.getGraphModel().setSliceOrder(10402);
					}				
					if(role.getOtherType()!=null)
					{
						// A Count threshold becomes text such as "5 slices" for an other value of
						// 5.0; other types pass the number itself.
						if(role.getOtherType().equalsIgnoreCase("Count"))graphModel.setOtherThreshold(new OtherThreshold(Integer.toString((int)role.getOtherValue())+" slices"));
						else graphModel.setOtherThreshold(new OtherThreshold(role.getOtherValue()));
					}
					// This runs after the threshold above, so a disabled Other group always ends
					// with the "0 percent" threshold.
					if(role.getOtherEnabled()==false)graphModel.setOtherThreshold(new OtherThreshold("0 percent"));
				}
				else if (role.getRoleType().equalsIgnoreCase("response")) pieData.setResponseVariable(newAnalysisVariable(bq, pieData.getResponseVariable(), role));
				else if (role.getRoleType().equalsIgnoreCase("group")) pieData.setColumnVariable(newClassificationVariable(bq, pieData.getColumnVariable(), role));
				else if (pieData.getSubgroupVariable() == null && role.getRoleType().equalsIgnoreCase("subgroup"))
				{
					pieData.setSubgroupVariable(newClassificationVariable(bq,role));
					if(role.getMissingEnabled())missingPolicy=true;
				}
				else if (role.getRoleType().equalsIgnoreCase("row")) pieData.setRowVariable(newClassificationVariable(bq, pieData.getRowVariable(), role));
				else if (role.getRoleType().equalsIgnoreCase("column")) pieData.setColumnVariable(newClassificationVariable(bq, pieData.getColumnVariable(), role));
            }
        }
		// Without a category variable, the data model is never attached to the chart and the
		// missing policy is not applied.
		if(pieData.getCategoryVariable()==null)return;
		if(missingPolicy)pieChart.getGraphModel().setMissingPolicy(10201);
		// Statistics are switched off only when no role asked for a statistic sort, both response
		// and subgroup variables exist, and the last query found does not return distinct values.
		if(!sortStatistic && pieData.getResponseVariable()!=null && pieData.getSubgroupVariable()!=null && bq!=null && !bq.getQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES))
			pieData.setStatisticEnabled(false);
        pieChart.setDataModel(pieData);
    }


}
