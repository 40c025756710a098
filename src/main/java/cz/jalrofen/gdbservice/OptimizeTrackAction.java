/*
 * Starts track optimization: it finds the routing profile named in the profile combo, takes the
 * start time in milliseconds from the track calendar and runs an OptimizeTask in a progress
 * dialog. Afterwards, whether it succeeded or failed, it selects the last table row, drops cached
 * rows so they are refilled, and refreshes the track.
 */
package cz.jalrofen.gdbservice;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.address.ProgressDialog;
import cz.jalrofen.app.AppConfig;

import java.util.Calendar;

/**
 * Obsluha optimalizace naplánované trasy.
 */
final class OptimizeTrackAction implements org.eclipse.swt.events.SelectionListener {
    @Override
    public void widgetSelected(org.eclipse.swt.events.SelectionEvent event) {
        try {
            // The combo text is normalized with RoutingProfile.normalizeId before it is matched
            // against the optimization profiles.
            RoutingProfile profile = RoutingProfile.findProfile(GdbServiceApp.optimizationProfiles,
                RoutingProfile.normalizeId(GdbServiceApp.profileCombo.getText()));

            Calendar cal = GdbServiceApp.getTrackCalendar();
            long startTime = cal.getTimeInMillis();

            ProgressDialog dial = new ProgressDialog(GdbServiceApp.shell, "Probíhá optimalizace trasy...", new NoOpRunnable());
            dial.thread.setName("track_optimizer");
            dial.runWithProgress(new OptimizeTask(profile, startTime, dial));

        } catch (Exception ex) {
            AppConfig.logger.error("track optimizing failed", ex);
            LocalisedUi.showError(ex);
        } finally {
            // With an empty table the index is -1, so no row ends up selected.
            GdbServiceApp.trackTable.setSelection(GdbServiceApp.trackTable.getItemCount() - 1);
            GdbServiceApp.trackTable.clearAll();
            GdbServiceApp.updateTrack(false);
        }
    }

    @Override
    public void widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent event) {
    }
}
