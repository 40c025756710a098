package cz.jalrofen.formwindow;

import org.eclipse.swt.d.A;
import org.eclipse.swt.d.z;

/**
 * a(z) opens the options dialog. b(z) does nothing.
 */
final class FormUpdateListener implements A {
    private FormWindow form;

    FormUpdateListener(FormWindow form) {
        this.form = form;
    }
    
    @Override
    public final void a(z event) {
        form.showOptionsDialog();
    }
    
    @Override
    public final void b(z event) {
    }
}
