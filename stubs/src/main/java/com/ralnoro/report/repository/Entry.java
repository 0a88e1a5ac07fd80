// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.repository;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.ralnoro.services.information.metadata.Metadata;
import com.ralnoro.stubs.RepositoryFolder;

/**
 * A saved report or folder. The path is the folder path below the repository's root tree (as
 * "Users/NAME/FOLDER/REPORT"), so a saved report is also an entry of type Report in that folder of
 * the metadata repository; its bytes are the file REPORT(Report) in that folder of the repository
 * folder, so any run or program opens it.
 */
public class Entry extends Metadata implements DirectoryInterface, ReportEntryInterface
{
	private static final String INVALID_CHARACTERS = "\\/:*?\"<>|";
	private static final String TYPE = "(Report)";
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
		Entry folder = new Entry(folderPath);
		String[] names = folder.file("").list();
		if (names != null)
		{
			Arrays.sort(names);
			for (int i = 0; i < names.length; i++)
			{
				if (names[i].endsWith(TYPE))
				{
					result.add(new Entry(folder.child(names[i].substring(0, names[i].length() - TYPE.length()))));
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

	/** The file of this path with the given ending ("" for the folder). */
	private File file(String ending)
	{
		return RepositoryFolder.folder(com.ralnoro.services.information.Repository.ROOT + "/" + path + ending);
	}

	public boolean canWrite()
	{
		return true;
	}

	public boolean entryExists(String name)
	{
		return new Entry(child(name)).file(TYPE).exists();
	}

	public EntryInterface getEntry(String name)
	{
		return new Entry(child(name));
	}

	public EntryInterface createEntry(String name) throws RepositoryException
	{
		Entry entry = new Entry(child(name));
		try
		{
			entry.file(TYPE).getParentFile().mkdirs();
			entry.file(TYPE).createNewFile();
		}
		catch (IOException e)
		{
			throw new RepositoryException(e.getMessage());
		}
		return entry;
	}

	public InputStream getInputStream() throws RepositoryException
	{
		try
		{
			return new FileInputStream(file(TYPE));
		}
		catch (IOException e)
		{
			throw new RepositoryException("No report is saved at " + path);
		}
	}

	public OutputStream getOutputStream() throws RepositoryException
	{
		try
		{
			file(TYPE).getParentFile().mkdirs();
			return new FileOutputStream(file(TYPE));
		}
		catch (IOException e)
		{
			throw new RepositoryException(e.getMessage());
		}
	}

	public Object newServiceObject()
	{
		return this;
	}
}
