package cz.jalrofen.gdbservice;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.app.AppConfig;

import org.eclipse.swt.SWT;

/**
 * Obsluha uložení naplánované trasy do souboru.
 */
final class ExportTrackAction implements org.eclipse.swt.events.SelectionListener {
    @Override
    public void widgetSelected(final org.eclipse.swt.events.SelectionEvent event) {
        try {
            // Same filter setup as the import dialog, but as a save dialog with its own title.
            org.eclipse.swt.widgets.FileDialog fdl = new org.eclipse.swt.widgets.FileDialog(GdbServiceApp.shell, SWT.SAVE);
            fdl.setText("Uložit trasu");
            fdl.setFilterExtensions(new String[]{"*.tra"});
            fdl.setFilterNames(new String[]{"Trasa (*.tra)"});
            String selected = fdl.open();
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
    public void widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent event) {
    }
}
