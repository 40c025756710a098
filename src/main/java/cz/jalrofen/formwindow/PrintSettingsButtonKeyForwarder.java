package cz.jalrofen.formwindow;

import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;

/**
 * Passes key presses on the print settings button to the preview's key handler.
 */
final class PrintSettingsButtonKeyForwarder implements KeyListener {
    private FormWindow form;

    PrintSettingsButtonKeyForwarder(FormWindow form) {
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
