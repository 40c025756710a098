package cz.jalrofen.formwindow;

import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.SelectionEvent;

/**
 * a(z) refits the window. b(z) does nothing.
 */
final class FitWindowListener implements SelectionListener {
    private FormWindow form;

    FitWindowListener(FormWindow form) {
        this.form = form;
    }

    @Override
    public final void widgetSelected(SelectionEvent event) {
        this.form.fitWindow();
    }

    @Override
    public final void widgetDefaultSelected(SelectionEvent event) {
    }
}
