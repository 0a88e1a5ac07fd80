// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models.xml;

import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.measures.Length;
import com.ralnoro.report.models.ReportElement;
import com.ralnoro.report.models.SASReport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Writes a report model as XML and reads it back. Each model object is an element named after its
 * class (relative to com.ralnoro.report.models), simple fields are attributes, other fields are
 * child elements marked with _field. A query (outside the report model) is written as its definition
 * (DataSelection.write), which IQData rebuilds through a session; a length as its text.
 */
public class XML
{
	private static final String PREFIX = "com.ralnoro.report.models.";

	public static ReportElement readReport(InputStream is) throws IOException, SAXException
	{
		Document doc;
		try
		{
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			doc = f.newDocumentBuilder().parse(new InputSource(new FilterInputStream(is)
			{
				public void close()
				{
				}
			}));
		}
		catch (javax.xml.parsers.ParserConfigurationException e)
		{
			throw new IOException(e.getMessage());
		}
		Element root = doc.getDocumentElement();
		if (beanClass(root.getTagName()) == null)
		{
			throw new IOException("Not a report document: " + root.getTagName());
		}
		try
		{
			Object o = read(root, new HashMap());
			if (!(o instanceof ReportElement))
			{
				throw new IOException("Not a report element: " + root.getTagName());
			}
			return (ReportElement)o;
		}
		catch (IOException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new IOException("Cannot read report: " + e, e);
		}
	}

	public static ReportElement readReport(File file) throws IOException, SAXException
	{
		InputStream is = new FileInputStream(file);
		try
		{
			return readReport(is);
		}
		finally
		{
			is.close();
		}
	}

	public static void writeReport(ReportElement report, OutputStream os) throws IOException
	{
		try
		{
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			doc.appendChild(write(doc, report, new IdentityHashMap()));
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.transform(new DOMSource(doc), new StreamResult(os));
		}
		catch (Exception e)
		{
			throw new IOException("Cannot write report: " + e, e);
		}
	}

	public static String getXMLAsString(SASReport report)
	{
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		try
		{
			writeReport(report, os);
			return os.toString("UTF-8");
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e.getMessage());
		}
	}

	private static Class beanClass(String tag)
	{
		try
		{
			return tag.startsWith("_") ? null : Class.forName(PREFIX + tag);
		}
		catch (ClassNotFoundException e)
		{
			return null;
		}
	}

	private static boolean isSimple(Object v)
	{
		return v instanceof String || v instanceof Number || v instanceof Boolean || v instanceof Character;
	}

	private static List fields(Class c)
	{
		List list = new ArrayList();
		if (c.getSuperclass() != null && c.getSuperclass().getName().startsWith(PREFIX))
		{
			list.addAll(fields(c.getSuperclass()));
		}
		Field[] fs = c.getDeclaredFields();
		for (int i = 0; i < fs.length; i++)
		{
			int m = fs[i].getModifiers();
			if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !fs[i].isSynthetic())
			{
				fs[i].setAccessible(true);
				list.add(fs[i]);
			}
		}
		return list;
	}

	private static Element write(Document doc, Object v, IdentityHashMap ids) throws Exception
	{
		Element el;
		if (v == null)
		{
			return doc.createElement("_null");
		}
		if (isSimple(v))
		{
			el = doc.createElement("_value");
			el.setAttribute("type", v.getClass().getName());
			el.setAttribute("value", String.valueOf(v));
			return el;
		}
		if (v instanceof List)
		{
			el = doc.createElement("_list");
			for (Iterator i = ((List)v).iterator(); i.hasNext();)
			{
				el.appendChild(write(doc, i.next(), ids));
			}
			return el;
		}
		if (v instanceof Map)
		{
			el = doc.createElement("_map");
			for (Iterator i = ((Map)v).entrySet().iterator(); i.hasNext();)
			{
				Map.Entry e = (Map.Entry)i.next();
				Element entry = doc.createElement("_entry");
				entry.setAttribute("key", String.valueOf(e.getKey()));
				entry.appendChild(write(doc, e.getValue(), ids));
				el.appendChild(entry);
			}
			return el;
		}
		if (!v.getClass().getName().startsWith(PREFIX))
		{
			if (v instanceof DataSelection)
			{
				el = doc.createElement("_query");
				((DataSelection)v).write(el);
			}
			else
			{
				el = doc.createElement("_length");
				el.setAttribute("value", String.valueOf(v));
			}
			return el;
		}
		if (ids.containsKey(v))
		{
			el = doc.createElement("_use");
			el.setAttribute("ref", (String)ids.get(v));
			return el;
		}
		String id = "e" + ids.size();
		ids.put(v, id);
		el = doc.createElement(v.getClass().getName().substring(PREFIX.length()));
		el.setAttribute("_id", id);
		for (Iterator i = fields(v.getClass()).iterator(); i.hasNext();)
		{
			Field f = (Field)i.next();
			Object value = f.get(v);
			if (value == null)
			{
				continue;
			}
			if (isSimple(value))
			{
				el.setAttribute(f.getName(), String.valueOf(value));
			}
			else
			{
				Element child = write(doc, value, ids);
				child.setAttribute("_field", f.getName());
				el.appendChild(child);
			}
		}
		return el;
	}

	private static Object read(Element el, Map ids) throws Exception
	{
		String tag = el.getTagName();
		if (tag.equals("_null"))
		{
			return null;
		}
		if (tag.equals("_value"))
		{
			return convert(el.getAttribute("value"), Class.forName(el.getAttribute("type")));
		}
		if (tag.equals("_query"))
		{
			return el.getElementsByTagName("DataSelection").item(0);
		}
		if (tag.equals("_length"))
		{
			Matcher m = Pattern.compile("([-0-9.E]+)(.*)").matcher(el.getAttribute("value"));
			m.matches();
			return new Length(Double.parseDouble(m.group(1)), m.group(2));
		}
		if (tag.equals("_use"))
		{
			return ids.get(el.getAttribute("ref"));
		}
		if (tag.equals("_list"))
		{
			List list = new ArrayList();
			for (Node n = el.getFirstChild(); n != null; n = n.getNextSibling())
			{
				if (n instanceof Element)
				{
					list.add(read((Element)n, ids));
				}
			}
			return list;
		}
		if (tag.equals("_map"))
		{
			Map map = new LinkedHashMap();
			for (Node n = el.getFirstChild(); n != null; n = n.getNextSibling())
			{
				if (n instanceof Element)
				{
					Element entry = (Element)n;
					Object value = null;
					for (Node m = entry.getFirstChild(); m != null; m = m.getNextSibling())
					{
						if (m instanceof Element)
						{
							value = read((Element)m, ids);
						}
					}
					map.put(entry.getAttribute("key"), value);
				}
			}
			return map;
		}
		Class c = beanClass(tag);
		if (c == null)
		{
			throw new IOException("Unknown report element: " + tag);
		}
		Object o = newInstance(c);
		ids.put(el.getAttribute("_id"), o);
		Map byName = new HashMap();
		for (Iterator i = fields(c).iterator(); i.hasNext();)
		{
			Field f = (Field)i.next();
			byName.put(f.getName(), f);
		}
		NamedNodeMap attrs = el.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++)
		{
			Field f = (Field)byName.get(attrs.item(i).getNodeName());
			if (f != null)
			{
				f.set(o, convert(attrs.item(i).getNodeValue(), f.getType()));
			}
		}
		for (Node n = el.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (!(n instanceof Element))
			{
				continue;
			}
			Element child = (Element)n;
			Field f = (Field)byName.get(child.getAttribute("_field"));
			if (f == null)
			{
				continue;
			}
			Object value = read(child, ids);
			Object current = f.get(o);
			if (value instanceof List && current instanceof List)
			{
				((List)current).clear();
				((List)current).addAll((List)value);
			}
			else if (value instanceof Map && current instanceof Map)
			{
				((Map)current).clear();
				((Map)current).putAll((Map)value);
			}
			else if (value instanceof Map && !f.getType().isInstance(value))
			{
				Map target = (Map)newInstance(f.getType());
				target.putAll((Map)value);
				f.set(o, target);
			}
			else
			{
				f.set(o, value);
				link(o, value);
			}
		}
		return o;
	}

	private static void link(Object parent, Object child) throws Exception
	{
		if (parent instanceof ReportElement && child instanceof ReportElement)
		{
			Field p = ReportElement.class.getDeclaredField("parent");
			p.setAccessible(true);
			if (p.get(child) == null)
			{
				p.set(child, parent);
			}
		}
	}

	private static Object newInstance(Class c) throws Exception
	{
		Constructor[] cs = c.getDeclaredConstructors();
		Constructor best = cs[0];
		for (int i = 0; i < cs.length; i++)
		{
			if (cs[i].getParameterTypes().length < best.getParameterTypes().length)
			{
				best = cs[i];
			}
		}
		Class[] types = best.getParameterTypes();
		Object[] args = new Object[types.length];
		for (int i = 0; i < types.length; i++)
		{
			args[i] = types[i].isPrimitive() ? convert("0", types[i]) : null;
		}
		best.setAccessible(true);
		return best.newInstance(args);
	}

	private static Object convert(String s, Class type)
	{
		if (type == int.class || type == Integer.class)
		{
			return Integer.valueOf(s);
		}
		if (type == double.class || type == Double.class)
		{
			return Double.valueOf(s);
		}
		if (type == boolean.class || type == Boolean.class)
		{
			return Boolean.valueOf(s.equals("0") ? "false" : s);
		}
		if (type == long.class || type == Long.class)
		{
			return Long.valueOf(s);
		}
		if (type == float.class || type == Float.class)
		{
			return Float.valueOf(s);
		}
		if (type == short.class || type == Short.class)
		{
			return Short.valueOf(s);
		}
		if (type == char.class || type == Character.class)
		{
			return Character.valueOf(s.length() > 0 ? s.charAt(0) : ' ');
		}
		return s;
	}
}
