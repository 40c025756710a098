package cz.jalrofen.formwindow;

import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;

/**
 * Passes key presses on the page canvas to the preview's key handler.
 */
final class SheetEventForwarder implements KeyListener {
    private FormWindow form;

    SheetEventForwarder(FormWindow form) {
        this.form = form;
    }

    @Override
    public final void keyPressed(KeyEvent event) {
        form.previewKeyHandler(event);
    }

    @Override
    public final void keyReleased(KeyEvent event) {
    }
}
