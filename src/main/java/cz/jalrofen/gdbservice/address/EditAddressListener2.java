package cz.jalrofen.gdbservice.address;

import cz.jalrofen.dialog.LocalisedUi;
import org.eclipse.swt.d.A;
import org.eclipse.swt.d.z;

/**
 * Listen to edit address
 */
final class EditAddressListener2 implements A
{
    /** records panel */
    private AddressList panel;
    
    /**
     * Construct edit address listener for given records panel
     *
     * @param panel records panel
     */
    EditAddressListener2(final AddressList panel)
    {
        this.panel = panel;
    }
    
    /**
     * Switch to editing of the selected address
     * @param e edit record button clicked
     */
    @Override
    public final void a(final z e)
    {
        try {
            int row = panel.table.K();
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
            panel.setEditMode(1);
            panel.shell.H();
        }
        catch (Exception err) {
            panel.log.warn("edit address failure", err);
            LocalisedUi.showError(err, panel.shell);
        }
        panel.table.g();
    }

    /**
     * Ignored
     */
    @Override
    public final void b(final z e)
    {
    }
}
