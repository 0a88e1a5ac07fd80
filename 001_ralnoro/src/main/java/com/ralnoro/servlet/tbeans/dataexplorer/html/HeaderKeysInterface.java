package com.ralnoro.servlet.tbeans.dataexplorer.html;

/**
 * Component keys of the header. The header places its text, secondary text and image under the
 * keys HEADER_TEXT, HEADER_SECONDARY_TEXT and HEADER_IMAGE, and its template reads the background
 * image under HEADER_BACKGROUND_IMAGE.
 */
public interface HeaderKeysInterface
{
}
