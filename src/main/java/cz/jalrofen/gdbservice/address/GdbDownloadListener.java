package cz.jalrofen.gdbservice.address;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.dialog.app.AppConfig;
import cz.jalrofen.address.ProgressDialog;
import cz.jalrofen.dialog.settings.Settings;
import cz.jalrofen.formwindow.PrintProgress;
import cz.jalrofen.gdbservice.data.GdbStore;
import org.eclipse.swt.d.A;
import org.eclipse.swt.d.z;
import org.eclipse.swt.widgets.B;
import org.eclipse.swt.widgets.R;

import java.io.File;

/**
 * Listens to gdb file download
 */
final class GdbDownloadListener implements A
{
    /** parent dialog */
    private PreferencesDialog owner;
    /** file path */
    private R pathField;
    
    /**
     * Listen to file download button
     * @param owner parent dialog
     * @param pathField file path field
     */
    GdbDownloadListener(final PreferencesDialog owner, final R pathField)
    {
        this.owner = owner;
        this.pathField = pathField;
    }

    /**
     * gdb file download
     */
    @Override
    public final void a(final z e)
    {
        try {
            LocalisedUi.showWaitCursor();
            if (!(new File(pathField.B())).isFile()) {
                pathField.a(Settings.resolveAppDataDir(
                    AppConfig.settings.dataDir) +
                    File.separator + "mapacz.gdb");
            }
            // check path
            String path = pathField.B();
            if ((new File(path)).exists()) {
                // modal yes/no question
                B question = new B(
                    owner.shell, 65732);
                question.a(
                    LocalisedUi.localise("APP_FULLNAME"));
                question.b(
                    path + "\n\n" +
                    "Soubor geografické databáze již existuje, " +
                    "chcete ho přepsat?");
                if (question.b() == 128) { // answered no
                    B error = new B(
                        owner.shell, 65569);
                    error.a(
                        LocalisedUi.localise("APP_FULLNAME"));
                    error.b("Geografická databáze nebyla stažena.");
                    error.b();
                    return;
                }
            }
            // query file size
            String url = "http://downloads.example/mapacz.info/" +
                "mapacz.gdb.zip";
            int size = -1;
            String toUser = "";
            try
            {
                size = PrintProgress.fetchPageCount(url, 2000);
                toUser = "Velikost stahovaného souboru: " +
                    (size / 1024 / 1024) + " MB\n";
            }
            catch (Exception ignore) {
                // do nothing
            }
            // warn about disk space
            toUser += "Na disk bude zapsáno až několik GB dat.";
            // prompt user with a modal ok/cancel warning
            B question = new B(
                owner.shell, 65832);
            question.a(
                LocalisedUi.localise("APP_FULLNAME"));
            question.b(
                toUser);
            if (question.b() != 32) { // not confirmed with ok
                B error = new B(
                    owner.shell, 65569);
                error.a(
                    LocalisedUi.localise("APP_FULLNAME"));
                error.b("Geografická databáze nebyla stažena.");
                error.b();
                return;
            }
            // download file
            ProgressDialog download = new ProgressDialog(
                owner.shell, "Probíhá stahování souboru mapacz.gdb...");
            download.state.totalPages = size;
            download.execute(new GdbDownloadTask(
                this, path, download));
            AppConfig.logger.info("mapacz.gdb.zip downloaded");
            // unzip file
            try {
                GdbStore.closeDatabase();
                ProgressDialog unzip = new ProgressDialog(
                    owner.shell, "Probíhá ukládání souboru mapacz.gdb...");
                unzip.state.totalPages = size;
                unzip.execute(new GdbUnzipTask(
                    this, path, unzip, download));

                // delete zip file
                try {
                    (new File(path + ".zip")).delete();
                }catch (Exception ignor) {}
                AppConfig.logger.info("mapacz.gdb unzipped");
                // use GDB
                owner.gdbRadio.d_(true);
                owner.wmsRadio.d_(false);
            }
            finally {
                try {
                    GdbStore.openDatabase();
                }catch (Exception ignore) {}
            }

            // success
            B success = new B(
                owner.shell, 65570);
            success.a(
                LocalisedUi.localise("APP_FULLNAME"));
            success.b("Geografická databáze byla úspěšně stažena.");
            success.b();
        }
        catch (Exception err) {
            AppConfig.logger.error("GDB file download", err);
            LocalisedUi.showError(err, owner.shell);
        }
        finally {
            LocalisedUi.hideWaitCursor();
        }
    }
    
    /**
     * Ignored
     */
    @Override
    public final void b(final z e)
    {
        // do nothing
    }
}
