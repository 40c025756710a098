package cz.jalrofen.gdbservice;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.app.AppConfig;

// Remove selected address from track table
final class TrackRemoveListener implements org.eclipse.swt.d.A {
    @Override
    public final void a(org.eclipse.swt.d.z event) {
        try {
            int index = GdbServiceApp.trackTable.K();
            if (index < 0) return;
            synchronized (GdbServiceApp.trackPoints) {
                GdbServiceApp.trackPoints.remove(index);
                GdbServiceApp.trackTable.j(GdbServiceApp.trackPoints.size());
                GdbServiceApp.trackTable.g();
            }
        } catch (Exception ex) {
            AppConfig.logger.error("track remove failed", ex);
            LocalisedUi.showError(ex);
        } finally {
            GdbServiceApp.updateTrack(false);
        }
    }
    @Override
    public final void b(org.eclipse.swt.d.z event) {
    }
}
