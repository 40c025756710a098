package cz.jalrofen.formwindow;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Sends a Resize event to scrollArea so its resize handling runs again. Nothing happens while
 * scrollArea is null.
 */
final class PageResizeNotifier implements Listener {
    private FormWindow form;

    PageResizeNotifier(FormWindow form) {
        this.form = form;
    }

    @Override
    public final void handleEvent(Event event) {
        Event evt = new Event();
        evt.widget = form.scrollArea;
        if (form.scrollArea != null) {
            form.scrollArea.notifyListeners(SWT.Resize, evt);
        }
    }
}
