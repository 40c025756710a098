package cz.jalrofen.gdbservice.address;

import org.eclipse.swt.d.A;
import org.eclipse.swt.d.z;

/**
 * Close the address list window
 */
final class AddressListRefreshListener implements A
{
    /** records panel */
    private AddressList panel;
    
    /**
     * Construct close listener for given records panel
     *
     * @param panel records panel
     */
    AddressListRefreshListener(final AddressList panel)
    {
        this.panel = panel;
    }
    
    /**
     * Close the address list window
     *
     * @param e button clicked
     */
    @Override
    public final void a(final z e)
    {
        panel.shell.H();
    }

    /**
     * Ignored
     */
    @Override
    public final void b(final z e)
    {
    }
}
