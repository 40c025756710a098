/*
 * Handles the save button of PreferencesDialog. It stores the routing profiles, then copies the
 * map source, WMS address, local map path, start-up, proxy and update options into the owner's
 * fields and the AppConfig settings. It saves the settings, closes and reopens the map, and closes
 * the dialog. Any exception along the way is logged and shown, and the dialog stays open. The wait
 * cursor is cleared in every case through the finally block.
 */
package cz.jalrofen.gdbservice.address;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.app.AppConfig;
import cz.jalrofen.text.Strings;
import cz.jalrofen.gdbservice.Client;
import cz.jalrofen.gdbservice.GdbServiceApp;
import cz.jalrofen.gdbservice.RoutingProfile;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Text;

/**
 * Uloží parametry aplikace.
 */
final class SaveSettingsListener
    implements SelectionListener
{
    private PreferencesDialog owner;

    private Text wmsUrlField;
    private Text gdbPathField;
    private Text proxyHostField;
    private Text proxyPortField;
    private Text proxyUserField;
    private Text proxyPasswordField;

    SaveSettingsListener( PreferencesDialog owner,
                          Text wmsUrlField,
                          Text gdbPathField,
                          Text proxyHostField,
                          Text proxyPortField,
                          Text proxyUserField,
                          Text proxyPasswordField)
    {
        this.owner = owner;

        this.wmsUrlField = wmsUrlField;
        this.gdbPathField = gdbPathField;
        this.proxyHostField = proxyHostField;
        this.proxyPortField = proxyPortField;
        this.proxyUserField = proxyUserField;
        this.proxyPasswordField = proxyPasswordField;
    }

    @Override
    public final void widgetSelected( SelectionEvent e)
    {
        try {
            LocalisedUi.showWaitCursor();
            // storeProfile runs before saveProfiles, so whatever it puts into owner.profiles is
            // included in the save.
            PreferencesDialog.storeProfile( owner);
            RoutingProfile.saveProfiles( owner.profiles);

            // ulozi nastaveni zdroje podkladove mapy
            AppConfig.settings.setInt( "map.opt", owner.wmsRadio.getSelection() ? 0 : 1);

            // ulozi adresu WMS serveru
            AppConfig.settings.setString( "map.wms.url", owner.wmsUrl = wmsUrlField.getText());

            // ulozi umisteni lokalnich map
            AppConfig.settings.setString( "map.gdb.path", owner.gdbPath = gdbPathField.getText());

            // ulozi hlavni mapu pro start aplikace
            if ( owner.homeStartCheck != null) {
                // When the checkbox is null, both the owner's flag and the stored setting keep
                // their previous values. The flag is stored as the string "1" or "0".
                owner.homeStart = owner.homeStartCheck.getSelection();
                AppConfig.settings.setString( "map.home.start", owner.homeStart ? "1" : "0");
            }

            // ulozi parametry pro proxy server
            AppConfig.settings.setString( "http.proxyHost", proxyHostField.getText().trim());
            // Each proxy value is trimmed before it is stored, as the host is above, so a field
            // holding only spaces is saved as an empty string.
            AppConfig.settings.setString( "http.proxyPort", proxyPortField.getText().trim());
            AppConfig.settings.setString( "http.proxyUser", proxyUserField.getText().trim());
            AppConfig.settings.setString( "http.proxyPassword", proxyPasswordField.getText().trim());

            // ulozi priznak automatickych aktualizaci
            if ( owner.autoUpdateCheck != null) {
                owner.autoUpdate = owner.autoUpdateCheck.getSelection();
                AppConfig.settings.setString( "other.automatic.update", owner.autoUpdate ? "1" : "0");
            }

            // The calls above only set values, and this single save writes them out. If it throws,
            // the map reload is skipped and the dialog stays open.
            AppConfig.settings.save();

            // The map is closed before deinitMapacz and reopened after it. Any Throwable from
            // deinit is swallowed, so the map is still reopened.
            GdbServiceApp.closeMap( true);
            try {
                Client.deinitMapacz();
            }
            catch ( Throwable ignored) {
            }
            GdbServiceApp.reopenMap( true);

            PreferencesDialog.markChanged( owner, 1);
            owner.shell.close();
        }
        catch ( Exception ex) {
            // Removes every "java.lang.Exception: " text from the message used for the log line,
            // while the error dialog still receives the whole exception.
            String msg = Strings.replaceAll( ex.getMessage(), "java.lang.Exception: ", "");
            owner.log.error( msg, ex);
            LocalisedUi.showError( ex, owner.shell);
        }
        finally {
            LocalisedUi.hideWaitCursor();
        }
    }

    @Override
    public final void widgetDefaultSelected( SelectionEvent e)
    {
    }
}
