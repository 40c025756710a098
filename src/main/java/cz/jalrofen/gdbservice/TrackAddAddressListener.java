/*
 * Opens an address entry dialog and appends the address it builds to the routing track. The dialog
 * is given the application's city identifiers, city labels and system database. A result of 0 from
 * open means nothing is added.
 */
package cz.jalrofen.gdbservice;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.app.AppConfig;
import cz.jalrofen.address.AddressDialog;

// Shows address dialog and adds the entered address to the routing track
final class TrackAddAddressListener implements org.eclipse.swt.events.SelectionListener {
    @Override
    public final void widgetSelected(org.eclipse.swt.events.SelectionEvent event) {
        try {
            // The dialog is built fresh on each click from the application's current city lists.
            AddressDialog addressDialog = new AddressDialog(GdbServiceApp.shell, GdbServiceApp.cityIds, GdbServiceApp.cityLabels, GdbServiceApp.systemDatabase);
            if (addressDialog.open(null, null) == 0) return;
            GdbServiceApp.addTrackPoint(addressDialog.toRecord(), true);
        } catch (Exception ex) {
            AppConfig.logger.error("track add address failed", ex);
            // Errors are logged and shown; unlike the search listeners, no control refresh
            // follows.
            LocalisedUi.showError(ex);
        }
    }
    @Override
    public final void widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent event) {
    }
}
