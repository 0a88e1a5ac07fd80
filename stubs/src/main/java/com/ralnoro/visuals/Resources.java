// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.visuals;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.imageio.ImageIO;

/* Loads images from the classpath: beside the calling class, else from this package's folder. */
public class Resources
{
	public static Image getImage(String name)
	{
		Class caller = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass();
		Image image = load(caller, name);
		if (image == null)
			throw new IllegalArgumentException("No image resource " + name);
		return image;
	}

	public static Image getImage(String name, int size)
	{
		Class caller = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass();
		Image image = load(caller, name);
		if (image == null)
			return new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		if (image.getWidth(null) != size && image.getHeight(null) != size)
			return image.getScaledInstance(size, size, Image.SCALE_SMOOTH);
		return image;
	}

	private static Image load(Class caller, String name)
	{
		if (name == null || name.length() == 0)
			return null;
		URL url = caller.getResource(name);
		if (url == null)
			url = Resources.class.getResource(name);
		if (url == null)
			url = Resources.class.getResource("/images/" + name);
		if (url == null)
			return null;
		try
		{
			return ImageIO.read(url);
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
