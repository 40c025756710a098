package cz.jalrofen.gdbservice.address;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;

/**
 * On traversal move focus to the show selected only check box
 */
final class FocusSelectedOnlyListener implements TraverseListener
{
    /** records panel */
    private AddressList panel;
    
    /**
     * Construct traversal listener
     * @param panel records panel
     */
    FocusSelectedOnlyListener(final AddressList panel)
    {
        this.panel = panel;
    }
    
    /**
     * Move focus to the show selected only check box
     *
     * @param e keyboard event
     */
    @Override
    public final void keyTraversed(final TraverseEvent e)
    {
        switch (e.detail) {
        case SWT.TRAVERSE_TAB_NEXT:
        case SWT.TRAVERSE_RETURN:
            panel.selectedOnlyCheck.setFocus();
            e.doit = false;
        }
    }
}
