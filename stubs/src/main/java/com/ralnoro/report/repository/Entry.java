// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.repository;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A saved report or folder, kept in memory: the static map holds the bytes of every saved entry
 * keyed by its path, so a report written once can be opened again while the program runs.
 */
public class Entry implements DirectoryInterface, ReportEntryInterface
{
	private static final String INVALID_CHARACTERS = "\\/:*?\"<>|";
	private static final Map STORE = Collections.synchronizedMap(new HashMap());
	private final String path;

	Entry(String path)
	{
		this.path = path == null ? "" : path;
	}

	public static String getInvalidCharacters()
	{
		return INVALID_CHARACTERS;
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
