package cz.jalrofen.formwindow;

import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;

/**
 * Passes a(l) events on to FormWindow.processEvent. b(l) events are ignored.
 */
final class GridEventForwarder implements KeyListener {
    private FormWindow form;

    GridEventForwarder(FormWindow form) {
        this.form = form;
    }

    @Override
    public final void keyPressed(KeyEvent event) {
        FormWindow.processEvent(form, event);
    }

    @Override
    public final void keyReleased(KeyEvent event) {
    }
}
