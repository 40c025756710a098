/*
 * Keeps the FormWindow it was built with and hands each plain selection to that form's fitWindow;
 * all sizing is decided inside fitWindow.
 */
package cz.jalrofen.formwindow;

import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.SelectionEvent;

/**
 * widgetSelected(e) refits the window. widgetDefaultSelected(e) does nothing.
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
