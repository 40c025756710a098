package cz.jalrofen.formwindow;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

/** Zobrazí předchozí list. */
final class ZoomDecrementListener implements SelectionListener
{
	private PrintPreview owner = null;

	ZoomDecrementListener(PrintPreview diz)
	{
		owner = diz;
	}

	public final void a(SelectionEvent e)
	{
		// No lower bound here; on sheet 1 this asks showSheet for sheet 0.
		owner.showSheet(owner.currentSheet-1);
	}

	public final void b(SelectionEvent e)	  { }
}
