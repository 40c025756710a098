package cz.jalrofen.gdbservice;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.app.AppConfig;

/**
 * Obsluha načtení naplánované trasy ze souboru.
 */
final class ImportTrackAction implements org.eclipse.swt.d.A {
    @Override
    public void a(final org.eclipse.swt.d.z event) {
        try {
            org.eclipse.swt.widgets.p fdl = new org.eclipse.swt.widgets.p(GdbServiceApp.shell, 4096);
            fdl.a("Načíst trasu");
            // The filter pattern and its label are parallel arrays; keep them the same length and
            // order.
            fdl.b = new String[]{"*.tra"};
            fdl.a = new String[]{"Trasa (*.tra)"};
            // A null result means no file was chosen, and the track is left unchanged.
            String selected = fdl.b();
            if (selected != null)
                GdbServiceApp.importTrack(selected);
        } catch (Exception ex) {
            AppConfig.logger.error("track import failed", ex);
            LocalisedUi.showError(ex);
        }
    }

    @Override
    public void b(org.eclipse.swt.d.z event) {
    }
}
