/*
 * Reverses the order of the shared track points in place while holding the list's lock, then
 * resets the table rows and recomputes the track. The item count does not change, so only the row
 * contents need resetting.
 */
package cz.jalrofen.gdbservice;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.app.AppConfig;
import cz.jalrofen.geo.Address;

// Reverses the order of track points
final class TrackSwapListener implements org.eclipse.swt.events.SelectionListener {
    @Override
    public final void widgetSelected(org.eclipse.swt.events.SelectionEvent event) {
        try {
            synchronized (GdbServiceApp.trackPoints) {
                int i, size = GdbServiceApp.trackPoints.size();
                Address tempAddress;
                // Each pair i and size-1-i is swapped up to the middle. With 5 points this swaps 0
                // and 4, then 1 and 3, and leaves 2 in place. An empty or one-point list is left
                // unchanged.
                for (i = 0; i < size / 2; i++) {
                    tempAddress = GdbServiceApp.trackPoints.get(i);
                    GdbServiceApp.trackPoints.set(i, GdbServiceApp.trackPoints.get(size - i - 1));
                    GdbServiceApp.trackPoints.set(size - i - 1, tempAddress);
                }
                GdbServiceApp.trackTable.clearAll();
            }
        } catch (Exception ex) {
            AppConfig.logger.error("swap track failed", ex);
            LocalisedUi.showError(ex);
        } finally {
            // The track is recomputed even when the swap failed.
            GdbServiceApp.updateTrack(false);
        }
    }
    @Override
    public final void widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent event) {
    }
}
