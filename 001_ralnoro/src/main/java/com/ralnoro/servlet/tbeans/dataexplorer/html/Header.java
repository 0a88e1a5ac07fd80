package com.ralnoro.servlet.tbeans.dataexplorer.html;

import com.ralnoro.servlet.tbeans.BaseCompositeTransformation;
import com.ralnoro.servlet.tbeans.ImmutableStyleInfo;
import com.ralnoro.servlet.tbeans.form.html.Image;
import com.ralnoro.servlet.tbeans.html.Label;
import com.ralnoro.servlet.util.ComponentPropertyManager;
import com.ralnoro.util.MapWithDefaults;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;

/**
 * Template-rendered banner. The text, secondary text and image are named embedded components, so
 * the template places them and can leave out any that are removed.
 */
public class Header extends BaseCompositeTransformation
    implements HeaderKeysInterface, HeaderStyleKeysInterface
{

    // //////////////////////////////////////////////////////////////
    // Style key constants
    // //////////////////////////////////////////////////////////////

    private static final ImmutableStyleInfo bfTextContainerStyle =
            new ImmutableStyleInfo("visualDataExplorerBannerTextContainer");

    private static final ImmutableStyleInfo bfTextStyle =
            new ImmutableStyleInfo("visualDataExplorerBannerText");

    private static final ImmutableStyleInfo bfSecondaryTextStyle =
            new ImmutableStyleInfo("visualDataExplorerBannerSecondaryText");

    private static final ImmutableStyleInfo bfImageStyle =
            new ImmutableStyleInfo("visualDataExplorerBannerImage");

    private static final ImmutableStyleInfo bfHeaderStyle =
            new ImmutableStyleInfo("visualDataExplorerHeader");

    private static final ImmutableStyleInfo bfTextSeparatorStyle =
            new ImmutableStyleInfo("visualDataExplorerBannerTextSeparator");

    private static final HashMap defaultStyleMap = new java.util.HashMap();

    // //////////////////////////////////////////////////////////////
    // Instance Data
    // //////////////////////////////////////////////////////////////

    private String backgroundImage;

    private String imageLocation;

    private Label textLabel;

    private Label secondaryTextLabel;

    private Image image;

    // //////////////////////////////////////////////////////////////
    // Filename constants
    // //////////////////////////////////////////////////////////////

    public static final String DEFAULT_TEMPLATE_FILE_NAME = "VisualDataExplorerHeader.html";

    // //////////////////////////////////////////////////////////////
    // Constructors
    // //////////////////////////////////////////////////////////////

    private static synchronized void setupDefaultStyleMap()
    {
        // The map is shared by all Header instances. The size check fills it once, and
        // synchronized stops concurrent first constructions from filling it twice.
        if (defaultStyleMap.size() == 0)
        {
            defaultStyleMap.put("HEADER_TEXT_CONTAINER_STYLE", bfTextContainerStyle);
            defaultStyleMap.put("HEADER_TEXT_STYLE", bfTextStyle);
            defaultStyleMap.put("HEADER_SECONDARY_TEXT_STYLE", bfSecondaryTextStyle);
            defaultStyleMap.put("HEADER_IMAGE_STYLE", bfImageStyle);
            defaultStyleMap.put("HEADER_TEXT_SEPARATOR_STYLE", bfTextSeparatorStyle);
            // Style lookups must use this key exactly as written here.
            defaultStyleMap.put("HEADER_BACKDGROUND_STYLE", bfHeaderStyle);
        }
    }

    public Header()
    {
        super();
        setupDefaultStyleMap();
        ((MapWithDefaults)getStyleMap()).setDefaultMap(defaultStyleMap);
        setComponent("HEADER_TEXT", new Label());
        setComponent("HEADER_SECONDARY_TEXT", new Label());
        // The field is overwritten again by write, which keeps it only while the component has an
        // image name.
        image = new Image();
        image.setUseAsFormElement(false);
        setComponent("HEADER_IMAGE", image);
        setTemplateFileName(DEFAULT_TEMPLATE_FILE_NAME);
    }

    /**
     * Components with a null image name or null text are removed before rendering and stay removed
     * afterwards. The setters recreate them when given a non-null value.
     */
    public void write(PrintWriter out) throws IOException
    {
        // drop the image and labels that have nothing to show
        image = (Image)getComponent("HEADER_IMAGE");
        if ((image != null) && (image.getImage() == null))
        {
            removeComponent("HEADER_IMAGE");
            image = null;
        }

        textLabel = (Label)getComponent("HEADER_TEXT");
        if ((textLabel != null) && (textLabel.getText() == null))
        {
            removeComponent("HEADER_TEXT");
            textLabel = null;
        }

        secondaryTextLabel = (Label)getComponent("HEADER_SECONDARY_TEXT");
        if ((secondaryTextLabel != null) && (secondaryTextLabel.getText() == null))
        {
            removeComponent("HEADER_SECONDARY_TEXT");
            secondaryTextLabel = null;
        }

        // The names are saved before updateImageLocations prefixes them, e.g. "logo.gif" becomes
        // "images/logo.gif".
        String originalImage = null;
        if (image != null)
        {
            originalImage = image.getImage();
        }

        String originalBackgroundImage = getBackgroundImage();

        try
        {
            // update images src attributes with the entire path
            updateImageLocations();

            // The dictionary is built after the locations are updated, so HEADER_BACKGROUND_IMAGE
            // holds the full path.
            setTemplateDictionary(getDefaultTemplateDictionary());
            writeTemplate(this, null, out);
        }
        finally
        {
            // restore the original image names so the next write
            // does not prepend the location again
            setImage(originalImage);
            setBackgroundImage(originalBackgroundImage);
            // Runs whether or not writeTemplate returns normally, so the prefixed names never
            // stay in place.
            cleanUpResources();
        }
    }

    /**
     * Gets the image name for the header component
     */
    public String getImage()
    {
        // image name is stored in embedded component
        if (getComponent("HEADER_IMAGE") != null)
        {
            return ((Image)getComponent("HEADER_IMAGE")).getImage();
        }
        return null;
    }

    /**
     * Sets the image name for the header component
     * 
     * @param image
     *            an image name
     */

    public void setImage(String image)
    {
        // Present: updated in place, even to null. Removed: recreated only for a non-null name, as
        // a non-form image.
        if (getComponent("HEADER_IMAGE") != null)
        {
            ((Image)getComponent("HEADER_IMAGE")).setImage(image);
        }
        // the component was removed, so recreate it for a non-null image
        else if (image != null)
        {
            Image tempImage = new Image();
            tempImage.setUseAsFormElement(false);
            tempImage.setImage(image);
            setComponent("HEADER_IMAGE", tempImage);
        }
    }

    /**
     * returns the secondary text label string
     * 
     * @return the secondary text label string
     */
    public String getSecondaryText()
    {
        // Requires the label to exist. After write has removed it for null text, only
        // setSecondaryText with non-null text brings it back.
        return ((Label)getComponent("HEADER_SECONDARY_TEXT")).getText();
    }

    /**
     * sets the secondary text label string
     * 
     * @param text
     *            the secondary text label string
     */
    public void setSecondaryText(String text)
    {
        if (getComponent("HEADER_SECONDARY_TEXT") != null)
        {
            ((Label)getComponent("HEADER_SECONDARY_TEXT")).setText(text);
        }
        // the label was removed, so recreate it for non-null text
        else if (text != null)
        {
            Label tempLabel = new Label();
            tempLabel.setText(text);
            setComponent("HEADER_SECONDARY_TEXT", tempLabel);
        }
    }

    public String getText()
    {
        // Requires the label to exist. write removes it when its text is null.
        return ((Label)getComponent("HEADER_TEXT")).getText();
    }

    public void setText(String text)
    {
        if (getComponent("HEADER_TEXT") != null)
        {
            ((Label)getComponent("HEADER_TEXT")).setText(text);
        }
        else if (text != null)
        {
            Label tempLabel = new Label();
            tempLabel.setText(text);
            setComponent("HEADER_TEXT", tempLabel);
        }
    }

    /**
     * returns location of the image used by the header
     */
    public String getImageLocation()
    {
        // A location set explicitly wins. Otherwise the request's ComponentPropertyManager default
        // is used, and it is not stored.
        if (imageLocation != null)
        {
            return imageLocation;
        }
        // retrieve from the ComponentPropertyManager
        return ComponentPropertyManager.getInstance(getRequest()).getImageLocation();
    }

    /**
     * sets the location of the image used by the header
     * 
     * @param location
     *            new location of the header image
     */
    public void setImageLocation(String location)
    {
        // make sure the imageLocation ends with a '/'
        if ((location != null) && (location.length() > 1))
        {
            // Adds a trailing slash so names can be appended directly: "images" becomes "images/".
            // A null value or a single character is stored unchanged.
            if (location.lastIndexOf('/') != location.length() - 1)
            {
                StringBuffer b = new StringBuffer(location);
                b.append('/');
                imageLocation = b.toString();
                return;
            }
        }
        imageLocation = location;
    }

    /**
     * updates the image locations of each image in the header
     */
    private void updateImageLocations()
    {
        // update embedded image path
        Image img = (Image)getComponent("HEADER_IMAGE");
        // Both prefixes apply only when a name and a location exist. Otherwise the name is left
        // bare.
        if ((img != null) && (img.getImage() != null) && (getImageLocation() != null))
        {
            img.setImage(getImageLocation() + img.getImage());
        }
        // update background image path

        if ((getBackgroundImage() != null) && (getImageLocation() != null))
        {
            setBackgroundImage(getImageLocation() + getBackgroundImage());
        }

    }

    /**
     * returns the file name for the background image
     * 
     * @return a file name
     */
    public String getBackgroundImage()
    {
        return backgroundImage;
    }

    /**
     * sets the file name for the background image
     * 
     * @param backgroundImage
     *            a file name
     */
    public void setBackgroundImage(String backgroundImage)
    {
        this.backgroundImage = backgroundImage;
    }

    /**
     * Used for setting values in the template processing dictionary used
     * during writes. Only the background image entry is set; other values
     * already in the dictionary returned by getTemplateDictionary() are kept,
     * so any additional values should be put into the dictionary before
     * calling this method.
     * 
     * @return a HashMap dictionary
     */
    protected HashMap getDefaultTemplateDictionary()
    {
        // The existing dictionary is reused, so earlier entries survive. A newly created map is
        // only returned; write stores it through setTemplateDictionary.
        HashMap dict = getTemplateDictionary();
        if (dict == null)
        {
            dict = new HashMap();
        }
        dict.put("HEADER_BACKGROUND_IMAGE", getBackgroundImage());
        return dict;
    }
}
