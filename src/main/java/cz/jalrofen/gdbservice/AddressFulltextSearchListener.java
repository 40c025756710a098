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
                address.recordId     = s.selectionListener.adresaId;
                address.typeCode     = s.selectionListener.ulicegjId;
                address.sectorCode   = s.selectionListener.cobceId;
                address.zoneCode     = s.selectionListener.obecId;
                address.name         = s.selectionListener.obecName;
                address.municipality = s.selectionListener.cobceName;
                address.district     = s.selectionListener.psc;
                address.street       = s.selectionListener.streetName;
                address.houseNumber  = s.selectionListener.cpopisne;
                address.orientationNumber = s.selectionListener.corientacni;
                address.longitude    = s.selectionListener.x;
                address.latitude     = s.selectionListener.y;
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
