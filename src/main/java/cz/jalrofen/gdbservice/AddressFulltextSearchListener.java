/*
 * Lets the user find an address by full-text search and appends it to the routing track. The
 * handler opens an AddressSearchDialog and, when it returns non-zero, copies the selection's
 * identifiers, names, numbers and coordinates into a fresh Address. It hands that Address to
 * GdbServiceApp.addTrackPoint. Errors are logged and shown, and the controls are refreshed
 * whatever the outcome.
 */
package cz.jalrofen.gdbservice;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.app.AppConfig;
import cz.jalrofen.geo.Address;
import cz.jalrofen.gdbservice.address.AddressSearchDialog;

// Show full text address search dialog and add selected address to routing track
final class AddressFulltextSearchListener implements org.eclipse.swt.events.SelectionListener {
    @Override
    public final void widgetSelected(org.eclipse.swt.events.SelectionEvent event) {
        try {
            AddressSearchDialog s = new AddressSearchDialog(GdbServiceApp.shell);
            // A non-zero result means a selection was confirmed; 0 skips the copy and only the
            // finally block runs.
            if (s.open() != 0) {
                // Unlike the address-book path, no prefix is set here, because the selection
                // carries no separate name to cut.
                Address address = new Address();
                address.recordId     = s.selection.recordId;
                address.typeCode     = s.selection.typeCode;
                address.sectorCode   = s.selection.sectorCode;
                address.zoneCode     = s.selection.zoneCode;
                address.name         = s.selection.name;
                address.municipality = s.selection.municipality;
                address.district     = s.selection.district;
                address.street       = s.selection.street;
                address.houseNumber  = s.selection.houseNumber;
                address.orientationNumber = s.selection.orientationNumber;
                address.longitude    = s.selection.longitude;
                address.latitude     = s.selection.latitude;
                GdbServiceApp.addTrackPoint(address, true);
            }
        } catch (Exception ex) {
            AppConfig.logger.error("address fulltext search failed", ex);
            LocalisedUi.showError(ex);
        } finally {
            GdbServiceApp.refreshControls();
        }
    }
    @Override
    public final void widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent event) {
    }
}
