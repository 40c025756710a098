/*
 * Runs on the UI thread and asks, through the application's shared update checker and main shell,
 * whether to install a ready update. If offerUpdate returns true it clears AppConfig.enabled, so
 * this task makes no further offers. Errors are logged through the checker passed to the
 * constructor.
 */
package cz.jalrofen.gdbservice;

import cz.jalrofen.app.AppConfig;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;

final class UpdateCheckTask implements Runnable {
    private UpdateChecker updater;

    UpdateCheckTask(UpdateChecker checker) {
        this.updater = checker;
    }

    @Override
    public final void run() {
        try {
            // The dialog uses the global checker, not the one given to the constructor.
            if (AppConfig.enabled && GdbServiceApp.updateThread != null) {
                UpdateChecker checker = GdbServiceApp.updateThread;
                org.eclipse.swt.widgets.Shell shell = GdbServiceApp.shell;
                if (checker.offerUpdate(shell, shell.getDisplay().getActiveShell())) {
                    AppConfig.enabled = false;
                }
            }
        } catch (SWTException swt) {
            // A disposed widget ends the task without being logged.
            if (swt.code == SWT.ERROR_WIDGET_DISPOSED) {
                return;
            }

            this.updater.log.error("update instalation query failed", swt);
        } catch (Exception e) {
            this.updater.log.error("update instalation query failed", e);
        }

    }
}
