package com.ralnoro.servlet.tbeans.dataexplorer.html;

/**
 * Style keys of the header. The header's default style map holds HEADER_TEXT_CONTAINER_STYLE,
 * HEADER_TEXT_STYLE, HEADER_SECONDARY_TEXT_STYLE, HEADER_IMAGE_STYLE, HEADER_TEXT_SEPARATOR_STYLE
 * and HEADER_BACKDGROUND_STYLE.
 */
public interface HeaderStyleKeysInterface
{
}
