/*
 * Handles the button that downloads the geographic database archive and installs it at the path in
 * the given text field. If the field does not name an existing file, a default path in the
 * application data directory is used. The user is asked before an existing file is overwritten,
 * and again after a warning with the probed size and disk use. The download task and then the
 * unzip task each run in their own progress dialog, while the map is closed around the extraction.
 * Any exception is logged and shown, and the wait cursor is always hidden at the end.
 */
package cz.jalrofen.gdbservice.address;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.app.AppConfig;
import cz.jalrofen.gdbservice.GdbServiceApp;
import cz.jalrofen.address.ProgressDialog;
import cz.jalrofen.formwindow.PrintProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Text;

import java.io.File;

/**
 * Listens to gdb file download
 */
final class GdbDownloadListener implements SelectionListener
{
    /** parent dialog */
    private PreferencesDialog owner;
    /** file path */
    private Text pathField;
    
    /**
     * Listen to file download button
     * @param owner parent dialog
     * @param pathField file path field
     */
    GdbDownloadListener(final PreferencesDialog owner, final Text pathField)
    {
        // Owner gives the shell for the dialogs and the radio buttons that are switched after a
        // successful install.
        this.owner = owner;
        this.pathField = pathField;
    }

    /**
     * gdb file download
     */
    @Override
    public final void widgetSelected(final SelectionEvent e)
    {
        // Every early return below still passes through the finally block, so the wait cursor
        // never stays on.
        try {
            LocalisedUi.showWaitCursor();
            // A path that is not an existing regular file (empty, a directory or a not yet created
            // file) is replaced by the default file, so a typed path to a new file is not kept.
            if (!(new File(pathField.getText())).isFile()) {
                pathField.setText(cz.jalrofen.config.AppConfig.resolveAppDataDir(
                    AppConfig.settings.appKey) +
                    File.separator + "mapacz.gdb");
            }
            // check path
            String path = pathField.getText();
            // After the step above, the path exists only when it names an existing file, which is
            // the only case that needs the overwrite question.
            if ((new File(path)).exists()) {
                // modal yes/no question
                MessageBox question = new MessageBox(
                    owner.shell, SWT.ICON_QUESTION | SWT.YES | SWT.NO | SWT.APPLICATION_MODAL);
                question.setText(
                    LocalisedUi.localise("APP_FULLNAME"));
                question.setMessage(
                    path + "\n\n" +
                    "Soubor geografické databáze již existuje, " +
                    "chcete ho přepsat?");
                // Answering no ends the handler before any network access or file change.
                if (question.open() == SWT.NO) { // answered no
                    MessageBox error = new MessageBox(
                        owner.shell, SWT.ICON_ERROR | SWT.OK | SWT.APPLICATION_MODAL);
                    error.setText(
                        LocalisedUi.localise("APP_FULLNAME"));
                    error.setMessage("Geografická databáze nebyla stažena.");
                    error.open();
                    return;
                }
            }
            // query file size
            String url = "http://downloads.example/mapacz.info/" +
                "mapacz.gdb.zip";
            // Size stays -1 and the message prefix stays empty when the size probe fails.
            int size = -1;
            String toUser = "";
            try
            {
                // Probe failures are swallowed, so the download still goes ahead with an unknown
                // size.
                size = PrintProgress.fetchContentLength(url, 2000);
                // Integer division rounds down to whole megabytes, for example 157286400 bytes
                // gives 150 MB, and anything under 1 MB shows 0.
                toUser = "Velikost stahovaného souboru: " +
                    (size / 1024 / 1024) + " MB\n";
            }
            catch (Exception ignore) {
                // do nothing
            }
            // warn about disk space
            toUser += "Na disk bude zapsáno až několik GB dat.";
            // prompt user with a modal ok/cancel warning
            MessageBox question = new MessageBox(
                owner.shell, SWT.ICON_WARNING | SWT.OK | SWT.CANCEL | SWT.APPLICATION_MODAL);
            question.setText(
                LocalisedUi.localise("APP_FULLNAME"));
            question.setMessage(
                toUser);
            // Cancel or closing the box both count as not confirmed.
            if (question.open() != SWT.OK) { // not confirmed with ok
                MessageBox error = new MessageBox(
                    owner.shell, SWT.ICON_ERROR | SWT.OK | SWT.APPLICATION_MODAL);
                error.setText(
                    LocalisedUi.localise("APP_FULLNAME"));
                error.setMessage("Geografická databáze nebyla stažena.");
                error.open();
                return;
            }
            // download file
            ProgressDialog download = new ProgressDialog(
                owner.shell, "Probíhá stahování souboru mapacz.gdb...");
            // With size -1 the tasks skip their progress increments, because they only add bytes
            // while the maximum is above zero.
            download.state.maximum = size;
            // The task writes the archive next to the target as path plus ".zip", which the unzip
            // task then reads and this method deletes.
            download.runWithProgress(new GdbDownloadTask(
                this, path, download));
            AppConfig.logger.info("mapacz.gdb.zip downloaded");
            // unzip file
            try {
                // The map is closed before the target file is rewritten, and it is reopened in the
                // finally block below whatever the extraction does.
                GdbServiceApp.closeMap(true);
                ProgressDialog unzip = new ProgressDialog(
                    owner.shell, "Probíhá ukládání souboru mapacz.gdb...");
                // The unzip bar's maximum is the compressed archive size, while the task adds
                // extracted bytes to it.
                unzip.state.maximum = size;
                unzip.runWithProgress(new GdbUnzipTask(
                    this, path, unzip, download));

                // delete zip file
                try {
                    (new File(path + ".zip")).delete();
                }catch (Exception ignor) {}
                // A failed delete of the archive is ignored, so this log line is still reached.
                AppConfig.logger.info("mapacz.gdb unzipped");
                // use GDB
                owner.gdbRadio.setSelection(true);
                // A successful install switches the preferences to the local database source.
                owner.wmsRadio.setSelection(false);
            }
            finally {
                try {
                    // Reopen failures are swallowed, so they neither hide an extraction exception
                    // nor block the success message.
                    GdbServiceApp.reopenMap(true);
                }catch (Exception ignore) {}
            }

            // success
            MessageBox success = new MessageBox(
                owner.shell, SWT.ICON_INFORMATION | SWT.OK | SWT.APPLICATION_MODAL);
            success.setText(
                LocalisedUi.localise("APP_FULLNAME"));
            success.setMessage("Geografická databáze byla úspěšně stažena.");
            success.open();
        }
        catch (Exception err) {
            // Errors from any step, including the dialogs, end here after being logged, and no
            // success message is shown.
            AppConfig.logger.error("GDB file download", err);
            LocalisedUi.showError(err, owner.shell);
        }
        finally {
            // Runs on success, on failure and on each early return.
            LocalisedUi.hideWaitCursor();
        }
    }
    
    /**
     * Ignored
     */
    @Override
    public final void widgetDefaultSelected(final SelectionEvent e)
    {
        // do nothing
    }
}
