package cz.jalrofen.formwindow;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;

/**
 * Zabrání zavření dialogu klávesou Esc.
 */
final class CancelKeyListener implements TraverseListener
{
	/**
	 * The window argument is not stored; the listener keeps no state.
	 */
	CancelKeyListener(PrintProgress window) { }

	@Override
	public final void keyTraversed(TraverseEvent e)
	{
		// Klávesa Esc dialog nezavře.
		if (e.detail == SWT.TRAVERSE_ESCAPE) e.doit = false;
	}
}
