package cz.jalrofen.gdbservice;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.app.AppConfig;

/**
 * Obsluha uložení naplánované trasy do souboru.
 */
final class ExportTrackAction implements org.eclipse.swt.d.A {
    @Override
    public void a(final org.eclipse.swt.d.z event) {
        try {
            // Same filter setup as the import dialog, but with a different style value and title.
            org.eclipse.swt.widgets.p fdl = new org.eclipse.swt.widgets.p(GdbServiceApp.shell, 8192);
            fdl.a("Uložit trasu");
            fdl.b = new String[]{"*.tra"};
            fdl.a = new String[]{"Trasa (*.tra)"};
            String selected = fdl.b();
            // Nothing is written when no file name is returned.
            if (selected != null)
                GdbServiceApp.exportTrack(selected);
        } catch (Exception ex) {
            AppConfig.logger.error("track export failed", ex);
            // The error is shown with this shell as parent and "Ukládání trasy" as the title.
            LocalisedUi.showError(ex, GdbServiceApp.shell, "Ukládání trasy");
        }
    }

    @Override
    public void b(org.eclipse.swt.d.z event) {
    }
}
