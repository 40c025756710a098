package cz.jalrofen.formwindow;

import org.eclipse.swt.d.r;
import org.eclipse.swt.d.s;

/**
 * Only reacts in view mode 3. It calls fitWindow when fitMode is 'w' and fitWidth otherwise.
 */
final class WheelRefreshListener implements s {
    private FormWindow form;

    WheelRefreshListener(FormWindow form) {
        this.form = form;
    }

    @Override
    public final void a(r event) {
        if (form.viewMode == 3) {
            if (form.fitMode == 'w') {
                form.fitWindow();
            } else {
                form.fitWidth();
            }
        }
    }

    @Override
    public final void b(r event) {
    }
}
