package cz.jalrofen.formwindow;

import cz.jalrofen.app.AppConfig;

import org.eclipse.swt.d.b;

/**
 * Saves the "FormMaximized" setting as "1" when form.shell.A() is true, otherwise "0".
 */
final class MaximizedStateSaver implements b {
    private FormWindow form;

    MaximizedStateSaver(FormWindow form) {
        this.form = form;
    }

    @Override
    public final void a() {
        AppConfig.settings.setValue("FormMaximized", form.shell.A() ? "1" : "0");
    }
}
