/*
 * Runs the web application's servlets inside the test JVM. The constructor reads WEB-INF/web.xml,
 * creates and initializes one servlet per servlet-mapping, and keys it by its url-pattern. get()
 * splits a URL into a path and decoded parameters, builds the request and response as dynamic
 * proxies, and calls the servlet's service method. Forwards and includes call the same dispatch
 * again, with the caller's parameters appended. The session and context attribute maps last for
 * the life of the harness, while request attributes, status, redirect, headers and output start
 * fresh on each get.
 */
package com.ralnoro.servlet.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * The web program as its container runs it, for tests: the servlets of WEB-INF/web.xml at their
 * paths (context path ""), one browser session, the web application's files from
 * 001_ralnoro/src/main/webapp. get("/VisualDataExplorerServlet?a=b") runs the mapped servlet (and
 * the forwards it makes) and returns the page it writes.
 */
public class WebHarness
{
	/**
	 * The path is relative, so it resolves against the working directory; the web.xml parse,
	 * getRealPath and resource all put it in front of their paths.
	 */
	public static final String WEBAPP = "001_ralnoro/src/main/webapp";

	/**
	 * Keyed by the exact url-pattern text; run looks a path up by plain equality, so a wildcard
	 * pattern only matches a request whose path is that literal text.
	 */
	private final Map<String, HttpServlet> servlets = new LinkedHashMap<String, HttpServlet>();
	/**
	 * Backs the single session proxy, so an attribute one request sets is seen by every later
	 * request; tests read and edit it directly through getSessionAttributes.
	 */
	private final Map<String, Object> sessionAttributes = new HashMap<String, Object>();
	private final Map<String, Object> contextAttributes = new HashMap<String, Object>();
	private final long created = System.currentTimeMillis();
	private final ServletContext context;
	private final HttpSession session;
	/** The status and redirect of the last response. */
	public int status;
	/**
	 * get resets this to null; only sendRedirect sets it, together with status 302.
	 */
	public String redirect;
	/** The bytes the last response wrote to its output stream (files such as PDFs and zips). */
	public byte[] bytes;
	/** The headers (and content type) the last response set. */
	public final Map<String, String> headers = new HashMap<String, String>();

	/**
	 * Both proxies are built before web.xml is read because each servlet's init receives a config
	 * whose getServletContext returns context; a class that cannot be loaded or cast to
	 * HttpServlet makes the constructor throw.
	 */
	public WebHarness() throws Exception
	{
		// This handler has no defaultValue fallback, so only methods that return an object or void
		// may reach the default branch; a proxy cannot turn a returned null into a primitive.
		context = proxy(ServletContext.class, (p, m, a) -> {
			switch (m.getName())
			{
				case "getResourceAsStream": return resource((String)a[0]);
				case "getRequestDispatcher": return dispatcher((String)a[0]);
				case "getContextPath": return "";
				case "getAttribute": return contextAttributes.get(a[0]);
				case "setAttribute": contextAttributes.put((String)a[0], a[1]); return null;
				// The argument is appended with no separator, so "/WEB-INF/x" becomes WEBAPP +
				// "/WEB-INF/x".
				case "getRealPath": return new java.io.File(WEBAPP + a[0]).getAbsolutePath();
				case "getMimeType": return null;
				case "log": return null;
				default: return null;
			}
		});
		session = proxy(HttpSession.class, (p, m, a) -> {
			switch (m.getName())
			{
				case "getAttribute": return sessionAttributes.get(a[0]);
				case "setAttribute": sessionAttributes.put((String)a[0], a[1]); return null;
				case "removeAttribute": sessionAttributes.remove(a[0]); return null;
				// Enumerates a copy of the keys, so a servlet may remove attributes while it walks
				// the names.
				case "getAttributeNames": return Collections.enumeration(new ArrayList<String>(sessionAttributes.keySet()));
				case "getServletContext": return context;
				case "getCreationTime": return created;
				// A constant id, and isNew is false, so every request sees the same continuing
				// session.
				case "getId": return "harness-session";
				case "isNew": return false;
				default: return null;
			}
		});
		// The servlets at the paths that WEB-INF/web.xml maps them to.
		Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(WEBAPP + "/WEB-INF/web.xml"));
		XPath xpath = XPathFactory.newInstance().newXPath();
		// Mappings are visited in document order, and the servlets map keeps that order; a servlet
		// named in two mappings is created and initialized once for each.
		NodeList mappings = (NodeList)xpath.evaluate("//servlet-mapping", xml, XPathConstants.NODESET);
		for (int i = 0; i < mappings.getLength(); i++)
		{
			String name = xpath.evaluate("servlet-name", mappings.item(i));
			// Finds the servlet element with the same name anywhere in the document; if none
			// matches, the result is empty and Class.forName fails.
			String servletClass = xpath.evaluate("//servlet[servlet-name='" + name + "']/servlet-class", xml);
			// The servlet class needs a no-argument constructor.
			add(xpath.evaluate("url-pattern", mappings.item(i)), name, (HttpServlet)Class.forName(servletClass).getDeclaredConstructor().newInstance());
		}
	}

	private void add(String path, String name, HttpServlet servlet) throws Exception
	{
		ServletConfig config = proxy(ServletConfig.class, (p, m, a) -> {
			switch (m.getName())
			{
				case "getServletContext": return context;
				case "getServletName": return name;
				case "getInitParameterNames": return Collections.emptyEnumeration();
				default: return null;
			}
		});
		// init runs before registration, so a servlet whose init throws is never mapped, and the
		// constructor fails.
		servlet.init(config);
		servlets.put(path, servlet);
	}

	public Map<String, Object> getSessionAttributes()
	{
		return sessionAttributes;
	}

	/** Runs a request (path with query string, plus extra parameters as name/value pairs). */
	public String get(String url, String... params) throws Exception
	{
		Map<String, List<String>> parameters = new LinkedHashMap<String, List<String>>();
		// Reads name/value pairs; an odd last name has no value and is dropped. For example,
		// get("/x?a=1", "a", "2", "b") gives a = [1, 2], and b is never set.
		for (int i = 0; i + 1 < params.length; i += 2)
		{
			parameters.computeIfAbsent(params[i], k -> new ArrayList<String>()).add(params[i + 1]);
		}
		StringWriter out = new StringWriter();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Clears the last response's fields before the servlet runs, so they describe this request
		// alone.
		status = 200;
		redirect = null;
		headers.clear();
		run(url, parameters, out, bytes);
		this.bytes = bytes.toByteArray();
		// Writer text comes first, then the output-stream bytes decoded as UTF-8; the bytes field
		// keeps the raw stream for binary files.
		return out.toString() + (bytes.size() > 0 ? bytes.toString("UTF-8") : "");
	}

	private void run(String url, Map<String, List<String>> extra, StringWriter out, ByteArrayOutputStream bytes) throws Exception
	{
		int q = url.indexOf('?');
		String path = q < 0 ? url : url.substring(0, q);
		Map<String, List<String>> parameters = new LinkedHashMap<String, List<String>>();
		if (q >= 0)
		{
			// Empty pieces are skipped, and a piece with no "=" becomes a name with value "". For
			// example, "a=1&&b" gives a = [1] and b = [""].
			for (String pair : url.substring(q + 1).split("&"))
			{
				if (pair.length() == 0) continue;
				int e = pair.indexOf('=');
				String name = decode(e < 0 ? pair : pair.substring(0, e));
				String value = e < 0 ? "" : decode(pair.substring(e + 1));
				parameters.computeIfAbsent(name, k -> new ArrayList<String>()).add(value);
			}
		}
		for (Map.Entry<String, List<String>> e : extra.entrySet())
		{
			parameters.computeIfAbsent(e.getKey(), k -> new ArrayList<String>()).addAll(e.getValue());
		}
		// Lookup uses the path without its query string; a path not mapped in web.xml throws.
		HttpServlet servlet = servlets.get(path);
		if (servlet == null)
		{
			throw new IllegalArgumentException("No servlet at " + path);
		}
		// A new map on every run, and a forward runs again, so a forwarded or included request
		// starts with no attributes.
		Map<String, Object> attributes = new HashMap<String, Object>();
		HttpServletRequest request = proxy(HttpServletRequest.class, (p, m, a) -> {
			switch (m.getName())
			{
				// Returns the first value; values from the query string come before the extra
				// ones.
				case "getParameter": { List<String> v = parameters.get(a[0]); return v == null || v.isEmpty() ? null : v.get(0); }
				case "getParameterValues": { List<String> v = parameters.get(a[0]); return v == null ? null : v.toArray(new String[0]); }
				case "getParameterNames": return Collections.enumeration(new ArrayList<String>(parameters.keySet()));
				case "getParameterMap": { Map<String, String[]> m2 = new LinkedHashMap<String, String[]>(); parameters.forEach((k, v) -> m2.put(k, v.toArray(new String[0]))); return m2; }
				case "getAttribute": return attributes.get(a[0]);
				case "setAttribute": attributes.put((String)a[0], a[1]); return null;
				case "removeAttribute": attributes.remove(a[0]); return null;
				case "getSession": return session;
				case "getServletContext": return context;
				case "getContextPath": return "";
				case "getServletPath": return path;
				case "getRequestURI": return path;
				case "getRequestURL": return new StringBuffer("http://localhost" + path);
				// This is the raw, undecoded text; for a forward, it is the forward URL's own
				// query.
				case "getQueryString": return q < 0 ? null : url.substring(q + 1);
				case "getLocale": return Locale.US;
				case "getLocales": return Collections.enumeration(Collections.singletonList(Locale.US));
				case "getMethod": return "GET";
				case "getScheme": return "http";
				case "getServerName": return "localhost";
				case "getServerPort": return 80;
				case "isSecure": return false;
				case "getCharacterEncoding": return "UTF-8";
				case "getHeaderNames": return Collections.emptyEnumeration();
				case "getHeaders": return Collections.emptyEnumeration();
				case "getCookies": return null;
				case "getRequestDispatcher": return dispatcher((String)a[0]);
				default: return defaultValue(m.getReturnType());
			}
		});
		// Autoflush only acts on println, so the flush after service is needed for text written
		// with print.
		PrintWriter writer = new PrintWriter(out, true);
		ServletOutputStream stream = new ServletOutputStream()
		{
			public void write(int b) { bytes.write(b); }
			public boolean isReady() { return true; }
			public void setWriteListener(WriteListener l) { }
		};
		HttpServletResponse response = proxy(HttpServletResponse.class, (p, m, a) -> {
			switch (m.getName())
			{
				case "getWriter": return writer;
				case "getOutputStream": return stream;
				// setStatus and sendError only record the code; the servlet keeps running, and its
				// output is still returned.
				case "setStatus": status = (Integer)a[0]; return null;
				case "setHeader": headers.put((String)a[0], (String)a[1]); return null;
				case "setContentType": headers.put("Content-Type", (String)a[0]); return null;
				case "sendError": status = (Integer)a[0]; return null;
				case "sendRedirect": status = 302; redirect = (String)a[0]; return null;
				// URLs are returned unchanged, with no session id added.
				case "encodeURL": case "encodeRedirectURL": return a[0];
				case "getCharacterEncoding": return "UTF-8";
				// Always false, so servlets that check it before forwarding or redirecting always
				// go ahead.
				case "isCommitted": return false;
				default: return defaultValue(m.getReturnType());
			}
		});
		servlet.service(request, response);
		writer.flush();
	}

	private RequestDispatcher dispatcher(String url)
	{
		// Forward and include are handled the same way: the target runs fully, and its writer text
		// is printed after whatever the caller already wrote.
		return proxy(RequestDispatcher.class, (p, m, a) -> {
			if (m.getName().equals("forward") || m.getName().equals("include"))
			{
				// The forwarded request keeps the original parameters; the new query string's come first.
				HttpServletRequest original = (HttpServletRequest)a[0];
				Map<String, List<String>> extra = new LinkedHashMap<String, List<String>>();
				// Copies all of the caller's values, including its own query values. run adds them
				// after the forward URL's values, so forwarding to "/x?a=2" from a request with
				// a=1 gives a = [2, 1].
				for (java.util.Enumeration e = original.getParameterNames(); e.hasMoreElements();)
				{
					String name = (String)e.nextElement();
					extra.put(name, new ArrayList<String>(java.util.Arrays.asList(original.getParameterValues(name))));
				}
				StringWriter out = new StringWriter();
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				// The nested response sets the same status, redirect and headers fields, so they
				// show whichever call set them last.
				run(url, extra, out, bytes);
				((HttpServletResponse)a[1]).getWriter().print(out.toString());
			}
			return null;
		});
	}

	private static InputStream resource(String path) throws IOException
	{
		java.io.File f = new java.io.File(WEBAPP + (path.startsWith("/") ? path : "/" + path));
		// A container only finds web application files by paths that start with "/".
		return path.startsWith("/") && f.isFile() ? new FileInputStream(f) : null;
	}

	private static String decode(String s) throws UnsupportedEncodingException
	{
		// URLDecoder turns "+" into a space and decodes %xx sequences as UTF-8.
		return URLDecoder.decode(s, "UTF-8");
	}

	/**
	 * Gives unhandled request and response methods a value that a proxy can return for the common
	 * primitive types.
	 */
	private static Object defaultValue(Class<?> type)
	{
		if (type == boolean.class) return false;
		if (type == int.class) return 0;
		if (type == long.class) return 0L;
		return null;
	}

	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, InvocationHandler handler)
	{
		return (T)Proxy.newProxyInstance(WebHarness.class.getClassLoader(), new Class[] {type}, (p, m, a) -> {
			// Object methods are answered here, before the handler sees them: hashCode and equals
			// use identity, and any other Object method (toString) returns a name such as
			// "HttpSession@harness".
			if (m.getDeclaringClass() == Object.class)
			{
				switch (m.getName())
				{
					case "hashCode": return System.identityHashCode(p);
					case "equals": return p == a[0];
					default: return type.getSimpleName() + "@harness";
				}
			}
			return handler.invoke(p, m, a);
		});
	}
}
