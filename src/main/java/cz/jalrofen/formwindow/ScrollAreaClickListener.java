/*
 * In view mode 3, a mouse press on the scroll area calls fitWindow when the fit mode is 'w' and
 * fitWidth for any other fit mode. In other view modes the click does nothing.
 */
package cz.jalrofen.formwindow;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;

final class ScrollAreaClickListener implements MouseListener {
    private FormWindow form;

    ScrollAreaClickListener(FormWindow form) {
        this.form = form;
    }

    @Override
    public final void mouseDown(MouseEvent event) {
        // Unlike a press on the page itself, this keeps no scroll position from the click point.
        if (form.viewMode == 3) {
            if (form.fitMode == 'w') {
                form.fitWindow();
            } else {
                form.fitWidth();
            }
        }
    }

    @Override
    public final void mouseUp(MouseEvent event) {
    }

    @Override
    public final void mouseDoubleClick(MouseEvent event) {
    }
}
