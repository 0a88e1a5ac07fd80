/*
 * Adapts a StringReader to the InputStream interface by handing every read, mark and reset
 * straight to the reader. Each value returned is therefore a char value from the reader, and -1 at
 * its end.
 */
package com.ralnoro.swing.visuals.dataexplorer;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

/**
 * InputStream that reads its content from a StringReader.
 */
class StringReaderInputStream extends InputStream {
    private StringReader  stringReader;

    public StringReaderInputStream (StringReader stringReader) {
        this.stringReader = stringReader;
    }

    public int read() throws IOException {
		return stringReader.read();
    }

    public void reset() throws IOException {
        // Returns to the latest mark, or to the start of the string if no mark was set.
        stringReader.reset();
    }

    public void mark(int readlimit) {
        try {
            // InputStream.mark cannot throw IOException, so the reader's exception is printed
            // instead of propagated.
            stringReader.mark(readlimit);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean markSupported() {
        return stringReader.markSupported();
    }
}
