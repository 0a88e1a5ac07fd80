// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.iquery.metadata.impl;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DOMUtilities
{
	public static String getAttr( Element element, String name )
	{
		return element.hasAttribute( name ) ? element.getAttribute( name ) : null;
	}

	public static void setAttr( Element element, String name, String value )
	{
		if ( value != null ) element.setAttribute( name, value );
	}

	public static List getSubelements( Element element )
	{
		List result = new ArrayList();
		for ( Node n = element.getFirstChild(); n != null; n = n.getNextSibling() ) if ( n instanceof Element ) result.add( n );
		return result;
	}

	public static Element newSubelement( Element parent, String name )
	{
		Element child = parent.getOwnerDocument().createElement( name );
		parent.appendChild( child );
		return child;
	}

	public static String toString( Element element )
	{
		try
		{
			javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty( OutputKeys.OMIT_XML_DECLARATION, "yes" );
			StringWriter out = new StringWriter();
			t.transform( new DOMSource( element ), new StreamResult( out ) );
			return out.toString();
		}
		catch ( Exception exception )
		{
			throw new IllegalStateException( exception );
		}
	}
}
