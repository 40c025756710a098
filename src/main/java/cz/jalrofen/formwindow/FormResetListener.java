package cz.jalrofen.formwindow;

import org.eclipse.swt.d.A;
import org.eclipse.swt.d.z;

/**
 * a(z) refits the window. b(z) does nothing.
 */
final class FormResetListener implements A {
    private FormWindow form;

    FormResetListener(FormWindow form) {
        this.form = form;
    }

    @Override
    public final void a(z event) {
        this.form.fitWindow();
    }

    @Override
    public final void b(z event) {
    }
}
