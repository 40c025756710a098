package cz.jalrofen.gdbservice;

import cz.jalrofen.app.AppConfig;

import org.eclipse.swt.c_2;

final class UpdateCheckTask implements Runnable {
    private UpdateChecker updater;

    UpdateCheckTask(UpdateChecker checker) {
        this.updater = checker;
    }

    @Override
    public final void run() {
        try {
            // Once the user accepts, AppConfig.enabled is cleared, so later runs of this task do
            // nothing.
            if (AppConfig.enabled && GdbServiceApp.updateThread != null) {
                UpdateChecker checker = GdbServiceApp.updateThread;
                org.eclipse.swt.widgets.J shell = GdbServiceApp.shell;
                if (checker.offerUpdate(shell, shell.getDisplay().p())) {
                    AppConfig.enabled = false;
                }
            }
        } catch (c_2 swt) {
            // An SWT error with code 24 ends the task without being logged.
            if (swt.a == 24) {
                return;
            }

            this.updater.log.error("update instalation query failed", swt);
        } catch (Exception e) {
            this.updater.log.error("update instalation query failed", e);
        }

    }
}
