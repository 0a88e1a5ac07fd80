package com.ralnoro.swing.visuals.dataexplorer;

import java.awt.Color;
import java.io.IOException;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * A read-only table model over an XML table document, used for local XML files that are not
 * reports. The document looks like this:
 * <pre>
 * &lt;table title="Sales" bgColor="#C0C0C0 #FFFFFF #EEEEEE"&gt;
 *   &lt;column name="Region"/&gt;
 *   &lt;column name="Sales" type="number" format="DOLLAR12.2"/&gt;
 *   &lt;row&gt;&lt;cell&gt;East&lt;/cell&gt;&lt;cell&gt;1200&lt;/cell&gt;&lt;/row&gt;
 * &lt;/table&gt;
 * </pre>
 * Columns of type "number" hold Doubles (an empty cell is null); all others hold Strings.
 * The table properties are read through getProperty: "title" (a String), "bgColor" (a Vector of
 * Colors, the header color first and then the row colors) and "format" (a Vector with one format
 * name or null per column).
 */
public class XmlTableModel extends AbstractTableModel
{
	private static final String DEFAULT_BACKGROUNDS = "#C0C0C0 #FFFFFF";

	private final Vector columnNames = new Vector();

	private final Vector columnClasses = new Vector();

	private final Vector rows = new Vector();

	private final Hashtable properties = new Hashtable();

	/**
	 * Parses the document.
	 * 
	 * @param xml the text of the XML table document
	 * @throws IOException if the text cannot be read
	 * @throws SAXException if the text is not a well-formed document
	 */
	public XmlTableModel(String xml) throws IOException, SAXException
	{
		Element table;
		try
		{
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			table = builder.parse(new InputSource(new StringReader(xml))).getDocumentElement();
		}
		catch (ParserConfigurationException e)
		{
			throw new IOException(e.getMessage());
		}

		properties.put("title", table.getAttribute("title"));
		String backgrounds = table.getAttribute("bgColor");
		properties.put("bgColor", parseColors(backgrounds.length() > 0 ? backgrounds : DEFAULT_BACKGROUNDS));

		Vector formats = new Vector();
		NodeList columns = table.getElementsByTagName("column");
		for (int i = 0; i < columns.getLength(); i++)
		{
			Element column = (Element) columns.item(i);
			columnNames.add(column.getAttribute("name"));
			columnClasses.add("number".equals(column.getAttribute("type")) ? Double.class : String.class);
			String format = column.getAttribute("format");
			formats.add(format.length() > 0 ? format : null);
		}
		properties.put("format", formats);

		NodeList rowElements = table.getElementsByTagName("row");
		for (int i = 0; i < rowElements.getLength(); i++)
		{
			rows.add(readRow((Element) rowElements.item(i)));
		}
	}

	private Vector readRow(Element row)
	{
		Vector values = new Vector();
		NodeList children = row.getChildNodes();
		for (int i = 0; i < children.getLength(); i++)
		{
			Node child = children.item(i);
			if (child.getNodeType() != Node.ELEMENT_NODE || !"cell".equals(child.getNodeName()))
			{
				continue;
			}
			String text = child.getTextContent().trim();
			int col = values.size();
			if (col < columnClasses.size() && columnClasses.get(col) == Double.class)
			{
				values.add(text.length() == 0 ? null : Double.valueOf(text));
			}
			else
			{
				values.add(text);
			}
		}
		return values;
	}

	private static Vector parseColors(String text)
	{
		Vector colors = new Vector();
		StringTokenizer st = new StringTokenizer(text);
		while (st.hasMoreTokens())
		{
			colors.add(Color.decode(st.nextToken()));
		}
		return colors;
	}

	/**
	 * Returns a table property: "title", "bgColor" or "format"; null for any other name.
	 */
	public Object getProperty(String name)
	{
		return properties.get(name);
	}

	public int getRowCount()
	{
		return rows.size();
	}

	public int getColumnCount()
	{
		return columnNames.size();
	}

	public String getColumnName(int column)
	{
		return (String) columnNames.get(column);
	}

	public Class getColumnClass(int column)
	{
		return (Class) columnClasses.get(column);
	}

	public Object getValueAt(int row, int column)
	{
		Vector values = (Vector) rows.get(row);
		return column < values.size() ? values.get(column) : null;
	}
}
