package cz.jalrofen.gdbservice.address;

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
            org.eclipse.swt.widgets.Button combo;
            if (((combo = (org.eclipse.swt.widgets.Button) focus).getStyle() & 8) == 8) {
                return;
            }
        }
        // Other traversal kinds pass through untouched.
        if (event.detail == 4) {
            org.eclipse.swt.widgets.Table tbl;
            if (focus instanceof org.eclipse.swt.widgets.Table && (tbl = (org.eclipse.swt.widgets.Table) focus).getSelectionIndex() >= 0) {
                org.eclipse.swt.widgets.Event ev2;
                (ev2 = new org.eclipse.swt.widgets.Event()).widget = tbl;
                // The table's own listeners for event type 14 receive a fresh event that names the
                // table as its source.
                tbl.notifyListeners(14, ev2);
            } else {
                // The event is flagged so the default traversal does not also run, and focus is
                // moved explicitly instead.
                event.doit = false;
                focus.traverse(16);
            }
        }
    }
}
