package cz.jalrofen.gdbservice.address;

import cz.jalrofen.dialog.LocalisedUi;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listen to edit address
 */
final class PickAddressListener implements SelectionListener
{
    /** records panel */
    private AddressList panel;
    
    /**
     * Construct edit address listener for given records panel
     *
     * @param panel records panel
     */
    PickAddressListener(final AddressList panel)
    {
        this.panel = panel;
    }
    
    /**
     * Switch to editing of the selected address
     * @param e edit record button clicked
     */
    @Override
    public final void widgetSelected(final SelectionEvent e)
    {
        try {
            int row = panel.table.getSelectionIndex();
            if (row < 0) {
                return;
            }
            panel.selectedEntry = panel.addresses.get(row);
            // clear detail fields unless the entry is of type 3
            if (panel.selectedEntry.type != 3) {
                panel.selectedEntry.area = "";
                panel.selectedEntry.icp = "";
                panel.selectedEntry.specialization = "";
            }
            panel.setResult(1);
            panel.shell.close();
        }
        catch (Exception err) {
            panel.log.warn("edit address failure", err);
            LocalisedUi.showError(err, panel.shell);
        }
        panel.table.clearAll();
    }

    /**
     * Ignored
     */
    @Override
    public final void widgetDefaultSelected(final SelectionEvent e)
    {
    }
}
