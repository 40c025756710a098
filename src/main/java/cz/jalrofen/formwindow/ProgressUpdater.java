/*
 * Runs every 100 ms on the UI thread: closes the progress dialog once finished is set, and
 * otherwise sets the bar's range once and shows printedCount.
 */
package cz.jalrofen.formwindow;

import org.eclipse.swt.widgets.Display;

final class ProgressUpdater implements Runnable
{
	private Display display = null;
	private Runnable[] runnables = null;
	private PrintProgress owner = null;

	ProgressUpdater(PrintProgress owner, Display display, Runnable[] runnables)
	{
		this.owner = owner;
		this.display = display;
		this.runnables = runnables;
	}

	public final void run()
	{
		try {
			if (owner.finished) { owner.progressShell.close(); return; }
		} catch (Exception exc)  { }

		if (owner.totalPages > 0) {
			owner.progressBar.setMinimum(0);
			owner.progressBar.setMaximum(owner.totalPages);
			// Negating marks the range as set, e.g. 12 becomes -12.
			owner.totalPages = -owner.totalPages;
		}
		if (owner.totalPages < 0) {
			owner.progressBar.setSelection(owner.printedCount);
		}

		display.timerExec(100, runnables[0]);
	}
}
