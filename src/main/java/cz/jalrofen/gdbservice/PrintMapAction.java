/*
 * Selection handler that builds the report from MapaReportBuilder on the main shell; any exception
 * is logged and shown in an error dialog with the printing title.
 */
package cz.jalrofen.gdbservice;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.app.AppConfig;
import cz.jalrofen.gdbservice.address.MapaReportBuilder;

/**
 * Obsluha tisku pomocí {@link MapaReportBuilder}.
 */
final class PrintMapAction extends org.eclipse.swt.events.SelectionAdapter {
    @Override
    public void widgetSelected(final org.eclipse.swt.events.SelectionEvent event) {
        try {
            new MapaReportBuilder(GdbServiceApp.shell).build();
        } catch (Exception ex) {
            AppConfig.logger.error("print error", ex);
            LocalisedUi.showError(ex, GdbServiceApp.shell, "Tisk");
        }
    }
}
