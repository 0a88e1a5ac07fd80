// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.repository;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.ralnoro.services.information.metadata.Metadata;

/**
 * A saved report or folder, kept in memory: the static map holds the bytes of every saved entry
 * keyed by its path, so a report written once can be opened again while the program runs. The
 * path is the folder path below the repository's root tree (as "Users/NAME/FOLDER/REPORT"), so a
 * saved report is also an entry of type Report in that folder of the metadata repository.
 */
public class Entry extends Metadata implements DirectoryInterface, ReportEntryInterface
{
	private static final String INVALID_CHARACTERS = "\\/:*?\"<>|";
	private static final Map STORE = Collections.synchronizedMap(new HashMap());
	private final String path;

	Entry(String path)
	{
		super(path == null ? "" : path.substring(path.lastIndexOf('/') + 1), "Report");
		this.path = path == null ? "" : path;
	}

	/** The reports saved directly in the folder at this path ("" for the root). */
	public static List reports(String folderPath)
	{
		List result = new ArrayList();
		synchronized (STORE)
		{
			for (Iterator i = STORE.keySet().iterator(); i.hasNext();)
			{
				String p = (String)i.next();
				int slash = p.lastIndexOf('/');
				if ((slash == -1 ? "" : p.substring(0, slash)).equals(folderPath))
				{
					result.add(new Entry(p));
				}
			}
		}
		return result;
	}

	/** The characters a name may not hold, as Characters (the file selector lists them). */
	public static List getInvalidCharacters()
	{
		List result = new ArrayList();
		for (int i = 0; i < INVALID_CHARACTERS.length(); i++)
		{
			result.add(Character.valueOf(INVALID_CHARACTERS.charAt(i)));
		}
		return result;
	}

	public static void validateName(String name)
	{
		if (name == null || name.trim().length() == 0)
		{
			throw new IllegalArgumentException("The name is empty.");
		}
		for (int i = 0; i < name.length(); i++)
		{
			if (INVALID_CHARACTERS.indexOf(name.charAt(i)) != -1)
			{
				throw new IllegalArgumentException("The name may not contain " + name.charAt(i));
			}
		}
	}

	private String child(String name)
	{
		if (path.length() == 0 || path.endsWith("/"))
		{
			return path + name;
		}
		return path + "/" + name;
	}

	public boolean canWrite()
	{
		return true;
	}

	public boolean entryExists(String name)
	{
		return STORE.containsKey(child(name));
	}

	public EntryInterface getEntry(String name)
	{
		return new Entry(child(name));
	}

	public EntryInterface createEntry(String name)
	{
		String p = child(name);
		if (!STORE.containsKey(p))
		{
			STORE.put(p, new byte[0]);
		}
		return new Entry(p);
	}

	public InputStream getInputStream() throws RepositoryException
	{
		byte[] bytes = (byte[])STORE.get(path);
		if (bytes == null)
		{
			throw new RepositoryException("No report is saved at " + path);
		}
		return new ByteArrayInputStream(bytes);
	}

	public OutputStream getOutputStream()
	{
		return new ByteArrayOutputStream()
		{
			public void close()
			{
				STORE.put(path, toByteArray());
			}
		};
	}

	public Object newServiceObject()
	{
		return this;
	}
}
