package cz.jalrofen.formwindow;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

/** Vrací fokus canvasu náhledu. */
final class FocusRestoreListener implements SelectionListener
{
	private FormWindow owner = null;

	FocusRestoreListener(FormWindow diz)
	{
		owner = diz;
	}

	public final void widgetSelected(SelectionEvent e)
	{
		owner.pageCanvas.forceFocus();
	}

	/**
	 * widgetDefaultSelected() delegates to widgetSelected(), so both events return focus to the page canvas.
	 */
	public final void widgetDefaultSelected(SelectionEvent e)	  { widgetSelected(e); }
}
