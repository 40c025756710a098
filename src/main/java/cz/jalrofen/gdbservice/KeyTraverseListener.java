package cz.jalrofen.gdbservice;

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
        // Focus controls of class a with style bit 8 keep the key.
        if (!(focus instanceof Button && 
        		(((Button) focus).getStyle() & 8) == 8)) {
        	// For all other controls detail 4 triggers traverse(16), and the e flag is cleared.
        	if (pEvent.detail == 4) {
        		focus.traverse(16);
        		pEvent.doit = false;
        	} // if
        } // if
    } // a
}
