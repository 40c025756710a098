package cz.jalrofen.formwindow;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

/** Přizpůsobí náhled šířce okna. */
final class FitWidthListener implements SelectionListener
{
	private FormWindow owner = null;

	FitWidthListener(FormWindow diz)
	{
		owner = diz;
	}

	public final void widgetSelected(SelectionEvent e)
	{
		owner.fitWidth();
	}

	/**
	 * widgetDefaultSelected() leaves the preview unchanged; only widgetSelected() refits it.
	 */
	public final void widgetDefaultSelected(SelectionEvent e)	  { }
}
