/*
 * Lets the user browse for a geographic database file. A file-open dialog filtered to .gdb files
 * starts from the path already typed in the given text field, and the chosen path is written back
 * into that field.
 */
package cz.jalrofen.gdbservice.address;

import cz.jalrofen.dialog.LocalisedUi;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Text;

/**
 * Funkcionalita tlacitka pro vyber souboru geograficke databaze.
 */
final class GdbFileChooserListener
    implements SelectionListener
{
    private PreferencesDialog owner;
    private Text pathField;

    GdbFileChooserListener( PreferencesDialog owner, Text pathField)
    {
        this.owner = owner;
        this.pathField = pathField;
    }

    @Override
    public final void widgetSelected( SelectionEvent e)
    {
        // The dialog is parented on the preferences shell.
        FileDialog dialog = new FileDialog( owner.shell, SWT.OPEN);
        dialog.setText( LocalisedUi.localise( "Vyhledat soubor geografické databáze"));
        dialog.setFilterExtensions( new String[]{ "*.gdb"});
        dialog.setFilterNames( new String[]{ "Geografická databáze (*.gdb)"});
        // The field's current text seeds the dialog's file name, so browsing starts from the path
        // already entered.
        dialog.setFileName( pathField.getText());
        String value;
        // open returns null when the user cancels, and the field then keeps its text.
        if ( (value = dialog.open()) != null) {
            pathField.setText( value);
        }
    }

    @Override
    public final void widgetDefaultSelected( SelectionEvent e)
    {
    }
}
