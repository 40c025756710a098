/*
 * Sets the shared cancelled flag; PrintThread checks it before each sheet and cancels the job.
 */
package cz.jalrofen.formwindow;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** Tlačítko stisknuto spustí zrušení tisku. */
final class StopButtonListener extends SelectionAdapter
{
	private PrintProgress dialog = null;

	StopButtonListener(PrintProgress dlg)
	{
		dialog = dlg;
	}

	public final void widgetSelected(SelectionEvent e)
	{
		dialog.cancelled = true;
	}
}
