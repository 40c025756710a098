/*
 * Links a selection on a control to FormWindow.printDocument. The listener keeps no state beyond
 * the window passed to its constructor, so printing depends only on that window.
 */
package cz.jalrofen.formwindow;

import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.SelectionEvent;

/**
 * widgetSelected(e) prints the document. widgetDefaultSelected(e) does nothing.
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
