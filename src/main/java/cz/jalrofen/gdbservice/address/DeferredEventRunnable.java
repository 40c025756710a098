package cz.jalrofen.gdbservice.address;

/**
 * Vyšle do tabulky syntetický stisk a uvolnění klávesy.
 */
final class DeferredEventRunnable implements Runnable {
    private org.eclipse.swt.events.FocusEvent event;
    private DeferredEventListener listener;

    DeferredEventRunnable(DeferredEventListener listener, org.eclipse.swt.events.FocusEvent event) {
        this.listener = listener;
        this.event = event;
    }

    @Override
    public void run() {
        org.eclipse.swt.widgets.Event ev2 = new org.eclipse.swt.widgets.Event();
        // The original event's time is copied onto the synthetic event.
        ev2.time = event.time;
        ev2.character = '\0';
        ev2.keyCode = 65536;
        ev2.keyLocation = 16384;
        ev2.stateMask = 0;
        ev2.doit = true;
        ev2.widget = listener.owner.table;
        if (ev2.widget != null)
            ev2.display = ev2.widget.getDisplay();
        // One event object is posted twice, first with 1 and then with 2. Nothing is posted when
        // the table is null.
        ev2.type = 1;
        if (ev2.widget != null)
            ev2.widget.getDisplay().post(ev2);
        ev2.type = 2;
        if (ev2.widget != null)
            ev2.widget.getDisplay().post(ev2);
    }
}
