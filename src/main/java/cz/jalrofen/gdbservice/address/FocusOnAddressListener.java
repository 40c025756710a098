package cz.jalrofen.gdbservice.address;

import org.eclipse.swt.d.E;
import org.eclipse.swt.d.F;

/**
 * On traversal move focus to the show selected only check box
 */
final class FocusOnAddressListener implements F
{
    /** records panel */
    private AddressList panel;
    
    /**
     * Construct traversal listener
     * @param panel records panel
     */
    FocusOnAddressListener(final AddressList panel)
    {
        this.panel = panel;
    }
    
    /**
     * Move focus to the show selected only check box
     *
     * @param e keyboard event
     */
    @Override
    public final void a(final E e)
    {
        switch (e.f) {
        case 16:
        case 4:
            panel.selectedOnlyCheck.setFocus();
            e.e = false;
        }
    }
}
