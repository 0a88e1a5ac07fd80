package com.ralnoro.servlet.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads a viewer configuration document into a configuration object. Subclasses override
 * traverseTree for documents of their own kind.
 * <p>
 * This class fills a VisualDataExplorerConfig. Each element directly under the root names a
 * property of the config, matched ignoring case against its setters: for example
 * <code>&lt;TableNumberOfRows&gt;20&lt;/TableNumberOfRows&gt;</code> calls
 * setTableNumberOfRows(20). String, int and boolean properties take the trimmed text of the
 * element. List properties (Visuals, DataItems, Filters, DataExplorations) take the texts of the
 * child elements in order; the Roles list takes Role names (ROW, COLUMN, BACKGROUND). A Map
 * property (InitialQuery) takes each child element's name and text. Unknown elements are skipped.
 */
public class VisualDataExplorerConfigParser
{
	private Object config;

	/**
	 * @param config the configuration object this parser fills
	 */
	public VisualDataExplorerConfigParser(Object config)
	{
		this.config = config;
	}

	/**
	 * Returns the configuration object given to the constructor.
	 */
	public Object getConfig()
	{
		return config;
	}

	/**
	 * Parses the XML file at the given location.
	 */
	public Document getDocument(String fileLocation) throws Exception
	{
		return newBuilder().parse(new File(fileLocation));
	}

	/**
	 * Parses the XML document read from the stream, which is closed afterwards.
	 * 
	 * @throws IOException if the stream is null, as a missing resource gives
	 */
	public Document getDocument(InputStream in) throws Exception
	{
		if (in == null)
		{
			throw new IOException("configuration document not found");
		}
		try
		{
			return newBuilder().parse(in);
		}
		finally
		{
			in.close();
		}
	}

	private static DocumentBuilder newBuilder() throws Exception
	{
		return DocumentBuilderFactory.newInstance().newDocumentBuilder();
	}

	/**
	 * Fills the configuration from a parsed document. Nodes other than a document are ignored.
	 */
	public void traverseTree(Node n) throws Exception
	{
		if (n == null || n.getNodeType() != Node.DOCUMENT_NODE || config == null)
		{
			return;
		}
		NodeList children = ((Document) n).getDocumentElement().getChildNodes();
		for (int i = 0; i < children.getLength(); i++)
		{
			if (children.item(i).getNodeType() == Node.ELEMENT_NODE)
			{
				setProperty((Element) children.item(i));
			}
		}
	}

	private void setProperty(Element element) throws Exception
	{
		Method setter = findSetter(element.getNodeName());
		if (setter == null)
		{
			return;
		}
		Class type = setter.getParameterTypes()[0];
		Object value;
		if (type == List.class)
		{
			value = readList(element);
		}
		else if (type == Map.class)
		{
			value = readMap(element);
		}
		else if (type == int.class)
		{
			value = Integer.valueOf(element.getTextContent().trim());
		}
		else if (type == boolean.class)
		{
			value = Boolean.valueOf(element.getTextContent().trim());
		}
		else if (type == String.class)
		{
			value = element.getTextContent().trim();
		}
		else
		{
			return;
		}
		setter.invoke(config, new Object[] {value});
	}

	private Method findSetter(String property)
	{
		String name = "set" + property;
		Method[] methods = config.getClass().getMethods();
		for (int i = 0; i < methods.length; i++)
		{
			if (methods[i].getName().equalsIgnoreCase(name) && methods[i].getParameterTypes().length == 1)
			{
				return methods[i];
			}
		}
		return null;
	}

	private List readList(Element element) throws Exception
	{
		boolean roles = element.getNodeName().equalsIgnoreCase("Roles");
		List list = new ArrayList();
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++)
		{
			if (children.item(i).getNodeType() != Node.ELEMENT_NODE)
			{
				continue;
			}
			String text = children.item(i).getTextContent().trim();
			list.add(roles ? toRole(text) : text);
		}
		return list;
	}

	/**
	 * Returns the Role constant of the given name, e.g. ROW, COLUMN or BACKGROUND.
	 */
	private static Object toRole(String name) throws Exception
	{
		return com.ralnoro.iquery.metadata.business.Role.class.getField(name.toUpperCase()).get(null);
	}

	private Map readMap(Element element)
	{
		Map map = new HashMap();
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++)
		{
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE)
			{
				map.put(child.getNodeName(), child.getTextContent().trim());
			}
		}
		return map;
	}
}
