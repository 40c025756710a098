/*
 * Empties the shared track point list, shrinks the track table to match and drops its cached rows,
 * then calls GdbServiceApp.updateTrack(false) in every case, including when clearing threw.
 */
package cz.jalrofen.gdbservice;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.app.AppConfig;

/**
 * Obsluha vymazání nastavené trasy.
 */
final class ClearTrackAction implements org.eclipse.swt.events.SelectionListener {
    @Override
    public void widgetSelected(org.eclipse.swt.events.SelectionEvent event) {
        try {
            // Clearing the list and setting the item count under the trackPoints lock keeps both
            // steps together for any code that synchronizes on the same list.
            synchronized (GdbServiceApp.trackPoints) {
                GdbServiceApp.trackPoints.clear();
                // After clear the size is 0, so the table ends up with no rows.
                GdbServiceApp.trackTable.setItemCount(GdbServiceApp.trackPoints.size());
                GdbServiceApp.trackTable.clearAll();
            }
        } catch (Exception ex) {
            AppConfig.logger.error("track clearing failed", ex);
            LocalisedUi.showError(ex);
        } finally {
            GdbServiceApp.updateTrack(false);
        }
    }

    @Override
    public void widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent event) {
    }
}
