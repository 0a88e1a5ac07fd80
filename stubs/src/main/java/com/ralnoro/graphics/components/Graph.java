// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.ralnoro.actionprovider.SwingActionProvider;
import com.ralnoro.graphics.util.cell.LabelComponent;

// A chart: titles on top, the plot in the middle (drawn from the data model), footnote below.
public abstract class Graph extends JPanel
{
	private final Vector titles = new Vector();
	private final LabelComponent footnote1 = new LabelComponent(null, null);
	private final JPanel top = new JPanel();
	private final JPanel bottom = new JPanel(new BorderLayout());
	private JPanel header;
	private JPanel footer;
	private final Vector actionListeners = new Vector();
	private SwingActionProvider actionProvider;
	private final ChangeListener dataListener = new ChangeListener()
	{
		public void stateChanged(ChangeEvent e)
		{
			if (autoRepaintEnabled)
			{
				plot.repaint();
			}
		}
	};
	private final JComponent plot = new JComponent()
	{
		protected void paintComponent(Graphics g)
		{
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setColor(Color.white);
			FillStyle bg = getGraphModel() != null ? getGraphModel().getBackgroundFillStyle() : null;
			if (bg != null && bg.getSolidFillColor() != null)
			{
				g2.setColor(bg.getSolidFillColor());
			}
			g2.fillRect(0, 0, getWidth(), getHeight());
			DataModel dm = getDataModel();
			ChartData data = dm != null ? dm.getChartData() : null;
			if (data != null)
			{
				g2.setFont(new Font("Dialog", Font.PLAIN, 11));
				paintGraph(g2, getWidth(), getHeight(), data);
			}
			g2.dispose();
		}
	};

	protected Graph()
	{
		super(new BorderLayout());
		setBackground(Color.white);
		top.setOpaque(false);
		top.setLayout(new BoxLayout(top, BoxLayout.Y_AXIS));
		bottom.setOpaque(false);
		getTitle(1).getTextStyle().setFont(new Font("Dialog", Font.BOLD, 14));
		bottom.add(footnote1, BorderLayout.CENTER);
		add(top, BorderLayout.NORTH);
		add(plot, BorderLayout.CENTER);
		add(bottom, BorderLayout.SOUTH);
		plot.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				fireGraphAction(e);
			}
		});
		setPreferredSize(new Dimension(420, 320));
	}

	public abstract GraphModel getGraphModel();

	public abstract DataModel getDataModel();

	// Draws the picture of the data into the plot area.
	protected abstract void paintGraph(Graphics2D g, int width, int height, ChartData data);

	// Called by the charts when their data model is replaced.
	protected void dataModelChanged(DataModel oldModel, DataModel newModel)
	{
		if (oldModel != null)
		{
			oldModel.removeChangeListener(dataListener);
		}
		if (newModel != null)
		{
			newModel.addChangeListener(dataListener);
		}
		plot.repaint();
	}

	public LabelComponent getTitle1()
	{
		return getTitle(1);
	}

	public LabelComponent getTitle(int index)
	{
		while (titles.size() < index)
		{
			LabelComponent title = new LabelComponent(null, null);
			titles.add(title);
			top.add(title);
		}
		return (LabelComponent) titles.get(index - 1);
	}

	public LabelComponent getFootnote1()
	{
		return footnote1;
	}

	public void setHeader(JPanel header)
	{
		if (this.header != null)
		{
			top.remove(this.header);
		}
		this.header = header;
		if (header != null)
		{
			top.add(header, 0);
		}
		revalidate();
	}

	public void setFooter(JPanel footer)
	{
		if (this.footer != null)
		{
			bottom.remove(this.footer);
		}
		this.footer = footer;
		if (footer != null)
		{
			bottom.add(footer, BorderLayout.SOUTH);
		}
		revalidate();
	}

	public void setActionProvider(SwingActionProvider actionProvider)
	{
		this.actionProvider = actionProvider;
	}

	public void addActionListener(GraphActionListener l)
	{
		actionListeners.add(l);
	}

	public void applyGraphStyle(GraphStyle style)
	{
		if (getGraphModel() != null)
		{
			getGraphModel().applyGraphStyle(style);
		}
		getTitle1().getTextStyle().setFont(style.getTitle1TextStyle().getFont());
		getTitle1().getTextStyle().setColor(style.getTitle1TextStyle().getColor());
		repaint();
	}

	protected void fireGraphAction(MouseEvent e)
	{
		GraphActionEvent evt = new GraphActionEvent(this, new PickInfo(e));
		Object[] ls = actionListeners.toArray();
		for (int i = 0; i < ls.length; i++)
		{
			((GraphActionListener) ls[i]).actionPerformed(evt);
		}
	}

	// Colour of series i from the model's data element styles.
	protected Color seriesColor(int i)
	{
		return getGraphModel().getDataElementStyles().getColor(i);
	}

	private boolean autoRepaintEnabled = true;

	// Off while many settings change; on again repaints.
	public void setAutoRepaintEnabled(boolean on)
	{
		autoRepaintEnabled = on;
		if (on)
		{
			repaint();
		}
	}

	public void prepareToPaint()
	{
		validate();
	}
}
