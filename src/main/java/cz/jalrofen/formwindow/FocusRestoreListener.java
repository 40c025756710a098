package cz.jalrofen.formwindow;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

/** Vrací fokus canvasu náhledu. */
final class FocusRestoreListener implements SelectionListener
{
	private PrintPreview owner = null;

	FocusRestoreListener(PrintPreview diz)
	{
		owner = diz;
	}

	public final void a(SelectionEvent e)
	{
		owner.pageCanvas.forceFocus();
	}

	/**
	 * b() delegates to a(), so both events return focus to the page canvas.
	 */
	public final void b(SelectionEvent e)	  { a(e); }
}
