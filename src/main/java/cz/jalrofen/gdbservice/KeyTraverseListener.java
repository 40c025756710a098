package cz.jalrofen.gdbservice;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;

final class KeyTraverseListener implements org.eclipse.swt.events.TraverseListener {
    // UDALOSTI --------------------------------------------------------------------------------------------------------------------
    /**
     * Preklada ENTER na presun fokusu na dalsi prvek.
     * @param pEvent udalost
     */
    @Override
    public final void keyTraversed(final org.eclipse.swt.events.TraverseEvent pEvent) {
        org.eclipse.swt.widgets.Control focus = GdbServiceApp.shell.getDisplay().getFocusControl();
        // A focused push button keeps the key.
        if (!(focus instanceof Button && 
        		(((Button) focus).getStyle() & SWT.PUSH) == SWT.PUSH)) {
        	// For all other controls Return moves the focus to the next control, and doit is cleared.
        	if (pEvent.detail == SWT.TRAVERSE_RETURN) {
        		focus.traverse(SWT.TRAVERSE_TAB_NEXT);
        		pEvent.doit = false;
        	} // if
        } // if
    }
}
