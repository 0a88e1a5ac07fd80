// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.metadata;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class MetadataUtil
{
	public static Document parseXML( String text ) throws MdException
	{
		try
		{
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse( new InputSource( new StringReader( text ) ) );
		}
		catch ( Exception exception )
		{
			throw new MdException( String.valueOf( exception ) );
		}
	}
}
