package cz.jalrofen.formwindow;

import org.eclipse.swt.d.r;
import org.eclipse.swt.d.s;
import org.eclipse.swt.widgets.Event;

/**
 * Only reacts in view mode 3. With fitMode 'w' it refits the window and does not scroll.
 */
final class MouseWheelScroller implements s {
    private FormWindow form;

    MouseWheelScroller(FormWindow form) {
        this.form = form;
    }

    @Override
    public final void a(r event) {
        if (form.viewMode == 3) {
            if (form.fitMode == 'w') {
                form.fitWindow();
                return;
            }

            // Takes the event's d as a fraction of the canvas height, capped at 1 from above.
            // Example: 120 / 600 gives 0.2.
            double deltaRatio = ((double) event.d) / form.pageCanvas.getSize().y;
            if (deltaRatio > 1.0d) {
                deltaRatio = 1.0d;
            }

            form.fitWidth();

            // Moves the bar by that fraction of c() - k(). Example: 1000 * 0.2 adds 200.
            form.verticalBar.d(form.verticalBar.d() + ((int) (((double) (form.verticalBar.c() - form.verticalBar.k())) * deltaRatio)));
            Event evt = new Event();
            evt.u = form.pageCanvas;
            // 13 is SWT.Selection, so the bar's selection listeners react as if the user had moved
            // it.
            form.verticalBar.notifyListeners(13, evt);
        }
    }

    @Override
    public final void b(r event) {
    }
}
