package com.ralnoro.swing.visuals.dataexplorer;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

/**
 * Simple class to wrap a StringReader in an input stream to read its data
 */
class StringReaderInputStream extends InputStream {
  private StringReader stringReader;
  
  public StringReaderInputStream(StringReader inStringReader) {
    stringReader = inStringReader;
  }

  /**
   * Returns one UTF-16 char per call as an int, or -1 at the end; no byte encoding is applied.
   */
  public int read() throws IOException {
    return stringReader.read();
  }
  
  public void reset() throws IOException {
	  stringReader.reset();
  }
  
}
