package cz.jalrofen.gdbservice.address;

import org.eclipse.swt.SWT;

/**
 * Posluchač průchodu (traverse): v tabulce s vybraným řádkem vyvolá výchozí
 * výběr, jinak přesune fokus na další prvek. Needitovatelné combo ignoruje.
 */
final class TraverseKeyListener implements org.eclipse.swt.events.TraverseListener {
    private AddressList owner;

    TraverseKeyListener(AddressList owner) {
        this.owner = owner;
    }

    @Override
    public void keyTraversed(org.eclipse.swt.events.TraverseEvent event) {
        org.eclipse.swt.widgets.Control focus;
        // The focused control is looked up again on every event rather than taken from the event
        // itself.
        if ((focus = owner.shell.getDisplay().getFocusControl()) instanceof org.eclipse.swt.widgets.Button) {
            if ((focus.getStyle() & SWT.PUSH) == SWT.PUSH) {
                return;
            }
        }
        // Other traversal kinds pass through untouched.
        if (event.detail == SWT.TRAVERSE_RETURN) {
            org.eclipse.swt.widgets.Table table;
            if (focus instanceof org.eclipse.swt.widgets.Table && (table = (org.eclipse.swt.widgets.Table) focus).getSelectionIndex() >= 0) {
                org.eclipse.swt.widgets.Event selection;
                (selection = new org.eclipse.swt.widgets.Event()).widget = table;
                // The table's own SWT.DefaultSelection listeners receive a fresh event that names the
                // table as its source.
                table.notifyListeners(SWT.DefaultSelection, selection);
            } else {
                // The event is flagged so the default traversal does not also run, and focus is
                // moved explicitly instead.
                event.doit = false;
                focus.traverse(SWT.TRAVERSE_TAB_NEXT);
            }
        }
    }
}
