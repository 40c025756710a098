package cz.jalrofen.gdbservice;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.app.AppConfig;

// Refresh map view and track
final class RefreshListener implements org.eclipse.swt.d.A {
    @Override
    public final void a(org.eclipse.swt.d.z event) {
        try {
            GdbServiceApp.mapView.e_();
            GdbServiceApp.updateTrack(false);
        } catch (Exception ex) {
            AppConfig.logger.error("refresh", ex);
            LocalisedUi.showError(ex);
        }
    }
    @Override
    public final void b(org.eclipse.swt.d.z event) {
    }
}
