/*
 * Moves the page canvas up or down when the vertical bar's selection changes. It then redraws the
 * scroll area so the frame and shadow follow.
 */
package cz.jalrofen.formwindow;

import cz.jalrofen.dialog.LocalisedUi;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Places the canvas 30 pixels from the top, less the bar's selection. Example: selection 100 gives y -70.
 */
final class VerticalScrollListener implements Listener {
    private FormWindow form;

    VerticalScrollListener(FormWindow form) {
        this.form = form;
    }

    @Override
    public final void handleEvent(Event event) {
        try {
            Point location = form.pageCanvas.getLocation();
            // Only y changes. The current x is kept, so horizontal centring set by the resize
            // handler survives vertical scrolling.
            location.y = 30 - form.verticalBar.getSelection();
            form.pageCanvas.setLocation(location);
            form.scrollArea.redraw();
        } catch (Exception e) {
            LocalisedUi.showError(e, form.shell, "FormWindow#vBar.Selection");
        }
    }
}
