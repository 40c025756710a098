package cz.jalrofen.gdbservice.address;

import org.eclipse.swt.SWT;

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
        org.eclipse.swt.widgets.Event keyEvent = new org.eclipse.swt.widgets.Event();
        // The original event's time is copied onto the synthetic event.
        keyEvent.time = event.time;
        keyEvent.character = '\0';
        keyEvent.keyCode = SWT.ALT;
        keyEvent.keyLocation = SWT.LEFT;
        keyEvent.stateMask = 0;
        keyEvent.doit = true;
        keyEvent.widget = listener.owner.table;
        if (keyEvent.widget != null)
            keyEvent.display = keyEvent.widget.getDisplay();
        // One event object is posted twice, first as KeyDown and then as KeyUp. Nothing is posted when
        // the table is null.
        keyEvent.type = SWT.KeyDown;
        if (keyEvent.widget != null)
            keyEvent.widget.getDisplay().post(keyEvent);
        keyEvent.type = SWT.KeyUp;
        if (keyEvent.widget != null)
            keyEvent.widget.getDisplay().post(keyEvent);
    }
}
