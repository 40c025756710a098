/*
 * Handles the OK button of DatabasePathDialog. If the download box is ticked, it first downloads
 * the database to the chosen path. It then stores that path and a matching SQLite JDBC URL in the
 * settings and closes the dialog with result 1.
 */
package cz.jalrofen.gdbservice.address;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.app.AppConfig;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

/**
 * Akce po stisku tlacitka "OK".
 */
final class ConfirmPathListener
    implements SelectionListener
{
    private DatabasePathDialog owner;

    ConfirmPathListener( DatabasePathDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void widgetSelected( SelectionEvent e)
    {
        try {
            String dbPath = owner.pathField.getText();
            // If an exception is thrown during the download, the settings are skipped and the
            // dialog stays open with result 0.
            if ( owner.downloadButton.getSelection())
                owner.downloadDatabase( owner.shell, dbPath);
            AppConfig.settings.setString( "system.db.path", dbPath);
            AppConfig.settings.setString("system.db.url", "jdbc:sqlite:" + dbPath);
            // A failed save is logged and shown to the user, but the dialog still closes with
            // result 1.
            try {
                AppConfig.settings.save();
            }
            catch ( Exception saveErr) {
                AppConfig.logger.error( "system db path not saved", saveErr);
                LocalisedUi.showError( saveErr, owner.shell);
            }
            owner.result = 1;
            owner.shell.close();
        }
        catch ( Exception ex) {
            AppConfig.logger.error( "system db not attached", ex);
            LocalisedUi.showError( ex, owner.shell);
        }
    }

    @Override
    public final void widgetDefaultSelected( SelectionEvent e)
    {
    }
}
