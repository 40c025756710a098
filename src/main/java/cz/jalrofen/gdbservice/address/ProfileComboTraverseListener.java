package cz.jalrofen.gdbservice.address;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;

/**
 * Listens to traversal keys. Escape closes the dialog
 */
final class ProfileComboTraverseListener implements TraverseListener
{
    /** parent dialog */
    private PreferencesDialog owner;
    
    /**
     * Construct keypress listener
     * @param owner parent dialog
     */
    ProfileComboTraverseListener(final PreferencesDialog owner)
    {
        this.owner = owner;
    }
    
    /**
     * Handle traversal keypress
     *
     * @param e keyboard event
     */
    @Override
    public final void keyTraversed(final TraverseEvent e)
    {
        switch (e.detail) {
        case SWT.TRAVERSE_ESCAPE: // escape closes the dialog
            owner.shell.close();
            break;
        }
    }
}
