package cz.jalrofen.gdbservice;

import cz.jalrofen.app.AppConfig;

final class ShellSizeListener implements org.eclipse.swt.d.b {
    // UDALOSTI --------------------------------------------------------------------------------------------------------------------
	@Override
    public final void a() {
		org.eclipse.swt.e.u size = GdbServiceApp.shell.getSize();
		boolean maximized = GdbServiceApp.shell.A();
		// Size is saved only when not maximized, so the stored size stays the normal window size.
		if (!maximized) {
			AppConfig.settings.put("shell.size.x", String.valueOf(size.a));
			AppConfig.settings.put("shell.size.y", String.valueOf(size.b));
		}
		AppConfig.settings.put("shell.maximized", (maximized ? "1" : "0"));
    }
}
