package cz.jalrofen.gdbservice;

import org.eclipse.swt.widgets.a;

final class KeyTraverseListener implements org.eclipse.swt.d.F {
    // UDALOSTI --------------------------------------------------------------------------------------------------------------------
    /**
     * Preklada ENTER na presun fokusu na dalsi prvek.
     * @param pEvent udalost
     */
    @Override
    public final void a(final org.eclipse.swt.d.E pEvent) {
        org.eclipse.swt.widgets.f focus = GdbServiceApp.shell.getDisplay().t();
        // Focus controls of class a with style bit 8 keep the key.
        if (!(focus instanceof a && 
        		(((a) focus).getStyle() & 8) == 8)) {
        	// For all other controls detail 4 triggers traverse(16), and the e flag is cleared.
        	if (pEvent.f == 4) {
        		focus.traverse(16);
        		pEvent.e = false;
        	} // if
        } // if
    } // a
}
