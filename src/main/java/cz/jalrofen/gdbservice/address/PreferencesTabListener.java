/*
 * Runs on each tab change in the preferences dialog. It stores the chosen tab index in settings.
 * After the dialog has loaded, picking the closures tab re-initialises the closures. It then
 * reloads the closures list and sizes the closures table to match.
 */
package cz.jalrofen.gdbservice.address;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.app.AppConfig;
import cz.jalrofen.gdbservice.GdbServiceApp;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.TabItem;

/**
 * Ulozi vybranou zalozku a nacte uzavirky.
 */
final class PreferencesTabListener
    implements SelectionListener
{
    private PreferencesDialog owner;

    PreferencesTabListener( PreferencesDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void widgetSelected( SelectionEvent e)
    {
        // A failure to store or save the tab index is ignored, so the tab switch still proceeds.
        try {
            AppConfig.settings.setInt( "preferences.last.tab", owner.tabFolder.getSelectionIndex());
            AppConfig.settings.save();
        }
        catch ( Exception ex) {
        }

        TabItem[] tabs = owner.tabFolder.getSelection();
        // This runs only if loaded is set and the first selected tab is the closures tab. Because
        // loaded is then reset to false, initClosures runs again only once loaded is set back to
        // true.
        if ( owner.loaded && tabs.length > 0 && tabs[0] == owner.closuresTab) {
            // The folder is redrawn before initClosures runs.
            owner.tabFolder.update();

            try {
                GdbServiceApp.initClosures( owner.shell);
            }
            catch ( Exception ex) {
                AppConfig.logger.error( "init closures failed ", ex);
                LocalisedUi.showError( ex, owner.shell);
            }

            PreferencesDialog.setLoaded( owner, false);
        }

        // loadClosures runs on every tab change, not only for the closures tab.
        try {
            PreferencesDialog.loadClosures( owner);
        }
        catch ( Exception ex) {
            AppConfig.logger.error( "load closures failed ", ex);
        }
        finally {
            // In finally, the table's item count and contents are reset even when loading failed,
            // so the table always matches the closures list.
            if ( owner.closuresTable != null)
                owner.closuresTable.setItemCount( owner.closures.size());
            if ( owner.closuresTable != null)
                owner.closuresTable.clearAll();
        }
    }

    @Override
    public final void widgetDefaultSelected( SelectionEvent e)
    {
    }
}
