/*
 * When the preferences window closes, stores the width of each column of the closures table as a
 * user setting, keyed by that column's data value.
 */
package cz.jalrofen.gdbservice.address;

import cz.jalrofen.app.AppConfig;

import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Pri zavreni okna nastaveni ulozi sirky sloupcu prehledu uzavirek.
 */
final class ColumnWidthSaver
    extends ShellAdapter
{
    private PreferencesDialog owner;

    ColumnWidthSaver( PreferencesDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void shellClosed( ShellEvent e)
    {
        // Nothing is stored if the closures table was never created.
        if ( owner.closuresTable != null) {
            for ( TableColumn column : owner.closuresTable.getColumns()) {
                try {
                    // A failed write is ignored, so the remaining columns are still stored.
                    AppConfig.settings.setUserString( "closures.list.COLUMN.WIDTH." + column.getData(), String.valueOf( column.getWidth()));
                }
                catch ( Exception ignored) {
                }
            }
        }
    }
}
