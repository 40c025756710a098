/*
 * Progress dialog job that optimizes the track through GdbServiceApp.optimizeTrack with the
 * dialog's state and hands any failure back by storing it in dialog.failure instead of throwing.
 */
package cz.jalrofen.gdbservice;

import cz.jalrofen.address.ProgressDialog;
import cz.jalrofen.app.AppConfig;

/**
 * Úloha optimalizace trasy spouštěná v dialogu průběhu.
 */
final class OptimizeTask implements Runnable {
    private RoutingProfile route;
    private long startTime;
    private ProgressDialog dialog;

    OptimizeTask(RoutingProfile route, long startTime, ProgressDialog dialog) {
        this.route = route;
        this.startTime = startTime;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            // Tracks with more than 15 points are refused before optimizing; 15 points still run.
            if (GdbServiceApp.trackPoints.size() > 15)
                throw new Exception("Příliš mnoho bodů trasy, trasu nelze optimalizovat!\n\nSnižte prosím počet bodů trasy na maximálně 15 bodů.");

            GdbServiceApp.optimizeTrack(route, startTime, dialog.state);

        } catch (Exception ex) {
            AppConfig.logger.error("track optimize failed", ex);
            dialog.failure = ex;
        } catch (Throwable th) {
            AppConfig.logger.error("track optimize failed", th);
            dialog.failure = new Exception(th.getMessage(), th);
        }
    }
}
