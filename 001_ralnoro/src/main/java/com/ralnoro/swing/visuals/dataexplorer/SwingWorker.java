package com.ralnoro.swing.visuals.dataexplorer;

import javax.swing.SwingUtilities;

/**
 * Runs a task on a worker thread of its own. Subclasses put the work in <code>construct()</code>;
 * <code>finished()</code> then runs on the event dispatch thread. Nothing happens until
 * <code>start()</code> is called.
 */
public abstract class SwingWorker
{
	/**
	 * The value returned by construct(), guarded by this object's lock.
	 */
	private Object value;

	private Thread thread;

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
				try
				{
					setValue(construct());
				}
				finally
				{
					clearThread();
				}
				SwingUtilities.invokeLater(doFinished);
			}
		};

		thread = new Thread(doConstruct, "SwingWorker");
	}

	/**
	 * Computes the value to be returned by get(). Runs on the worker thread.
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
		Thread t = getThread();
		if (t != null)
		{
			t.start();
		}
	}

	/**
	 * Waits for construct() to finish and returns its value, or null if the waiting thread was
	 * interrupted.
	 */
	public Object get()
	{
		while (true)
		{
			Thread t = getThread();
			if (t == null)
			{
				return getValue();
			}
			try
			{
				t.join();
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
				return null;
			}
		}
	}

	private synchronized Object getValue()
	{
		return value;
	}

	private synchronized void setValue(Object value)
	{
		this.value = value;
	}

	private synchronized Thread getThread()
	{
		return thread;
	}

	private synchronized void clearThread()
	{
		thread = null;
	}
}
