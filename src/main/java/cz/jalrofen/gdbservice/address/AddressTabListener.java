package cz.jalrofen.gdbservice.address;

import org.eclipse.swt.SWT;

/**
 * Klávesa [Enter] přesune fokus na další komponentu; komponenty označené
 * daty SKIP_TRAVERSE_TAB_NEXT přeskočí. Na tlačítkách typu PUSH se nic nemění.
 */
final class AddressTabListener implements org.eclipse.swt.events.TraverseListener {
    /**
     * Vlastnící dialog.
     */
    private AddressDialog dialog;

    /**
     * Konstruktor.
     */
    AddressTabListener(final AddressDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Procházení seznamem
     *
     * @param event akce
     */
    @Override
    public final void keyTraversed(final org.eclipse.swt.events.TraverseEvent event) {
        /* Aktuální komponenta. */
        org.eclipse.swt.widgets.Control current = this.dialog.dialog.getDisplay().getFocusControl();

        /* Pokud je komponenta tlačítko, použít je. */
        if (current instanceof org.eclipse.swt.widgets.Button) {
            // Returning leaves the event untouched, so default handling applies to push buttons.
            if ((((org.eclipse.swt.widgets.Button) current).getStyle() & SWT.PUSH) == SWT.PUSH) {
                return;
            }
        }

        /* Potvrzení klávesou Enter? */
        if (event.detail == SWT.TRAVERSE_RETURN) {
            /* Posunout focus ručně. */
            current.traverse(SWT.TRAVERSE_TAB_NEXT);
            // Cancels the platform's own traversal so that focus moves only once.
            event.doit = false;

            /* Přeskočit označené komponenty. */
            while (this.dialog.dialog.getDisplay().getFocusControl()
                    .getData("SKIP_TRAVERSE_TAB_NEXT") != null) {
                // Repeats while the focused control is marked SKIP_TRAVERSE_TAB_NEXT, as
                // addressText and reuseButton are in AddressDialog.
                this.dialog.dialog.getDisplay().getFocusControl()
                        .traverse(SWT.TRAVERSE_TAB_NEXT);
            }
        }
    }
}
