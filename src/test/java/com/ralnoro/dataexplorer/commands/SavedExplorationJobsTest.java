package com.ralnoro.dataexplorer.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.Test;

import com.ralnoro.report.repository.Entry;
import com.ralnoro.services.information.Repository;

import com.ralnoro.servlet.tbeans.dataexplorer.selectors.FilterAndRankSelectorTest;
import com.ralnoro.servlet.util.WebHarness;

/** Files, saved views and explorations of the web program, driven as the page's requests reach it. */
public class SavedExplorationJobsTest
{
	static final String OLAP = "SBIP://Foundation/BIP Tree/SASGeneratedMaps/TEST/ORDERS(InformationMap)";
	static final String RELATIONAL = "SBIP://Foundation/BIP Tree/Shared Data/TEST/ORDERS(InformationMap)";

	/** One browser on the web program: the viewer id, its action provider and parameter prefix. */
	static class Browser
	{
		final WebHarness web;
		String viewer;
		String ap;
		String prefix;
		String page;

		Browser(String location) throws Exception
		{
			web = new WebHarness();
			web.get("/logon");
			String frameset = web.get("/VisualDataExplorerServlet?SESSIONCONTEXTNAME=sas_SessionContext&fullyQualifiedLocation=" + URLEncoder.encode(location, "UTF-8"));
			viewer = find(frameset, "sas_VisualDataExplorerServlet=(vde\\d+)");
			main();
			ap = find(page, "APNAME=(sas_VisualDataExplorerServlet_ActionProvider\\d+)");
			prefix = ap + "_";
		}

		String main() throws Exception
		{
			return page = web.get("/VisualDataExplorerServlet?sas_VisualDataExplorerServlet=" + viewer);
		}

		/** The CMDID of the n-th menu link that opens the selector of the key (File Open is the first FILE_SELECTOR, Save As the second). */
		String command(String key, int n)
		{
			Matcher m = Pattern.compile("CMDID=(\\d+)&amp;APNAME=\\w+&amp;selectorKey=" + key).matcher(page);
			for (int i = 0; i <= n; i++) assertTrue(key, m.find());
			return m.group(1);
		}

		/** The CMDID of the menu link with the text. */
		String link(String text)
		{
			return find(page, "CMDID=(\\d+)[^>]*>" + Pattern.quote(text) + "</a>");
		}

		/** Opens the selector of a menu command; returns its page. */
		String selector(String cmd, String key) throws Exception
		{
			return web.get("/SelectorServlet?CMDID=" + cmd + "&APNAME=" + ap + "&selectorKey=" + key);
		}

		/** Posts the selector's form with a mode (COMMIT, PROCESS, CANCEL) and prefixed fields. */
		String post(String cmd, String instance, String mode, String... fields) throws Exception
		{
			String[] params = new String[fields.length];
			for (int i = 0; i < fields.length; i++) params[i] = i % 2 == 0 ? prefix + fields[i] : fields[i];
			return web.get("/SelectorServlet?CMDID=" + cmd + "&APNAME=" + ap + (instance == null ? "" : "&selectorInstance=" + instance) + "&" + prefix + "mode=" + mode, params);
		}
	}

	static String find(String text, String regex)
	{
		Matcher m = Pattern.compile(regex).matcher(text);
		assertTrue(regex + " in " + text, m.find());
		for (int i = 1; i <= m.groupCount(); i++) if (m.group(i) != null) return m.group(i);
		return m.group();
	}

	static List<String> cells(String page)
	{
		List<String> cells = new ArrayList<String>();
		Matcher m = Pattern.compile("<td align=\"right\">([^<]*)</td>").matcher(page);
		while (m.find()) cells.add(m.group(1).trim());
		return cells;
	}

	/** Saves the open data as a data exploration in the folder (File > Save As); returns the selector's answer. */
	static String saveAs(Browser b, String name, String type, String folder) throws Exception
	{
		String cmd = b.command("FILE_SELECTOR", 1);
		String instance = find(b.selector(cmd, "FILE_SELECTOR"), "selectorInstance=(\\w+)");
		return b.post(cmd, instance, "COMMIT", "fileName", name, "fileType", type, "fullyQualifiedLocation", folder);
	}

	/** File > Open of a name listed in the folder for the type (the list comes from the selector page). */
	static String open(Browser b, String name, String type, String folder) throws Exception
	{
		String cmd = b.command("FILE_SELECTOR", 0);
		String page = b.selector(cmd, "FILE_SELECTOR");
		String instance = find(page, "selectorInstance=(\\w+)");
		String panel = find(page, "id=\"(FileSelectorPanel\\d+)\"");
		page = b.web.get("/SelectorServlet?CMDID=" + cmd + "&APNAME=" + b.ap + "&selectorInstance=" + instance + "&selector=Y&" + b.prefix + "mode=PROCESS&" + b.prefix + "fileType=" + type
			+ "&" + panel + "_RFS_location=" + URLEncoder.encode(folder, "UTF-8") + "&" + panel + "_RFS_path=" + URLEncoder.encode(folder, "UTF-8"));
		assertTrue(page, page.contains(">" + name + "</a>"));
		String answer = b.post(cmd, instance, "COMMIT", "fileName", name, "fileType", type, "fullyQualifiedLocation", folder);
		b.main();
		return answer;
	}

	/** An exploration saved with its views (the table and an added bar chart) in the folder opened in the dialog is listed there and opens, in a new session, with the same numbers. */
	@Test
	public void savedExplorationIsListedAndOpensWithItsViews() throws Exception
	{
		Browser b = new Browser(OLAP);
		b.web.get("/VisualDataExplorerServlet?sas_VisualDataExplorerServlet=" + b.viewer, "visual", "BAR_CHART", "action", "ADD");
		// The dialog opens in the map's folder; the user goes up one folder and saves there.
		String cmd = b.command("FILE_SELECTOR", 1);
		String page = b.web.get(find(b.selector(cmd, "FILE_SELECTOR"), "<a href=\"([^\"]*)\">\\.\\.</a>").replace("&amp;", "&"));
		String answer = b.post(cmd, find(page, "selectorInstance=(\\w+)"), "COMMIT", "fileName", "Orders saved", "fileType", "DataExploration",
			"fullyQualifiedLocation", find(page, "_fullyQualifiedLocation\" value=\"([^\"]*)\""));
		assertTrue(answer, answer.contains("sas_ModalSelector_close(true)"));
		assertTrue(b.main().contains("Orders saved"));

		Browser c = new Browser(RELATIONAL);
		open(c, "Orders saved", "DataExploration", "SBIP://Foundation/BIP Tree/SASGeneratedMaps(Folder)");
		assertEquals(Arrays.asList("9.0", "12.0"), cells(c.page));
		assertTrue(c.page.contains("Orders saved"));
		assertTrue(c.page.contains("_dv_BAR_CHART"));
	}

	/** The nodes of a views tree on a page: view name, or "DE " and the exploration's name -> node id. */
	static Map<String, String> nodes(String page)
	{
		Map<String, String> nodes = new LinkedHashMap<String, String>();
		Matcher m = Pattern.compile("data-node=\"([^\"]+)\"[^>]*><img src=\"[^\"]*/(\\w+)\\.gif\"[^>]*>\\s*(?:<b>)?([^<]+)").matcher(page);
		while (m.find()) nodes.put((m.group(2).equals("DataSetExplore") ? "DE " : "") + m.group(3).trim(), m.group(1));
		return nodes;
	}

	/** The views navigator panel (View > Views) on the main page. */
	static String navigator(Browser b) throws Exception
	{
		b.main();
		return b.page = b.web.get("/VisualDataExplorerServlet?sas_VisualDataExplorerServlet=" + b.viewer + "&CMDID=" + b.link("Views") + "&APNAME=" + b.ap);
	}

	/** Go to selected: the navigator's form posts the chosen node under the provider's prefix. */
	static String goTo(Browser b, String node) throws Exception
	{
		String url = find(navigator(b), "goToSelected\\( '\\w+', '([^']+)'").replace("&amp;", "&");
		b.web.get(url, b.prefix + "nodeId", node);
		return b.main();
	}

	/** Save view as (new view in the open exploration), go to either view from the navigator, save view, manage views. */
	@Test
	public void savedViewsAreRestoredFromTheNavigatorAndManaged() throws Exception
	{
		Browser b = new Browser(OLAP);
		saveAs(b, "Orders views", "DataExploration", "SBIP://Foundation/BIP Tree/SASGeneratedMaps/TEST(Folder)");
		String de = nodes(navigator(b)).get("DE Orders views");
		String table = nodes(b.page).get("Orders views");

		b.web.get("/VisualDataExplorerServlet?sas_VisualDataExplorerServlet=" + b.viewer, "visual", "BAR_CHART", "action", "ADD");
		b.main();
		String cmd = b.command("SAVE_VIEW_AS_SELECTOR", 0);
		b.selector(cmd, "SAVE_VIEW_AS_SELECTOR");
		String answer = b.post(cmd, null, "COMMIT", "nameValue", "Bars", "dataExplorationTypeValue", "open", "dataExplorationValue", de, "descriptionValue", "");
		assertTrue(answer, answer.contains("sas_ModalSelector_close(true)"));
		String bars = nodes(navigator(b)).get("Bars");

		assertTrue(!goTo(b, table).contains("_dv_BAR_CHART"));
		assertEquals(Arrays.asList("9.0", "12.0"), cells(b.page));
		assertTrue(goTo(b, bars).contains("_dv_BAR_CHART"));
		assertEquals(Arrays.asList("9.0", "12.0"), cells(b.page));

		// Save view: the active view (Bars) keeps a pie chart and a rank step (top 1 by UNITS: South) added now.
		b.web.get("/VisualDataExplorerServlet?sas_VisualDataExplorerServlet=" + b.viewer, "visual", "PIE_CHART", "action", "ADD");
		FilterAndRankSelectorTest.commit(b.web, "/VisualDataExplorerServlet?sas_VisualDataExplorerServlet=" + b.viewer, "UNITS", "filterType", "RANK", "rankOrder", "TOP", "rankValue", "1", "rankType", "COUNT");
		b.main();
		b.web.get("/VisualDataExplorerServlet?sas_VisualDataExplorerServlet=" + b.viewer + "&CMDID=" + b.link("Save View") + "&APNAME=" + b.ap);
		goTo(b, table);
		assertTrue(goTo(b, bars).contains("_dv_PIE_CHART"));
		assertEquals(Arrays.asList("12.0"), cells(b.page));

		// Manage views: rename Bars, copy it to a new exploration, make it the default, delete the table view.
		b.main();
		cmd = b.command("MANAGE_VIEWS_SELECTOR", 0);
		// The default box, ticked, posts its fields in the page's order.
		Matcher box = Pattern.compile("name=\"" + b.prefix + "bookmarkDefaultViewValue\" value=\"(\\d)\"").matcher(b.selector(cmd, "MANAGE_VIEWS_SELECTOR"));
		String[] ticked = new String[2];
		for (int i = 0; i < 2 && box.find(); i++) ticked[i] = box.group(1);
		String type = "DataExplorationBookmark " + de;
		b.post(cmd, null, "PROCESS", "action", "select", "nodeId", bars, "nodeType", type);
		b.post(cmd, null, "PROCESS", "action", "select", "nodeId", table, "nodeType", type, "currentNodeId", bars, "currentNodeType", type,
			"bookmarkNameValue", "Bar view", "bookmarkDescriptionValue", "bars and pie", "bookmarkDefaultViewValue", ticked[0], "bookmarkDefaultViewValue", ticked[1]);
		assertTrue(new Browser("SBIP://Foundation/BIP Tree/SASGeneratedMaps/TEST/Orders views(DataExploration)").page.contains("_dv_PIE_CHART"));
		b.post(cmd, null, "PROCESS", "action", "copyBookmark", "nodeId", bars, "nodeType", type, "dataExplorationTypeValue", "new", "newDataExplorationNameValue", "Orders views copy");
		b.post(cmd, null, "PROCESS", "action", "delete", "nodeId", table, "nodeType", type);
		answer = b.post(cmd, null, "COMMIT", "nodeId", "", "nodeType", "");
		assertTrue(answer, answer.contains("sas_ModalSelector_close(true)"));

		Map<String, String> after = nodes(navigator(b));
		assertEquals(bars, after.get("Bar view"));
		assertTrue(after.toString(), after.containsKey("DE Orders views copy"));
		assertTrue(after.toString(), !after.containsValue(table));

		// A new session opens the exploration at its default view, the renamed one with both charts and its rank.
		Browser c = new Browser("SBIP://Foundation/BIP Tree/SASGeneratedMaps/TEST/Orders views(DataExploration)");
		assertTrue(c.page.contains("_dv_PIE_CHART"));
		assertEquals(Arrays.asList("12.0"), cells(c.page));
	}

	/** Saves the open data as an exploration, then (View > Save View As) the data with a bar chart added as its second view, the default one. */
	static void withDefaultBarView(Browser b, String name, String view) throws Exception
	{
		saveAs(b, name, "DataExploration", "SBIP://Foundation/BIP Tree/SASGeneratedMaps/TEST(Folder)");
		String de = nodes(navigator(b)).get("DE " + name);
		b.web.get("/VisualDataExplorerServlet?sas_VisualDataExplorerServlet=" + b.viewer, "visual", "BAR_CHART", "action", "ADD");
		b.main();
		String cmd = b.command("SAVE_VIEW_AS_SELECTOR", 0);
		b.selector(cmd, "SAVE_VIEW_AS_SELECTOR");
		b.post(cmd, null, "COMMIT", "nameValue", view, "defaultViewValue", "on", "dataExplorationTypeValue", "open", "dataExplorationValue", de, "descriptionValue", "");
	}

	/** File > Properties renames the exploration (after a refused name), keeps a description and keywords and picks its default view (after Save view as made one). */
	@Test
	public void explorationPropertiesAreSavedAndShownAgain() throws Exception
	{
		Browser b = new Browser(OLAP);
		withDefaultBarView(b, "Orders props", "Second");
		String second = nodes(navigator(b)).get("Second");

		String cmd = b.command("DATA_EXPLORATION_PROPERTIES_SELECTOR", 0);
		String page = b.selector(cmd, "DATA_EXPLORATION_PROPERTIES_SELECTOR");
		assertTrue(page, page.contains(".setName(\"Orders props\")") && page.contains(".setDefaultBookmark(\"" + second + "\")"));
		// A refused name, then the corrected one in the same dialog.
		String answer = b.post(cmd, null, "COMMIT", "dataExplorationNameValue", "Orders/props");
		assertTrue(answer, answer.contains("alert(") && !answer.contains("sas_ModalSelector_close"));
		answer = b.post(cmd, null, "COMMIT", "dataExplorationNameValue", "Orders props renamed", "dataExplorationDescriptionValue", "Units by region",
			"dataExplorationKeywordValue", "orders, units", "dataExplorationDefaultViewValue", second);
		assertTrue(answer, answer.contains("sas_ModalSelector_close(true)"));

		Browser c = new Browser("SBIP://Foundation/BIP Tree/SASGeneratedMaps/TEST/Orders props renamed(DataExploration)");
		assertTrue(c.page.contains("_dv_BAR_CHART") && c.page.contains("title=\"Filter and Rank...\""));
		assertEquals(Arrays.asList("9.0", "12.0"), cells(c.page));
		page = c.selector(c.command("DATA_EXPLORATION_PROPERTIES_SELECTOR", 0), "DATA_EXPLORATION_PROPERTIES_SELECTOR");
		assertTrue(page, page.contains(".setDescription(\"Units by region\")") && page.contains(".setKeywords(\"orders,units\")") && page.contains(".setDefaultBookmark(\"" + second + "\")"));
		// The map it was saved from, looked up by the id that the exploration keeps.
		assertTrue(page, page.contains(".setInformationMapName(\"ORDERS\")"));
	}

	/** File > Save As of the open exploration under a taken name, answered OK to the question whether to replace it. */
	static void replace(Browser b, String name, String folder) throws Exception
	{
		String answer = saveAs(b, name, "DataExploration", folder);
		String confirmed = find(answer, "confirm\\(\"[^\"]*\", \"[^\"]*\", \"([^\"]*)\"");
		answer = b.web.get("/SelectorServlet" + confirmed, b.prefix + "fileName", name, b.prefix + "fileType", "DataExploration", b.prefix + "fullyQualifiedLocation", folder);
		assertTrue(answer, answer.contains("sas_ModalSelector_close(true)"));
	}

	/** Save As under the name of the open exploration, confirmed, replaces it; it reopens with all its views. */
	@Test
	public void saveAsReplacesAnExplorationWithAllItsViews() throws Exception
	{
		String folder = "SBIP://Foundation/BIP Tree/SASGeneratedMaps/TEST(Folder)";
		Browser b = new Browser(OLAP);
		saveAs(b, "Orders replaced", "DataExploration", folder);
		String de = nodes(navigator(b)).get("DE Orders replaced");
		for (String view : new String[] {"Second", "Third"})
		{
			String cmd = b.command("SAVE_VIEW_AS_SELECTOR", 0);
			b.selector(cmd, "SAVE_VIEW_AS_SELECTOR");
			b.post(cmd, null, "COMMIT", "nameValue", view, "dataExplorationTypeValue", "open", "dataExplorationValue", de, "descriptionValue", "");
			b.main();
		}

		replace(b, "Orders replaced", folder);

		Browser c = new Browser("SBIP://Foundation/BIP Tree/SASGeneratedMaps/TEST/Orders replaced(DataExploration)");
		assertEquals(Arrays.asList("9.0", "12.0"), cells(c.page));
		Map<String, String> nodes = nodes(navigator(c));
		assertTrue(nodes.toString(), nodes.containsKey("Orders replaced") && nodes.containsKey("Second") && nodes.containsKey("Third"));
	}

	/** An exploration reopened at its default view and saved onto its own name keeps the state of the view not opened, and its default. */
	@Test
	public void saveAsOntoItselfKeepsUnopenedViewsAndTheDefault() throws Exception
	{
		String location = "SBIP://Foundation/BIP Tree/SASGeneratedMaps/TEST/Orders self(DataExploration)";
		withDefaultBarView(new Browser(OLAP), "Orders self", "Bars");

		Browser c = new Browser(location);
		assertTrue(c.page.contains("_dv_BAR_CHART"));
		replace(c, "Orders self", "SBIP://Foundation/BIP Tree/SASGeneratedMaps/TEST(Folder)");

		Browser d = new Browser(location);
		assertTrue(d.page.contains("_dv_BAR_CHART"));
		assertTrue(!goTo(d, nodes(navigator(d)).get("Orders self")).contains("_dv_BAR_CHART"));
		assertEquals(Arrays.asList("9.0", "12.0"), cells(d.page));
	}

	/** A rule made in the exception highlighting dialog colours the table's cells (a bar chart's dialog, its bar); Save view keeps them and Go to selected brings them back. */
	@Test
	public void highlightingRulesAreSavedWithTheView() throws Exception
	{
		Browser b = new Browser(OLAP);
		saveAs(b, "Orders rules", "DataExploration", "SBIP://Foundation/BIP Tree/SASGeneratedMaps/TEST(Folder)");
		Map<String, String> nodes = nodes(navigator(b));
		b.main();
		String cmd = b.command("SAVE_VIEW_AS_SELECTOR", 0);
		b.selector(cmd, "SAVE_VIEW_AS_SELECTOR");
		b.post(cmd, null, "COMMIT", "nameValue", "Plain", "dataExplorationTypeValue", "open", "dataExplorationValue", nodes.get("DE Orders rules"), "descriptionValue", "");
		String plain = nodes(navigator(b)).get("Plain");
		goTo(b, nodes.get("Orders rules"));

		cmd = find(b.page, "CMDID=(\\d+)[^']*selectorKey=EXCEPTION_HIGHLIGHTING_SELECTOR");
		String units = find(b.selector(cmd, "EXCEPTION_HIGHLIGHTING_SELECTOR"), "<option value=\"([^\"]*)\">UNITS<");
		String answer = b.post(cmd, null, "COMMIT", "measure", units, "condition", ">", "value", "10", "fillColor", "#ff0000");
		assertTrue(answer, answer.contains("sas_ModalSelector_close(true)"));
		String red = "<td align=\"right\" style=\"background-color:#ff0000\">12.0</td>";
		assertTrue(b.main().contains(red) && cells(b.page).equals(Arrays.asList("9.0")));
		// A bar chart's own dialog: its rule paints the bar of 12 red.
		b.web.get("/VisualDataExplorerServlet?sas_VisualDataExplorerServlet=" + b.viewer, "visual", "BAR_CHART", "action", "ADD");
		cmd = find(b.main(), "CMDID=(\\d+)[^']*selectorKey=EXCEPTION_HIGHLIGHTING_CHART_SELECTOR");
		b.selector(cmd, "EXCEPTION_HIGHLIGHTING_CHART_SELECTOR");
		b.post(cmd, null, "COMMIT", "measure", units, "condition", ">", "value", "10", "fillColor", "#ff0000");
		b.web.get("/VisualDataExplorerServlet?sas_VisualDataExplorerServlet=" + b.viewer + "&CMDID=" + b.link("Save View") + "&APNAME=" + b.ap);

		assertEquals(Arrays.asList("9.0", "12.0"), cells(goTo(b, plain)));
		assertTrue(goTo(b, nodes.get("Orders rules")).contains(red) && chartHas(b.page, 0xff0000));
	}

	/** Whether the bar chart's picture on the page has a pixel of the colour. */
	static boolean chartHas(String page, int rgb) throws Exception
	{
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(find(page, "_dv_BAR_CHART\"[^>]*base64,([^\"]+)"))));
		for (int x = 0; x < image.getWidth(); x++) for (int y = 0; y < image.getHeight(); y++) if ((image.getRGB(x, y) & 0xffffff) == rgb) return true;
		return false;
	}

	static String suppressEmptyDataBox(Browser b) throws Exception
	{
		return find(b.selector(b.command("VISUAL_DATA_EXPLORER_CUSTOMIZER", 0), "VISUAL_DATA_EXPLORER_CUSTOMIZER"), "<input type=\"checkbox\"[^>]*>");
	}

	/** A cube: the map it generates opens; Save As a report keeps it in the folder. */
	@Test
	public void cubeOpensThroughItsMapAndTheDataSavesAsAReport() throws Exception
	{
		Browser b = new Browser(RELATIONAL);
		assertTrue(suppressEmptyDataBox(b).contains("disabled"));
		String cmd = b.command("FILE_SELECTOR", 0);
		String page = b.selector(cmd, "FILE_SELECTOR");
		String instance = find(page, "selectorInstance=(\\w+)");
		String panel = find(page, "id=\"(FileSelectorPanel\\d+)\"");
		page = b.web.get("/SelectorServlet?CMDID=" + cmd + "&APNAME=" + b.ap + "&selectorInstance=" + instance + "&selector=Y&" + b.prefix + "mode=PROCESS&" + b.prefix + "fileType=Cube");
		String server = find(page, panel + "_RFS_path=([^\"&]+)");
		page = b.web.get("/SelectorServlet?CMDID=" + cmd + "&APNAME=" + b.ap + "&selectorInstance=" + instance + "&selector=Y&" + b.prefix + "mode=PROCESS&" + b.prefix + "fileType=Cube&" + panel + "_RFS_path=" + server);
		assertTrue(page, page.contains(">ORDERS</a>"));
		String answer = b.post(cmd, instance, "COMMIT", "fileName", "ORDERS", "fileType", "Cube", "fullyQualifiedLocation", "");
		assertTrue(answer, answer.contains("sas_ModalSelector_close(true)"));
		b.main();
		assertEquals(Arrays.asList("9.0", "12.0"), cells(b.page));
		// The options dialog, first shown for the table, offers suppressing empty data for the cube.
		assertFalse(suppressEmptyDataBox(b).contains("disabled"));

		answer = saveAs(b, "Orders report", "Report", "SBIP://Foundation/BIP Tree/SASGeneratedMaps/TEST(Folder)");
		assertTrue(answer, answer.contains("sas_ModalSelector_close(true)"));
		Entry report = null;
		for (Object o : Repository.get().browse("SBIP://Foundation/BIP Tree/SASGeneratedMaps/TEST(Folder)"))
			if (o instanceof Entry && ((Entry)o).getName().equals("Orders report.srx")) report = (Entry)o;
		String xml = new String(report.getInputStream().readAllBytes(), "UTF-8");
		assertTrue(xml, xml.startsWith("<?xml") && xml.contains("name=\"TABLE\"") && xml.contains("UNITS"));
	}

	/** Names that are missing or taken: Open alerts and stays open, Save As asks before replacing, Save view as refuses a taken exploration name. */
	@Test
	public void missingOrTakenNamesAreRefusedUntilConfirmed() throws Exception
	{
		String folder = "SBIP://Foundation/BIP Tree/SASGeneratedMaps/TEST(Folder)";
		Browser b = new Browser(OLAP);
		saveAs(b, "Orders taken", "DataExploration", folder);

		String cmd = b.command("FILE_SELECTOR", 0);
		String instance = find(b.selector(cmd, "FILE_SELECTOR"), "selectorInstance=(\\w+)");
		String answer = b.post(cmd, instance, "COMMIT", "fileName", "NOSUCH", "fileType", "InformationMap", "fullyQualifiedLocation", folder);
		assertTrue(answer, answer.contains("alert(\"NOSUCH was not found in this folder.\")") && !answer.contains("sas_ModalSelector_close"));

		cmd = b.command("FILE_SELECTOR", 1);
		instance = find(b.selector(cmd, "FILE_SELECTOR"), "selectorInstance=(\\w+)");
		answer = b.post(cmd, instance, "COMMIT", "fileName", "Orders taken", "fileType", "DataExploration", "fullyQualifiedLocation", folder);
		assertTrue(answer, answer.contains(".confirm(\"Orders taken already exists. Do you want to replace it?\"") && !answer.contains("sas_ModalSelector_close"));
		String confirmed = find(answer, "confirm\\(\"[^\"]*\", \"[^\"]*\", \"([^\"]*)\"");
		answer = b.web.get("/SelectorServlet" + confirmed, b.prefix + "fileName", "Orders taken", b.prefix + "fileType", "DataExploration", b.prefix + "fullyQualifiedLocation", folder);
		assertTrue(answer, answer.contains("sas_ModalSelector_close(true)"));

		// Save view as into a new exploration: the name must be free in the user's own folder.
		b.main();
		cmd = b.command("SAVE_VIEW_AS_SELECTOR", 0);
		b.selector(cmd, "SAVE_VIEW_AS_SELECTOR");
		answer = b.post(cmd, null, "COMMIT", "nameValue", "First", "dataExplorationTypeValue", "new", "dataExplorationNameValue", "Mine", "descriptionValue", "");
		assertTrue(answer, answer.contains("sas_ModalSelector_close(true)"));
		b.main();
		cmd = b.command("SAVE_VIEW_AS_SELECTOR", 0);
		b.selector(cmd, "SAVE_VIEW_AS_SELECTOR");
		answer = b.post(cmd, null, "COMMIT", "nameValue", "Second", "dataExplorationTypeValue", "new", "dataExplorationNameValue", "Mine", "descriptionValue", "");
		assertTrue(answer, answer.contains("alert(\"A data exploration named Mine already exists in this folder.\")") && !answer.contains("sas_ModalSelector_close"));
		Map<String, String> nodes = nodes(navigator(b));
		assertTrue(nodes.toString(), nodes.containsKey("DE Mine") && nodes.containsKey("First") && !nodes.containsKey("Second"));
	}
}
