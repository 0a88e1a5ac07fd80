// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.util;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.SimpleDoc;
import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;
import javax.swing.JComponent;

// Prints a component to a PostScript file (system property ralnoro.print.file, default print-<time>.ps).
public class PrintSupport implements Printable
{
	private JComponent component;
	private boolean singlePage;

	public void fitToSinglePage()
	{
		singlePage = true;
	}

	public void setComponent(JComponent component)
	{
		this.component = component;
	}

	public void print()
	{
		String file = System.getProperty("ralnoro.print.file", "print-" + System.currentTimeMillis() + ".ps");
		DocFlavor flavor = DocFlavor.SERVICE_FORMATTED.PRINTABLE;
		StreamPrintServiceFactory[] factories = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(flavor, "application/postscript");
		if (factories.length == 0 || component == null)
		{
			System.err.println("PrintSupport: nothing to print or no PostScript stream service");
			return;
		}
		try
		{
			OutputStream out = new FileOutputStream(file);
			try
			{
				StreamPrintService service = factories[0].getPrintService(out);
				DocPrintJob job = service.createPrintJob();
				job.print(new SimpleDoc(this, flavor, null), null);
			}
			finally
			{
				out.close();
			}
			System.out.println("Printed to " + new File(file).getAbsolutePath());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public int print(Graphics g, PageFormat pf, int page)
	{
		if (page > 0)
		{
			return NO_SUCH_PAGE;
		}
		Graphics2D g2 = (Graphics2D) g;
		g2.translate(pf.getImageableX(), pf.getImageableY());
		double w = Math.max(1, component.getWidth());
		double h = Math.max(1, component.getHeight());
		double scale = singlePage ? Math.min(1.0, Math.min(pf.getImageableWidth() / w, pf.getImageableHeight() / h)) : 1.0;
		g2.scale(scale, scale);
		component.printAll(g2);
		return PAGE_EXISTS;
	}
}
