package cz.jalrofen.gdbservice;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Event;

/**
 * Reuses deleteRouteItem's listeners for this event; widgetDefaultSelected does nothing.
 */
final class RelaySelectionToDeleteRouteItem implements SelectionListener {

	@Override
	public void widgetSelected(SelectionEvent e) {
		Event event;
		(event = new Event()).widget = GdbServiceApp.shell;
		GdbServiceApp.deleteRouteItem.notifyListeners(SWT.Selection, event);
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
	}

}
