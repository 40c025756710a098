package cz.jalrofen.gdbservice.address;

/**
 * Vyšle do tabulky syntetický stisk a uvolnění klávesy.
 */
final class DeferredEventRunnable implements Runnable {
    private org.eclipse.swt.d.g event;
    private DeferredEventListener listener;

    DeferredEventRunnable(DeferredEventListener listener, org.eclipse.swt.d.g event) {
        this.listener = listener;
        this.event = event;
    }

    @Override
    public void run() {
        org.eclipse.swt.widgets.n ev2 = new org.eclipse.swt.widgets.n();
        // The original event's time is copied onto the synthetic event.
        ev2.F = event.time;
        ev2.H = '\0';
        ev2.I = 65536;
        ev2.J = 16384;
        ev2.K = 0;
        ev2.Q = true;
        ev2.u = listener.owner.table;
        if (ev2.u != null)
            ev2.t = ev2.u.getDisplay();
        // One event object is posted twice, first with 1 and then with 2. Nothing is posted when
        // the table is null.
        ev2.v = 1;
        if (ev2.u != null)
            ev2.u.getDisplay().b(ev2);
        ev2.v = 2;
        if (ev2.u != null)
            ev2.u.getDisplay().b(ev2);
    }
}
