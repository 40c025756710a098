/*
 * Opens a window for the closure picked in the owner dialog's closures table. The table's
 * selection index picks the record from the owner's closures list, so that list must keep the same
 * order as the table rows.
 */
package cz.jalrofen.gdbservice.address;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.app.AppConfig;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

/**
 * Zobrazi vybranou uzavirku.
 */
final class ShowClosureListener
    implements SelectionListener
{
    private PreferencesDialog owner;

    ShowClosureListener( PreferencesDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void widgetSelected( SelectionEvent e)
    {
        int selectedIdx = owner.closuresTable.getSelectionIndex();
        // Index -1 means no row is selected: the show button is disabled and nothing opens.
        if ( selectedIdx < 0) {
            owner.showButton.setEnabled( false);
            return;
        }

        RoadRecord record = (RoadRecord) owner.closures.get( selectedIdx);
        try {
            ClosureWindow dialog = new ClosureWindow( owner.shell, record);
            dialog.show();
        }
        catch ( Exception ex) {
            AppConfig.logger.error( ex);
            LocalisedUi.showError( ex, owner.shell);
        }
    }

    @Override
    public final void widgetDefaultSelected( SelectionEvent e)
    {
    }
}
