package cz.jalrofen.formwindow;

import org.eclipse.swt.d.l;
import org.eclipse.swt.d.m;

/**
 * Passes a(l) events on to FormWindow.processEvent. b(l) events are ignored.
 */
final class SheetEventForwarder implements m {
    private FormWindow form;

    SheetEventForwarder(FormWindow form) {
        this.form = form;
    }

    @Override
    public final void a(l event) {
        FormWindow.processEvent(form, event);
    }

    @Override
    public final void b(l event) {
    }
}
