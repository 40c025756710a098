package cz.jalrofen.gdbservice.address;

import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Close the address list window
 */
final class AddressListCloseListener implements SelectionListener
{
    /** records panel */
    private AddressList panel;
    
    /**
     * Construct close listener for given records panel
     *
     * @param panel records panel
     */
    AddressListCloseListener(final AddressList panel)
    {
        this.panel = panel;
    }
    
    /**
     * Close the address list window
     *
     * @param e button clicked
     */
    @Override
    public final void widgetSelected(final SelectionEvent e)
    {
        panel.shell.close();
    }

    /**
     * Ignored
     */
    @Override
    public final void widgetDefaultSelected(final SelectionEvent e)
    {
    }
}
