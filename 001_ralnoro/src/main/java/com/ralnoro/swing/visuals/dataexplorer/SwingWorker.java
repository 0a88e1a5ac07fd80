package com.ralnoro.swing.visuals.dataexplorer;

import javax.swing.SwingUtilities;

/**
 * Runs a task on a worker thread of its own. Subclasses put the work in <code>construct()</code>;
 * <code>finished()</code> then runs on the event dispatch thread. Nothing happens until
 * <code>start()</code> is called.
 */
public abstract class SwingWorker
{
	private final Thread thread;

	/**
	 * Creates the worker thread, without starting it.
	 */
	public SwingWorker()
	{
		final Runnable doFinished = new Runnable()
		{
			public void run()
			{
				finished();
			}
		};

		Runnable doConstruct = new Runnable()
		{
			public void run()
			{
				construct();
				SwingUtilities.invokeLater(doFinished);
			}
		};

		thread = new Thread(doConstruct, "SwingWorker");
	}

	/**
	 * Does the work. Runs on the worker thread.
	 */
	public abstract Object construct();

	/**
	 * Called on the event dispatch thread after construct() has returned. Does nothing unless
	 * overridden.
	 */
	public void finished()
	{
	}

	/**
	 * Starts the worker thread.
	 */
	public void start()
	{
		thread.start();
	}
}
