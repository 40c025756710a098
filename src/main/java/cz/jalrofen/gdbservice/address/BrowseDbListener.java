/*
 * Handles the browse button of DatabasePathDialog. It opens an SWT open-file dialog on the owner's
 * shell, filtered to files named system.db. The chosen path is written into the owner's read-only
 * path field.
 */
package cz.jalrofen.gdbservice.address;

import cz.jalrofen.dialog.LocalisedUi;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.FileDialog;

/**
 * Funkcionalita tlacitka pro vyber databaze.
 */
final class BrowseDbListener
    implements SelectionListener
{
    private DatabasePathDialog owner;

    BrowseDbListener( DatabasePathDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void widgetSelected( SelectionEvent e)
    {
        FileDialog dialog = new FileDialog( owner.shell, SWT.OPEN);
        dialog.setText( LocalisedUi.localise( "Vyhledat databázi adresních míst"));
        dialog.setFilterExtensions( new String[]{ "system.db"});
        dialog.setFilterNames( new String[]{ "Databáze (system.db)"});
        String value;
        // open() returns null when the user cancels the file dialog, so in that case the path
        // field keeps its previous value.
        if ( (value = dialog.open()) != null) {
            owner.pathField.setText( value);
        }
    }

    @Override
    public final void widgetDefaultSelected( SelectionEvent e)
    {
    }
}
