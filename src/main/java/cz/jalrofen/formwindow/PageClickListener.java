package cz.jalrofen.formwindow;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.widgets.Event;

/**
 * Only reacts in view mode 3. With fitMode 'w' it refits the window and does not scroll.
 */
final class PageClickListener implements MouseListener {
    private FormWindow form;

    PageClickListener(FormWindow form) {
        this.form = form;
    }

    @Override
    public final void mouseDown(MouseEvent event) {
        if (form.viewMode == 3) {
            if (form.fitMode == 'w') {
                form.fitWindow();
                return;
            }

            // Takes the event's y as a fraction of the canvas height, capped at 1 from above.
            // Example: 120 / 600 gives 0.2.
            double deltaRatio = ((double) event.y) / form.pageCanvas.getSize().y;
            if (deltaRatio > 1.0d) {
                deltaRatio = 1.0d;
            }

            form.fitWidth();

            // Moves the bar by that fraction of getMaximum() - getThumb(). Example: 1000 * 0.2 adds 200.
            form.verticalBar.setSelection(form.verticalBar.getMinimum() + ((int) (((double) (form.verticalBar.getMaximum() - form.verticalBar.getThumb())) * deltaRatio)));
            Event evt = new Event();
            evt.widget = form.pageCanvas;
            // The bar's selection listeners react as if the user had moved it.
            form.verticalBar.notifyListeners(SWT.Selection, evt);
        }
    }

    @Override
    public final void mouseUp(MouseEvent event) {
    }

    @Override
    public final void mouseDoubleClick(MouseEvent event) {
    }
}
