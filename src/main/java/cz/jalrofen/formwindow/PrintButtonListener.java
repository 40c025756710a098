package cz.jalrofen.formwindow;

import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.SelectionEvent;

/**
 * a(z) opens the options dialog. b(z) does nothing.
 */
final class PrintButtonListener implements SelectionListener {
    private FormWindow form;

    PrintButtonListener(FormWindow form) {
        this.form = form;
    }
    
    @Override
    public final void widgetSelected(SelectionEvent event) {
        form.printDocument();
    }
    
    @Override
    public final void widgetDefaultSelected(SelectionEvent event) {
    }
}
