/*
 * Moves the page canvas sideways when the horizontal bar's selection changes. It then redraws the
 * scroll area so the frame and shadow follow.
 */
package cz.jalrofen.formwindow;

import cz.jalrofen.dialog.LocalisedUi;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Places the canvas 30 pixels from the left, less the bar's selection. Example: selection 100 gives x -70.
 */
final class HorizontalScrollListener implements Listener {
    private FormWindow form;

    HorizontalScrollListener(FormWindow form) {
        this.form = form;
    }

    @Override
    public final void handleEvent(Event event) {
        try {
            Point location = form.pageCanvas.getLocation();
            // Only x changes. The current y is kept, so the vertical position is left as it was.
            location.x = 30 - form.horizontalBar.getSelection();
            form.pageCanvas.setLocation(location);
            form.scrollArea.redraw();
        } catch (Exception e) {
            // Errors are shown in a dialog rather than thrown out of the event.
            LocalisedUi.showError(e, form.shell, "FormWindow#hBar.Selection");
        }
    }
}
