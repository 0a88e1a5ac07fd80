// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.render.view.pdf;

import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.report.models.Container;
import com.ralnoro.report.models.Image;
import com.ralnoro.report.models.ReportElement;
import com.ralnoro.report.models.SASReport;
import com.ralnoro.report.models.Section;
import com.ralnoro.report.models.data.DataElement;
import com.ralnoro.report.models.data.EmbeddedData;
import com.ralnoro.report.models.data.IQData;
import com.ralnoro.report.models.data.Value;
import com.ralnoro.report.models.data.Values;
import com.ralnoro.report.models.data.ValuesList;
import com.ralnoro.report.models.data.Variable;
import com.ralnoro.report.models.graph.ChartData;
import com.ralnoro.report.models.graph.Graph;
import com.ralnoro.report.models.table.Table;
import com.ralnoro.report.models.text.Span;
import com.ralnoro.report.models.text.StringData;
import com.ralnoro.report.models.text.Text;
import com.ralnoro.report.render.ReportRenderException;
import com.ralnoro.report.render.models.ReportModel;
import com.ralnoro.report.render.models.ReportModelInterface;
import com.ralnoro.storage.iquery.BusinessQueryToOLAPDataSetAdapter;
import com.ralnoro.storage.iquery.BusinessQueryToTableModelAdapter;
import com.ralnoro.swing.models.OLAPTableModelAdapter;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.TableModel;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

/** Writes a plain PDF holding the report's text and the values of its tables and graphs. */
public class PrintRender
{
	private static final float MARGIN = 50;
	private static final float LEADING = 13;
	private static final int MAX_ROWS = 500;
	private final ReportModelInterface model;
	private final List lines = new ArrayList();

	PrintRender(ReportModelInterface model)
	{
		this.model = model;
	}

	public void writeContent(OutputStream os) throws ReportRenderException, PrintException
	{
		if (!(model instanceof ReportModel))
		{
			throw new ReportRenderException("No report model to render.");
		}
		SASReport report = ((ReportModel)model).getReport();
		lines.clear();
		if (report.getName() != null)
		{
			lines.add("#" + report.getName());
		}
		for (Iterator i = report.getView().getSections().iterator(); i.hasNext();)
		{
			Section section = (Section)i.next();
			for (Iterator c = section.getChildren().iterator(); c.hasNext();)
			{
				collect((ReportElement)c.next(), report);
			}
		}
		try
		{
			writePdf(os);
		}
		catch (IOException e)
		{
			throw new PrintException(e.getMessage());
		}
	}

	private void collect(Object e, SASReport report)
	{
		if (e instanceof Text)
		{
			StringBuffer b = new StringBuffer();
			for (Iterator i = ((Text)e).getRichTextElements().iterator(); i.hasNext();)
			{
				Object span = i.next();
				if (span instanceof Span)
				{
					for (Iterator j = ((Span)span).getRichTextElements().iterator(); j.hasNext();)
					{
						Object s = j.next();
						if (s instanceof StringData && ((StringData)s).getText() != null)
						{
							b.append(((StringData)s).getText());
						}
					}
				}
			}
			String[] parts = b.toString().split("\n");
			for (int i = 0; i < parts.length; i++)
			{
				lines.add(parts[i]);
			}
		}
		else if (e instanceof Table)
		{
			lines.add("");
			lines.add("#" + label((Table)e, "Table"));
			addData(((Table)e).getData());
		}
		else if (e instanceof Graph)
		{
			lines.add("");
			lines.add("#" + label((Graph)e, "Graph"));
			List chartData = ((Graph)e).getChartDataList().getChartDataElementList();
			if (!chartData.isEmpty())
			{
				addData(((ChartData)chartData.get(0)).getData());
			}
		}
		else if (e instanceof Image)
		{
			String file = ((Image)e).getFile();
			File picture = null;
			try
			{
				picture = file != null && file.startsWith("file:") ? new File(new URI(file)) : null;
			}
			catch (Exception ex)
			{
				picture = null;
			}
			lines.add(picture != null && picture.isFile() ? (Object)picture : "[Image: " + file + "]");
		}
		else if (e instanceof Container)
		{
			for (Iterator i = ((Container)e).getVisualElements().iterator(); i.hasNext();)
			{
				collect(i.next(), report);
			}
		}
	}

	private String label(ReportElement e, String kind)
	{
		return e.getName() == null ? kind : e.getName();
	}

	private void addData(DataElement data)
	{
		if (!(data instanceof IQData))
		{
			return;
		}
		IQData iq = (IQData)data;
		if (iq.getEmbeddedDataCount() > 0)
		{
			addEmbedded(iq.getEmbeddedData(0));
			return;
		}
		try
		{
			if (iq.getBusinessQueryCount() > 0 && iq.getBusinessQuery(0) != null)
			{
				BusinessQuery bq = iq.getBusinessQuery(0);
				if (bq.getBusinessModel().getStructure().isOLAP())
				{
					// the cube's cells, with its drills and member filters
					addOLAP(new OLAPTableModelAdapter(new BusinessQueryToOLAPDataSetAdapter(bq)));
				}
				else
				{
					addTable((TableModel)(Object)new BusinessQueryToTableModelAdapter(bq));
				}
			}
		}
		catch (Exception ex)
		{
			lines.add("(data not available: " + ex.getMessage() + ")");
		}
	}

	private void addEmbedded(EmbeddedData ed)
	{
		StringBuffer head = new StringBuffer();
		for (Iterator i = ed.getVariables().getVariableList().iterator(); i.hasNext();)
		{
			Variable v = (Variable)i.next();
			head.append(v.getLabel() != null ? v.getLabel() : v.getName()).append(" | ");
		}
		lines.add(head.toString());
		for (Iterator l = ed.getValuesList().iterator(); l.hasNext();)
		{
			for (Iterator r = ((ValuesList)l.next()).getValuesElementList().iterator(); r.hasNext();)
			{
				StringBuffer row = new StringBuffer();
				for (Iterator c = ((Values)r.next()).getValues().iterator(); c.hasNext();)
				{
					row.append(((Value)c.next()).getString()).append(" | ");
				}
				lines.add(row.toString());
			}
		}
	}

	private void addTable(TableModel tm)
	{
		StringBuffer head = new StringBuffer();
		for (int c = 0; c < tm.getColumnCount(); c++)
		{
			head.append(tm.getColumnName(c)).append(" | ");
		}
		lines.add(head.toString());
		int rows = Math.min(tm.getRowCount(), MAX_ROWS);
		for (int r = 0; r < rows; r++)
		{
			StringBuffer row = new StringBuffer();
			for (int c = 0; c < tm.getColumnCount(); c++)
			{
				row.append(tm.getValueAt(r, c)).append(" | ");
			}
			lines.add(row.toString());
		}
	}

	private void addOLAP(OLAPTableModelAdapter tm)
	{
		StringBuffer head = new StringBuffer(" | ");
		for (int c = 0; c < tm.getColumnCount(); c++)
		{
			head.append(tm.getColumnName(c)).append(" | ");
		}
		lines.add(head.toString());
		int rows = Math.min(tm.getRowCount(), MAX_ROWS);
		for (int r = 0; r < rows; r++)
		{
			StringBuffer row = new StringBuffer(tm.getRowName(r)).append(" | ");
			for (int c = 0; c < tm.getColumnCount(); c++)
			{
				row.append(tm.getValueAt(r, c)).append(" | ");
			}
			lines.add(row.toString());
		}
	}

	private void writePdf(OutputStream os) throws IOException
	{
		PDDocument doc = new PDDocument();
		try
		{
			PDPageContentStream cs = null;
			float y = 0;
			for (Iterator i = lines.iterator(); i.hasNext();)
			{
				Object entry = i.next();
				if (entry instanceof File)
				{
					// a picture the report refers to by a file URL (tile chart, map), drawn at its size or the page's width
					PDImageXObject image = PDImageXObject.createFromFileByContent((File)entry, doc);
					float scale = Math.min(1f, (PDRectangle.LETTER.getWidth() - 2 * MARGIN) / image.getWidth());
					float height = image.getHeight() * scale;
					if (cs == null || y - height < MARGIN)
					{
						cs = newPage(doc, cs);
						y = PDRectangle.LETTER.getHeight() - MARGIN;
					}
					cs.endText();
					cs.drawImage(image, MARGIN, y - height, image.getWidth() * scale, height);
					y -= height + LEADING;
					cs.beginText();
					cs.newLineAtOffset(MARGIN, y);
					continue;
				}
				String line = (String)entry;
				boolean heading = line.startsWith("#");
				List pieces = wrap(clean(heading ? line.substring(1) : line), 95);
				for (Iterator p = pieces.iterator(); p.hasNext();)
				{
					if (cs == null || y < MARGIN)
					{
						cs = newPage(doc, cs);
						y = PDRectangle.LETTER.getHeight() - MARGIN;
					}
					cs.setFont(heading ? PDType1Font.HELVETICA_BOLD : PDType1Font.HELVETICA, heading ? 12 : 9);
					cs.showText((String)p.next());
					cs.newLineAtOffset(0, -LEADING);
					y -= LEADING;
				}
			}
			if (cs == null)
			{
				doc.addPage(new PDPage(PDRectangle.LETTER));
			}
			else
			{
				cs.endText();
				cs.close();
			}
			doc.save(os);
		}
		finally
		{
			doc.close();
		}
	}

	/** Ends the page being written, if any, and starts a new one with its text cursor at the top left. */
	private static PDPageContentStream newPage(PDDocument doc, PDPageContentStream cs) throws IOException
	{
		if (cs != null)
		{
			cs.endText();
			cs.close();
		}
		PDPage page = new PDPage(PDRectangle.LETTER);
		doc.addPage(page);
		cs = new PDPageContentStream(doc, page);
		cs.beginText();
		cs.newLineAtOffset(MARGIN, page.getMediaBox().getHeight() - MARGIN);
		return cs;
	}

	private static String clean(String s)
	{
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < s.length(); i++)
		{
			char ch = s.charAt(i);
			b.append(ch < 32 ? ' ' : (ch > 255 ? '?' : ch));
		}
		return b.toString();
	}

	private static List wrap(String s, int width)
	{
		List out = new ArrayList();
		while (s.length() > width)
		{
			out.add(s.substring(0, width));
			s = s.substring(width);
		}
		out.add(s);
		return out;
	}
}
