package cz.jalrofen.gdbservice.address;

import org.eclipse.swt.d.E;
import org.eclipse.swt.d.F;

/**
 * Listens to traversal keys. Escape closes the dialog
 */
final class ProfileTableKeyListener implements F
{
    /** parent dialog */
    private PreferencesDialog owner;
    
    /**
     * Construct keypress listener
     * @param owner parent dialog
     */
    ProfileTableKeyListener(final PreferencesDialog owner)
    {
        this.owner = owner;
    }
    
    /**
     * Handle traversal keypress
     *
     * @param e keyboard event
     */
    @Override
    public final void a(final E e)
    {
        switch (e.f) {
        case 2: // escape closes the dialog
            owner.shell.H();
            break;
        }
    }
}
