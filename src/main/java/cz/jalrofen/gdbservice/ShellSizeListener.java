/*
 * Records the main shell's size and maximised state in the user settings on every resize, without
 * saving them.
 */
package cz.jalrofen.gdbservice;

import cz.jalrofen.app.AppConfig;

final class ShellSizeListener extends org.eclipse.swt.events.ControlAdapter {
    // UDALOSTI --------------------------------------------------------------------------------------------------------------------
	@Override
    public final void controlResized(org.eclipse.swt.events.ControlEvent e) {
		org.eclipse.swt.graphics.Point size = GdbServiceApp.shell.getSize();
		boolean maximized = GdbServiceApp.shell.getMaximized();
		// The size is stored only when the shell is not maximised, so the remembered size stays
		// the last normal one; the maximised flag is written as "1" or "0".
		if (!maximized) {
			AppConfig.settings.setUserString("shell.size.x", String.valueOf(size.x));
			AppConfig.settings.setUserString("shell.size.y", String.valueOf(size.y));
		}
		AppConfig.settings.setUserString("shell.maximized", (maximized ? "1" : "0"));
    }
}
