/*
 * Supplies the application-specific parts of AppUpdater: a name built from localised version
 * strings, a build time parsed from APP_BUILD, and the ".exe" extension. When the base class
 * reports a ready update, onUpdateReady runs an UpdateCheckTask on the UI thread, and that task
 * calls offerUpdate to ask the user. runInstaller starts the installer at the local path with
 * silent flags.
 */
package cz.jalrofen.gdbservice;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.app.AppConfig;
import cz.jalrofen.log.PrefixedLogger;
import cz.jalrofen.text.Strings;
import cz.jalrofen.update.AppUpdater;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.eclipse.swt.SWT;

public final class UpdateChecker extends AppUpdater {
    private String cachedName = null;

    public UpdateChecker(boolean autoInstall) {
        super(autoInstall, new PrefixedLogger(AppConfig.logger, AppUpdater.class));
    }

    @Override
    public final String getAppName() {
        if (this.cachedName == null) {
            String appBuild = LocalisedUi.localise("APP_BUILD");
            // An APP_BUILD starting with "@" is not used and gives the fixed name mapacz_1.0;
            // otherwise the name is mapacz_ followed by APP_VERSION. The name is computed once and
            // cached.
            if (!appBuild.startsWith("@")) {
                this.cachedName = "mapacz_" + LocalisedUi.localise("APP_VERSION");
            } else {
                this.cachedName = "mapacz_1.0";
            }
        }

        return this.cachedName;
    }

    @Override
    public final String getExtension() {
        return ".exe";
    }

    @Override
    public final long getBuildTime() {
        String appBuild = LocalisedUi.localise("APP_BUILD");
        Calendar cal = Calendar.getInstance();
        if (!appBuild.startsWith("@")) {
            // Reads APP_BUILD by position: day from characters 0-1, month from 3-4 (made
            // zero-based), year from 6-9 and hour from 11-12, with minutes and seconds set to
            // zero. A shorter or non-numeric string throws, and a value starting with "@" returns
            // the current time.
            cal.set(Integer.parseInt(appBuild.substring(6, 10)), Integer.parseInt(appBuild.substring(3, 5)) - 1, Integer.parseInt(appBuild.substring(0, 2)), Integer.parseInt(appBuild.substring(11, 13)), 0, 0);
            // Clears the milliseconds left over from getInstance.
            cal.set(Calendar.MILLISECOND, 0);
        }

        return cal.getTimeInMillis();
    }

    /**
     * Asks only when the active shell is the parent shell. It returns true only if the user
     * answers yes and the install is still ready, and a "No" answer postpones the install.
     */
    public final boolean offerUpdate(org.eclipse.swt.widgets.Shell parentShell, org.eclipse.swt.widgets.Shell activeShell) {
        if (this.isInstallReady()) {
            // Locks on the interned ".exe" literal, which is shared with every other use of that
            // constant in the JVM.
            synchronized (".exe") {
                if (activeShell == parentShell) {
                    org.eclipse.swt.widgets.MessageBox dialog = new org.eclipse.swt.widgets.MessageBox(parentShell, SWT.APPLICATION_MODAL | SWT.ICON_QUESTION | SWT.YES | SWT.NO);
                    dialog.setText(LocalisedUi.localise("APP_FULLNAME"));
                    // %PAR1% becomes the new build's date, formatted as day.month.year without
                    // padding.
                    dialog.setMessage(Strings.replaceAll(LocalisedUi.localise("New update from %PAR1% available.\n\nDo you want install new update? If you select 'No', installation will be offered later."), "%PAR1%", (new SimpleDateFormat("d.M.yyyy")).format(new Date(this.newBuild))));
                    if (SWT.YES == dialog.open()) {
                        this.log.info("install new update");
                        return this.isInstallReady();
                    } else {
                        this.postponeInstall();
                        return false;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final void onUpdateReady() {
        // syncExec blocks the calling thread until the task has run on the UI thread.
        org.eclipse.swt.widgets.Display.getDefault().syncExec(new UpdateCheckTask(this));
    }

    public final void runInstaller() throws IOException {
        if (this.isInstallReady()) {
            String localPath = this.getLocalPath();
            // A path containing spaces is wrapped in quotes before the flags are appended. The
            // started process is not waited for.
            if (localPath.contains(" ")) {
                localPath = "\"" + localPath + "\"";
            }

            String cmd = localPath + " /SILENT /SUPPRESSMSGBOXES";
            this.log.info("start [" + cmd + "]");
            Runtime.getRuntime().exec(cmd);
        }

    }
}
