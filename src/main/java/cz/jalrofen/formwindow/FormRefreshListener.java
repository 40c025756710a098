package cz.jalrofen.formwindow;

import org.eclipse.swt.d.A;
import org.eclipse.swt.d.z;

/**
 * a(z) opens the print dialog. b(z) does nothing.
 */
final class FormRefreshListener implements A {
    private FormWindow form;

    FormRefreshListener(FormWindow form) {
        this.form = form;
    }

    @Override
    public final void a(z event) {
        this.form.showPrintDialog();
    }

    @Override
    public final void b(z event) {
    }
}
