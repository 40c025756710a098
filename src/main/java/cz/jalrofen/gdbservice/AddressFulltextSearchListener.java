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
            if (s.open() != 0) {
                Address address = new Address();
                address.recordId     = s.selectionListener.recordId;
                address.typeCode     = s.selectionListener.typeCode;
                address.sectorCode   = s.selectionListener.sectorCode;
                address.zoneCode     = s.selectionListener.zoneCode;
                address.name         = s.selectionListener.name;
                address.municipality = s.selectionListener.municipality;
                address.district     = s.selectionListener.district;
                address.street       = s.selectionListener.street;
                address.houseNumber  = s.selectionListener.houseNumber;
                address.orientationNumber = s.selectionListener.orientationNumber;
                address.longitude    = s.selectionListener.longitude;
                address.latitude     = s.selectionListener.latitude;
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
