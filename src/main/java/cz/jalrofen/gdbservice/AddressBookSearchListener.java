/*
 * Lets the user pick an entry from the address book and appends it to the routing track. The
 * handler opens an AddressList dialog over the main shell and copies the chosen entry's
 * identifiers, names, numbers and coordinates into a new Address. It passes that Address to
 * GdbServiceApp.addTrackPoint. Any failure is logged and shown to the user. The controls are
 * refreshed in every case, including when the dialog is cancelled.
 */
package cz.jalrofen.gdbservice;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.app.AppConfig;
import cz.jalrofen.geo.Address;
import cz.jalrofen.gdbservice.address.AddressList;

// Show address book address search dialog and add selected address to routing track
final class AddressBookSearchListener implements org.eclipse.swt.events.SelectionListener {
    @Override
    public final void widgetSelected(org.eclipse.swt.events.SelectionEvent event) {
        try {
            // A result of 0 from open() means nothing was chosen, and the early return still goes
            // through the finally block.
            AddressList addressBook = new AddressList(GdbServiceApp.shell, true, 0, -1, true, null);
            if (addressBook.open() == 0) return;
            Address address = new Address();
            // The entry's fields are copied one by one onto Address fields with different names,
            // so this mapping must be kept in step if either class changes.
            address.recordId     = addressBook.selectedEntry.addressId;
            address.typeCode     = addressBook.selectedEntry.streetId;
            address.sectorCode   = addressBook.selectedEntry.districtId;
            address.zoneCode     = addressBook.selectedEntry.villageId;
            address.name         = addressBook.selectedEntry.village;
            address.municipality = addressBook.selectedEntry.cityPart;
            address.district     = addressBook.selectedEntry.postalCode;
            address.street       = addressBook.selectedEntry.street;
            address.houseNumber  = addressBook.selectedEntry.houseNumber;
            address.orientationNumber = addressBook.selectedEntry.orientationNumber;
            address.longitude    = addressBook.selectedEntry.longitude;
            address.latitude     = addressBook.selectedEntry.latitude;
            address.prefix       = addressBook.selectedEntry.name;
            // The display prefix is cut at the first comma, so "Depot, North gate" becomes
            // "Depot"; a name without a comma is kept whole.
            if (address.prefix != null && address.prefix.contains(",")) address.prefix = address.prefix.substring(0, address.prefix.indexOf(','));
            GdbServiceApp.addTrackPoint(address, true);
        } catch (Exception ex) {
            AppConfig.logger.error("address book search failed", ex);
            LocalisedUi.showError(ex);
        } finally {
            // Runs after success, cancellation or error alike, so the buttons always reflect the
            // current track.
            GdbServiceApp.refreshControls();
        }
    }

    @Override
    public final void widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent event) {
    }
}
