package com.ralnoro.servlet.tbeans.dataexplorer.html;

/**
 * Style keys of the footer. The footer's default style map holds FOOTER_TEXT_CONTAINER_STYLE,
 * FOOTER_TEXT_STYLE, FOOTER_SECONDARY_TEXT_STYLE, FOOTER_IMAGE_STYLE and
 * FOOTER_TEXT_SEPARATOR_STYLE.
 */
public interface FooterStyleKeysInterface
{
}
