/*
 * Redraws the map and then recomputes the track with updateTrack(false), logging and showing any
 * error.
 */
package cz.jalrofen.gdbservice;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.app.AppConfig;

// Refresh map view and track
final class RefreshListener implements org.eclipse.swt.events.SelectionListener {
    @Override
    public final void widgetSelected(org.eclipse.swt.events.SelectionEvent event) {
        try {
            // The map is rendered before the track is updated; an exception in either step is
            // logged and shown, and nothing else runs.
            GdbServiceApp.mapView.renderMap();
            GdbServiceApp.updateTrack(false);
        } catch (Exception ex) {
            AppConfig.logger.error("refresh", ex);
            LocalisedUi.showError(ex);
        }
    }
    @Override
    public final void widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent event) {
    }
}
