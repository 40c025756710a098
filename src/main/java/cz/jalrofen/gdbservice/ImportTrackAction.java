/*
 * Lets the user pick a .tra file in an open dialog on the main shell and hands its path to
 * GdbServiceApp.importTrack; errors from the dialog or the import are logged and shown to the
 * user.
 */
package cz.jalrofen.gdbservice;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.app.AppConfig;

import org.eclipse.swt.SWT;

/**
 * Obsluha načtení naplánované trasy ze souboru.
 */
final class ImportTrackAction implements org.eclipse.swt.events.SelectionListener {
    @Override
    public void widgetSelected(final org.eclipse.swt.events.SelectionEvent event) {
        try {
            org.eclipse.swt.widgets.FileDialog fdl = new org.eclipse.swt.widgets.FileDialog(GdbServiceApp.shell, SWT.OPEN);
            fdl.setText("Načíst trasu");
            fdl.setFilterExtensions(new String[]{"*.tra"});
            fdl.setFilterNames(new String[]{"Trasa (*.tra)"});
            String selected = fdl.open();
            // open returns null when the user cancels, so nothing is imported then.
            if (selected != null)
                GdbServiceApp.importTrack(selected);
        } catch (Exception ex) {
            AppConfig.logger.error("track import failed", ex);
            LocalisedUi.showError(ex);
        }
    }

    @Override
    public void widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent event) {
    }
}
