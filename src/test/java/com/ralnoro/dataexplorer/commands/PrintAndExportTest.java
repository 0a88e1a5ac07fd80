package com.ralnoro.dataexplorer.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;

import com.ralnoro.servlet.util.WebHarness;

/** Print and Export to Excel, started from the main page's File menu, on the shared TEST.ORDERS data (cube and map). */
public class PrintAndExportTest
{
	static final String OLAP = "SBIP://Foundation/BIP Tree/SASGeneratedMaps/TEST/ORDERS(InformationMap)";

	/** Logs on, opens the cube and returns the main page. */
	static String open(WebHarness web) throws Exception
	{
		return open(web, OLAP);
	}

	static String open(WebHarness web, String location) throws Exception
	{
		web.get("/logon");
		String frameset = web.get("/VisualDataExplorerServlet?SESSIONCONTEXTNAME=sas_SessionContext&fullyQualifiedLocation=" + URLEncoder.encode(location, "UTF-8"));
		Matcher m = Pattern.compile("<frame [^>]*src=\"([^\"]*)\"").matcher(frameset);
		assertTrue(frameset, m.find());
		return web.get(m.group(1).replace("&amp;", "&"));
	}

	/** Follows the menu item with this text, as the browser does from the page at /. */
	static String click(WebHarness web, String page, String text) throws Exception
	{
		Matcher m = Pattern.compile("<a class=\"menuItemLink\" href=\"([^\"]*)\"[^>]*>" + Pattern.quote(text) + "<").matcher(page);
		assertTrue("no menu item " + text, m.find());
		String href = m.group(1).replace("&amp;", "&");
		return web.get(href.startsWith("/") ? href : "/" + href);
	}

	/** Follows the link of a tree node (the navigator's members), as the browser does. */
	static String node(WebHarness web, String page, String node) throws Exception
	{
		Matcher m = Pattern.compile("<a href=\"([^\"]*)\"[^>]*data-node=\"" + Pattern.quote(node) + "\"").matcher(page);
		assertTrue("no node " + node, m.find());
		return web.get(m.group(1).replace("&amp;", "&"));
	}

	/** The query panel's node (item id) of an item label. */
	static String item(String page, String label)
	{
		Matcher m = Pattern.compile("data-node=\"([^\"]*)\"[^>]*>" + Pattern.quote(label) + "</a>").matcher(page);
		assertTrue("no item " + label, m.find());
		return m.group(1);
	}

	/** The address the page's script reloads the viewer with. */
	static String reloadUrl(String page)
	{
		Matcher vde = Pattern.compile("id=\"(vde\\d+)_panel_container\"").matcher(page);
		assertTrue(vde.find());
		return "/VisualDataExplorerServlet?sas_VisualDataExplorerServlet=" + vde.group(1);
	}

	/** Posts the query panel's steps as its script does, then Apply; returns the page the script then reloads. */
	static String query(WebHarness web, String page, String[]... steps) throws Exception
	{
		Matcher vde = Pattern.compile("id=\"(vde\\d+)_panel_container\"").matcher(page);
		assertTrue(vde.find());
		List<String[]> all = new ArrayList<String[]>(Arrays.asList(steps));
		all.add(new String[] { "mode", "COMMIT" });
		for (String[] step : all)
		{
			List<String> p = new ArrayList<String>(Arrays.asList("CLASS_PARAMETER", "com.ralnoro.servlet.tbeans.dataexplorer.selectors.QuerySelector",
				"QUERY_COMMAND", "PROCESS", "sas_viewer_name", vde.group(1)));
			p.addAll(Arrays.asList(step));
			web.get("/MethodInvocationServlet", p.toArray(new String[0]));
		}
		return web.get(reloadUrl(page));
	}

	@Test
	public void printGivesAPdfOfTheViewsData() throws Exception
	{
		WebHarness web = new WebHarness();
		String page = open(web);
		page = click(web, page, "Navigator");
		page = node(web, page, "[Place].[North]");
		page = click(web, page, "Bar Chart");
		page = click(web, page, "Tile Chart");
		click(web, page, "Print");
		assertEquals("application/pdf", web.headers.get("Content-Type"));
		assertTrue(web.headers.toString(), web.headers.get("Content-Disposition").matches("inline;filename=[0-9A-Z]{8}\\.pdf"));
		PDDocument pdf = PDDocument.load(web.bytes);
		String text = new PDFTextStripper().getText(pdf);
		// the tile chart is printed as its picture
		int pictures = 0;
		for (COSName name : pdf.getPage(0).getResources().getXObjectNames())
		{
			if (pdf.getPage(0).getResources().isImageXObject(name)) pictures++;
		}
		pdf.close();
		assertEquals(1, pictures);
		// the drill path, then the table and the bar chart, each with UNITS by CITY of North
		assertTrue(text, text.matches("(?s).*Drill Path\\s+Place > North\\s+TABLE\\s+\\| UNITS \\|\\s+Bergen \\| 5.0 \\|\\s+Oslo \\| 4.0 \\|\\s+"
			+ "BAR_CHART\\s+\\| UNITS \\|\\s+Bergen \\| 5.0 \\|\\s+Oslo \\| 4.0 \\|\\s*"));
	}

	@Test
	public void exportGivesAZipWithTheTableAsXlsAndTheChartAsPng() throws Exception
	{
		WebHarness web = new WebHarness();
		String page = open(web);
		page = query(web, page, new String[] { "role", "slicer", "selectedItems", item(page, "PRODUCT"), "actionType", "" });
		page = click(web, page, "Navigator");
		page = node(web, page, "[Place].[North]");
		page = node(web, page, "[PRODUCT].[Ink]");
		page = click(web, page, "Bar Chart");
		click(web, page, "Export to Excel");
		assertTrue(web.headers.toString(), web.headers.get("Content-disposition").endsWith(".zip"));
		Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
		ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(web.bytes));
		for (ZipEntry e; (e = zip.getNextEntry()) != null;)
		{
			entries.put(e.getName(), zip.readAllBytes());
		}
		String xls = new String(entries.get("sasExport.xls"), "UTF-8");
		// North drilled, PRODUCT filtered on Ink: only Oslo sold ink (1 unit)
		assertTrue(xls, xls.matches("(?s).*Drill Path.*Place > North.*Applied Filters.*PRODUCT in Ink.*<th>Oslo</th><td align=\"right\">1.0</td>.*"));
		assertTrue(xls, !xls.contains("Bergen") && !xls.contains("South"));
		Matcher img = Pattern.compile("<img src=\"(sasExport_files/BAR_CHART[^\"]*\\.png)\"").matcher(xls);
		assertTrue(xls, img.find());
		byte[] png = entries.get(img.group(1));
		assertTrue(entries.keySet().toString(), png != null && png.length > 8 && png[1] == 'P' && png[2] == 'N' && png[3] == 'G');
	}

	@Test
	public void printOfAQueryWithItsMeasureOnTheSlicerAlertsInsteadOfAPdf() throws Exception
	{
		WebHarness web = new WebHarness();
		String page = open(web);
		// UNITS moved from the columns to the slicer in the query panel
		page = query(web, page, new String[] { "role", "column", "unselectedItems", "0:column", "actionType", "" },
			new String[] { "role", "slicer", "selectedItems", item(page, "UNITS"), "actionType", "" });
		String out = click(web, page, "Print");
		assertTrue(out, out.startsWith("<html><body><script>") && out.contains("alert(\"A measure cannot be on the slicer.\");"));
		assertEquals(null, web.headers.get("Content-Disposition"));
	}

	@Test
	public void printAndExportOfARelationalQueryGiveItsGroupedSumsUnformattedInTheXls() throws Exception
	{
		WebHarness web = new WebHarness();
		// TEST.COUNTRIES: Norway 7+6 QTY, 700+550 REVENUE; Spain 14, 280
		String page = open(web, "SBIP://Foundation/BIP Tree/Shared Data/TEST/COUNTRIES(InformationMap)");
		page = query(web, page, new String[] { "role", "column", "selectedItems", item(page, "COUNTRY"), "actionType", "" },
			new String[] { "role", "column", "selectedItems", item(page, "QTY"), "actionType", "" },
			new String[] { "role", "column", "selectedItems", item(page, "REVENUE"), "actionType", "" });
		assertTrue(page, page.contains("<td>1,250</td>"));
		click(web, page, "Print");
		PDDocument pdf = PDDocument.load(web.bytes);
		String text = new PDFTextStripper().getText(pdf);
		pdf.close();
		assertTrue(text, text.matches("(?s)\\s*TABLE\\s+COUNTRY \\| QTY \\| REVENUE \\|\\s+Norway \\| 13.0 \\| 1250.0 \\|\\s+Spain \\| 14.0 \\| 280.0 \\|\\s*"));
		click(web, page, "Export to Excel");
		ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(web.bytes));
		// the stylesheet of the web application, which the sheet links
		assertEquals("sasExport_files/sas_components.css", zip.getNextEntry().getName());
		assertTrue(new String(zip.readAllBytes(), "UTF-8").contains("{"));
		assertEquals("sasExport.xls", zip.getNextEntry().getName());
		String xls = new String(zip.readAllBytes(), "UTF-8");
		assertTrue(xls, xls.contains("<link rel=\"stylesheet\" type=\"text/css\" href=\"sasExport_files/sas_components.css\">"));
		assertTrue(xls, xls.matches("(?s).*<th>COUNTRY</th><th>QTY</th><th>REVENUE</th></tr>\\s*<tr><td>Norway</td><td align=\"right\">13.0</td><td align=\"right\">1250.0</td></tr>"
			+ "\\s*<tr><td>Spain</td><td align=\"right\">14.0</td><td align=\"right\">280.0</td></tr>.*"));
		// the page's table is formatted again after the export
		assertTrue(page, web.get(reloadUrl(page)).contains("<td>1,250</td>"));
	}
}
