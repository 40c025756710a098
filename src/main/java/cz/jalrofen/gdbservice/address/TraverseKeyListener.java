package cz.jalrofen.gdbservice.address;

/**
 * Posluchač průchodu (traverse): v tabulce s vybraným řádkem vyvolá výchozí
 * výběr, jinak přesune fokus na další prvek. Needitovatelné combo ignoruje.
 */
final class TraverseKeyListener implements org.eclipse.swt.d.F {
    private AddressList owner;

    TraverseKeyListener(AddressList owner) {
        this.owner = owner;
    }

    @Override
    public void a(org.eclipse.swt.d.E event) {
        org.eclipse.swt.widgets.f focus;
        // The focused control is looked up again on every event rather than taken from the event
        // itself.
        if ((focus = owner.shell.getDisplay().t()) instanceof org.eclipse.swt.widgets.a) {
            org.eclipse.swt.widgets.a combo;
            if (((combo = (org.eclipse.swt.widgets.a) focus).getStyle() & 8) == 8) {
                return;
            }
        }
        // Other traversal kinds pass through untouched.
        if (event.f == 4) {
            org.eclipse.swt.widgets.N tbl;
            if (focus instanceof org.eclipse.swt.widgets.N && (tbl = (org.eclipse.swt.widgets.N) focus).K() >= 0) {
                org.eclipse.swt.widgets.n ev2;
                (ev2 = new org.eclipse.swt.widgets.n()).u = tbl;
                // The table's own listeners for event type 14 receive a fresh event that names the
                // table as its source.
                tbl.notifyListeners(14, ev2);
            } else {
                // The event is flagged so the default traversal does not also run, and focus is
                // moved explicitly instead.
                event.e = false;
                focus.traverse(16);
            }
        }
    }
}
