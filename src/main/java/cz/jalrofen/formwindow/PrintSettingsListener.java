package cz.jalrofen.formwindow;

import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.SelectionEvent;

/**
 * a(z) opens the print dialog. b(z) does nothing.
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
