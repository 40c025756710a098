package cz.jalrofen.gdbservice.address;

import cz.jalrofen.app.AppConfig;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Toggle showing selected addresses only and store the choice
 */
final class ShowSelectedOnlyListener implements SelectionListener
{
    /** records panel */
    private AddressList panel;
    
    /**
     * Construct show selected only listener for given records panel
     *
     * @param panel records panel
     */
    ShowSelectedOnlyListener(final AddressList panel)
    {
        this.panel = panel;
    }
    
    /**
     * Store the check box state and refresh the list
     *
     * @param e check box clicked
     */
    @Override
    public final void widgetSelected(final SelectionEvent e)
    {
        panel.showSelectedOnly = panel.selectedOnlyCheck.getSelection();
        AppConfig.settings.setUserString(
            "address.list.ShowSelectedOnly",
            panel.showSelectedOnly ? "1" : "0");
        try {
            AppConfig.settings.save();
        }catch (Exception ignor) {}
        panel.refresh();
    }

    /**
     * Ignored
     */
    @Override
    public final void widgetDefaultSelected(final SelectionEvent e)
    {
    }
}
