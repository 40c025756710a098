package cz.jalrofen.gdbservice.address;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;

/**
 * Klavesy okna nastaveni: Enter presune fokus na dalsi prvek, Escape zavre okno bez ulozeni.
 */
final class ShellTraverseListener
    implements TraverseListener
{
    private PreferencesDialog owner;

    ShellTraverseListener( PreferencesDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void keyTraversed( TraverseEvent e)
    {
        Control focus = owner.shell.getDisplay().getFocusControl();
        // a focused push button handles Return itself
        if ( focus instanceof Button && (focus.getStyle() & SWT.PUSH) == SWT.PUSH)
            return;
        if ( e.detail == SWT.TRAVERSE_RETURN && focus != null) {
            e.doit = false;
            focus.traverse( SWT.TRAVERSE_TAB_NEXT);
        }
        if ( e.detail == SWT.TRAVERSE_ESCAPE)
            owner.shell.close();
    }
}
