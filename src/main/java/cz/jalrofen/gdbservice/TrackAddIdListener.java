/*
 * Opens an address point dialog and appends the point it loads to the routing track. A zero result
 * from showDialog adds nothing. Any exception from the dialog, the load or addTrackPoint is logged
 * and shown to the user.
 */
package cz.jalrofen.gdbservice;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.app.AppConfig;
import cz.jalrofen.geo.Address;
import cz.jalrofen.gdbservice.address.AddressPointDialog;

// Show address point add dialog and add selected point to routing track
final class TrackAddIdListener implements org.eclipse.swt.events.SelectionListener {
    @Override
    public final void widgetSelected(org.eclipse.swt.events.SelectionEvent event) {
        try {
            AddressPointDialog addressPointDialog = new AddressPointDialog(GdbServiceApp.shell, GdbServiceApp.systemDatabase);
            if (addressPointDialog.showDialog() != 0) {
                // loadAddress is called only after the dialog was confirmed, and its result is
                // passed to addTrackPoint unchanged.
                Address point = addressPointDialog.loadAddress();
                GdbServiceApp.addTrackPoint(point, true);
            }
        } catch (Exception ex) {
            AppConfig.logger.error("track add ID failed", ex);
            LocalisedUi.showError(ex);
        }
    }
    @Override
    public final void widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent event) {
    }
}
