/*
 * Selection handler that zooms the map view to the tracks, logging any exception and showing it in
 * an error dialog so it does not propagate out of the handler.
 */
package cz.jalrofen.gdbservice;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.app.AppConfig;

/**
 * Obsluha zaměření nastavené trasy na mapě.
 */
final class FocusTrackAction implements org.eclipse.swt.events.SelectionListener {
    @Override
    public void widgetSelected(org.eclipse.swt.events.SelectionEvent event) {
        try {
            GdbServiceApp.mapView.zoomToTracks();
        } catch (Exception ex) {
            AppConfig.logger.error("focus track", ex);
            LocalisedUi.showError(ex);
        }
    }

    @Override
    public void widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent event) {
    }
}
