package com.ralnoro.dataexplorer.util;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.ServletContext;

/**
 * ReportExporter is the control class for managing the report output.
 */
public class ReportExporter
{

	private static final String _linefeed = System.getProperty("line.separator");
	private static final String _exportPrefix = "sasExport";
	/**
	 * All zipped folder content sits under "sasExport_files/". Zip entry names use "/" regardless
	 * of platform.
	 */
	private static final String _filesFolder = _exportPrefix + "_files/";
	// holds the generated report content as a file
	private File outputFile = null;

	private static final String ENCODING = "UTF-8"; 
	
	
	/**
	 * Writes a zip archive holding the files of a temporary folder and the
	 * generated report output file.
	 * 
	 * @param ost
	 *            Output stream
	 * @param tempFileContainer
	 *            Folder whose files are added to the archive
	 * @param sc
	 *            Servlet context
	 * @throws IOException 
	 */
	public void exportReport (OutputStream ost, File tempFileContainer, ServletContext sc) throws IOException {

		ZipOutputStream zostr = new ZipOutputStream(ost);

		// zip the contents of the temporary folder
		addDirectoryToZip(zostr, tempFileContainer, _filesFolder);

		// File.delete removes a directory only when it is empty. The files inside were already
		// deleted one by one during zipping.
		tempFileContainer.delete();

		// add the report output to the archive
		addFileToZip(zostr, _exportPrefix+".xls", getOutputFile());
		getOutputFile().delete();
		
		// Closing the zip stream finishes the archive and also closes ost.
		zostr.close();
	}

        /**
	 * Used for adding subfolders to the output file.
	 * 
	 * @param zostr
	 *            ZipOutputStream
	 * @param inputFolder
	 *            Folder to be zipped.
	 * @throws IOException 
	 */
	private void addDirectoryToZip (ZipOutputStream zostr, File inputFolder, String namespace) throws IOException {
		File[] filesList = inputFolder.listFiles();
		if (filesList != null) {
			for (int i=0; i<filesList.length; i++) {
				File f = filesList[i];
				// if contents of output folder consists of a subfolder just re-call the method
				if (f.isDirectory()) {
					// Names nest with the folder path, e.g. "sasExport_files/" + "img/" + "a.png"
					// gives "sasExport_files/img/a.png".
					addDirectoryToZip(zostr, f, namespace + f.getName() + "/");
					f.delete();
				} else {
					addFileToZip(zostr, namespace + f.getName(), f);
					f.delete();
				}
			}
		}
	}
	
	private File getOutputFile() {
		return outputFile;
	}

	public PrintWriter getPrintWriter(ServletContext sc) {
	
		// Each call creates a new uniquely named file in java.io.tmpdir.
		// Returns null if the file cannot be created or opened.
		try {
			outputFile = File.createTempFile(_exportPrefix, ".xls");
			return new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outputFile), Charset.forName(ENCODING))));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
	}	
	
	/**
	 * Helper method for loading file into the output stream
	 * 
	 * @param zostr
	 * @param filename
	 * @param inputFile
	 * @throws IOException 
	 */
	private void addFileToZip(ZipOutputStream zostr, String filename, File inputFile) throws IOException {
		ZipEntry zentry = new ZipEntry(filename);
		FileInputStream fistr = new FileInputStream(inputFile);
		BufferedInputStream bistr = new BufferedInputStream(fistr);

		try {
			zostr.putNextEntry(zentry);

			byte buffer[] = new byte[1024];
			int bread;
			// read returns -1 at end of stream. Writing only bread bytes keeps a short final chunk
			// from adding stale buffer bytes.
			while ((bread = bistr.read(buffer)) >= 0) {
				zostr.write(buffer, 0, bread);
			}
		} finally {
			bistr.close();
		}
		zostr.closeEntry();		
	}
}
