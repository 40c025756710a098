/*
 * Stores the shell's maximized state as a user setting whenever a resize is reported. Maximizing
 * or restoring therefore updates the flag, while moves are ignored.
 */
package cz.jalrofen.formwindow;

import cz.jalrofen.app.AppConfig;

import org.eclipse.swt.events.ControlListener;

/**
 * Saves the "FormMaximized" setting as "1" when form.shell.getMaximized() is true, otherwise "0".
 */
final class MaximizedStateSaver implements ControlListener {
    private FormWindow form;

    MaximizedStateSaver(FormWindow form) {
        this.form = form;
    }

    @Override
    public final void controlResized(org.eclipse.swt.events.ControlEvent e) {
        AppConfig.settings.setUserString("FormMaximized", form.shell.getMaximized() ? "1" : "0");
    }

    @Override
    public final void controlMoved(org.eclipse.swt.events.ControlEvent e) {
    }
}
