/*
 * Footer reuses Header's rendering but with footer style entries, footer components and its own
 * template file. Construction runs Header's constructor first, then fills a shared static default
 * style map, installs it as the defaults of this instance's style map, and registers two labels
 * and an image under FOOTER_ keys. The template file name set last replaces the one Header chose.
 */
package com.ralnoro.servlet.tbeans.dataexplorer.html;

import com.ralnoro.servlet.tbeans.ImmutableStyleInfo;
import com.ralnoro.servlet.tbeans.form.html.Image;
import com.ralnoro.servlet.tbeans.html.Label;
import com.ralnoro.util.MapWithDefaults;

import java.util.HashMap;

public class Footer extends Header
    implements FooterKeysInterface, FooterStyleKeysInterface
{

   ////////////////////////////////////////////////////////////////
   //  Style key constants
   ////////////////////////////////////////////////////////////////

    private static final ImmutableStyleInfo bfTextContainerStyle =
            new ImmutableStyleInfo("visualDataExplorerFooterTextContainer" );

    private static final ImmutableStyleInfo bfTextStyle =
            new ImmutableStyleInfo("visualDataExplorerFooterText" );


    private static final ImmutableStyleInfo bfSecondaryTextStyle =
            new ImmutableStyleInfo("visualDataExplorerFooterSecondaryText" );

    private static final ImmutableStyleInfo bfImageStyle =
            new ImmutableStyleInfo("visualDataExplorerFooterImage" );

    private static final ImmutableStyleInfo bfTextSeparatorStyle =
            new ImmutableStyleInfo("visualDataExplorerFooterTextSeparator" );

    /**
     * Shared by every Footer instance; setupDefaultStyleMap fills it once and no code here changes
     * it afterwards.
     */
    private static final HashMap defaultStyleMap = new java.util.HashMap();

   ////////////////////////////////////////////////////////////////
   //  Filename constants
   ////////////////////////////////////////////////////////////////

    public static final String DEFAULT_TEMPLATE_FILE_NAME =
                "VisualDataExplorerFooter.html";  

    ////////////////////////////////////////////////////////////////
    //  Constructors
    ////////////////////////////////////////////////////////////////

    private static synchronized void setupDefaultStyleMap()
    {
        // The size check makes filling happen once; later calls find five entries and return, and
        // the method is static synchronized so two first constructions cannot fill it at the same
        // time.
        if( defaultStyleMap.size() == 0 )
        {
            defaultStyleMap.put("FOOTER_TEXT_CONTAINER_STYLE", bfTextContainerStyle );
            defaultStyleMap.put("FOOTER_TEXT_STYLE", bfTextStyle );
            defaultStyleMap.put("FOOTER_SECONDARY_TEXT_STYLE", bfSecondaryTextStyle );
            defaultStyleMap.put("FOOTER_IMAGE_STYLE", bfImageStyle );
            defaultStyleMap.put("FOOTER_TEXT_SEPARATOR_STYLE", bfTextSeparatorStyle );
        }   
    }

    public Footer()
    {
        super();
        // Must run before setDefaultMap so the map handed over is already filled.
        setupDefaultStyleMap();
        ((MapWithDefaults)getStyleMap()).setDefaultMap(
                defaultStyleMap );
        setComponent( "FOOTER_TEXT", new Label() );
        setComponent( "FOOTER_SECONDARY_TEXT", new Label() );
        Image image = new Image();
        // The footer image is set not to be used as a form element, as Header does for its image.
        image.setUseAsFormElement( false );
        setComponent( "FOOTER_IMAGE", image );
        // Runs after super(), so it overrides Header's default template name for this instance.
        setTemplateFileName( DEFAULT_TEMPLATE_FILE_NAME );
    }

}
