package cz.jalrofen.formwindow;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

/** Zobrazí první list. */
final class ZoomSetListener implements SelectionListener
{
	private PrintPreview owner = null;

	ZoomSetListener(PrintPreview diz)
	{
		owner = diz;
	}

	public final void a(SelectionEvent e)
	{
		// Always shows sheet 1, whatever the current sheet.
		owner.showSheet(1);
	}

	public final void b(SelectionEvent e)	  { }
}
