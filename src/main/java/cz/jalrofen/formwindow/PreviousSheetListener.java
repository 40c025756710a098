/*
 * Asks the owning FormWindow to show currentSheet minus one, e.g. sheet 3 gives 2, with no bounds
 * check here; default selection does nothing.
 */
package cz.jalrofen.formwindow;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

/** Zobrazí předchozí list. */
final class PreviousSheetListener implements SelectionListener
{
	private FormWindow owner = null;

	PreviousSheetListener(FormWindow diz)
	{
		owner = diz;
	}

	public final void widgetSelected(SelectionEvent e)
	{
		owner.showSheet(owner.currentSheet-1);
	}

	public final void widgetDefaultSelected(SelectionEvent e)	  { }
}
