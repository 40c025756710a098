/*
 * Asks the owning FormWindow to show sheet 1 when the control is selected; default selection does
 * nothing.
 */
package cz.jalrofen.formwindow;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

/** Zobrazí první list. */
final class FirstSheetListener implements SelectionListener
{
	private FormWindow owner = null;

	FirstSheetListener(FormWindow diz)
	{
		owner = diz;
	}

	public final void widgetSelected(SelectionEvent e)
	{
		owner.showSheet(1);
	}

	public final void widgetDefaultSelected(SelectionEvent e)	  { }
}
