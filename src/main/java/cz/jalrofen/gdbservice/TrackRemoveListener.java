/*
 * Removes the selected row of the track table from the shared track list and then recomputes the
 * track. The list and table are changed together while holding the list's lock.
 */
package cz.jalrofen.gdbservice;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.app.AppConfig;

// Remove selected address from track table
final class TrackRemoveListener implements org.eclipse.swt.events.SelectionListener {
    @Override
    public final void widgetSelected(org.eclipse.swt.events.SelectionEvent event) {
        try {
            int index = GdbServiceApp.trackTable.getSelectionIndex();
            // A selection index of -1 means no row is selected; the method returns early, but the
            // finally block still updates the track.
            if (index < 0) return;
            synchronized (GdbServiceApp.trackPoints) {
                GdbServiceApp.trackPoints.remove(index);
                // The item count is set to the new list size, and clearAll resets every row so its
                // text is filled again from the shifted list.
                GdbServiceApp.trackTable.setItemCount(GdbServiceApp.trackPoints.size());
                GdbServiceApp.trackTable.clearAll();
            }
        } catch (Exception ex) {
            AppConfig.logger.error("track remove failed", ex);
            LocalisedUi.showError(ex);
        } finally {
            // Runs after success, no selection or an error.
            GdbServiceApp.updateTrack(false);
        }
    }
    @Override
    public final void widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent event) {
    }
}
