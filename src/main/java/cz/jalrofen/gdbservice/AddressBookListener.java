/*
 * Opens the address list dialog when its widget is selected. Whether the dialog succeeds or fails,
 * it then refreshes the application's controls, reloads the map view's address coordinates and
 * redraws the map.
 */
package cz.jalrofen.gdbservice;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.app.AppConfig;
import cz.jalrofen.gdbservice.address.AddressList;

final class AddressBookListener implements org.eclipse.swt.events.SelectionListener {
	// UDALOSTI --------------------------------------------------------------------------------------------------------------------
	/**
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
	@Override
    public final void widgetSelected(org.eclipse.swt.events.SelectionEvent pEvent) {
		try {
			AddressList addressList = new AddressList(GdbServiceApp.shell);
			addressList.open();
		}
		catch (Exception x) {
			// A failure in building or running the dialog is logged and shown to the user, and the
			// finally block still runs.
			AppConfig.logger.error("address book failed", x);
            LocalisedUi.showError(x);
		}
		finally {
			GdbServiceApp.refreshControls();
			try {
				// Any error while reloading address coordinates is ignored, so the redraw below
				// always happens.
				GdbServiceApp.mapView.initAddressCoordinates();
			} catch (Exception xx) {}
			GdbServiceApp.mapView.redraw();
		}
    }

	@Override
    public final void widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent pEvent) {
    }
}
