package cz.jalrofen.formwindow;

import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;

/**
 * Passes key presses on the close button to the preview's key handler.
 */
final class CloseButtonKeyForwarder implements KeyListener {
    private FormWindow form;

    CloseButtonKeyForwarder(FormWindow form) {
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
