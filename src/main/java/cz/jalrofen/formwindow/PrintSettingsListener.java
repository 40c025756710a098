/*
 * Links a selection on a control to FormWindow.showPrintDialog. The listener keeps no state beyond
 * the window passed to its constructor, so the dialog and its effects belong to that window.
 */
package cz.jalrofen.formwindow;

import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.SelectionEvent;

/**
 * widgetSelected(e) opens the print dialog. widgetDefaultSelected(e) does nothing.
 */
final class PrintSettingsListener implements SelectionListener {
    private FormWindow form;

    PrintSettingsListener(FormWindow form) {
        this.form = form;
    }

    @Override
    public final void widgetSelected(SelectionEvent event) {
        this.form.showPrintDialog();
    }

    @Override
    public final void widgetDefaultSelected(SelectionEvent event) {
    }
}
