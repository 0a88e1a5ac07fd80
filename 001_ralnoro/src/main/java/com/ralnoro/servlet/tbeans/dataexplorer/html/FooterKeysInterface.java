package com.ralnoro.servlet.tbeans.dataexplorer.html;

/**
 * Component keys of the footer. The footer places its text, secondary text and image under the
 * keys FOOTER_TEXT, FOOTER_SECONDARY_TEXT and FOOTER_IMAGE.
 */
public interface FooterKeysInterface
{
}
