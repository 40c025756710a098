package cz.jalrofen.gdbservice;

import cz.jalrofen.app.AppConfig;

final class WeightSaveListener implements org.eclipse.swt.d.b {
	/**
	 * @see org.eclipse.swt.d.b#a()
     */
	@Override
	public final void a() {
		// Stores the first two values of M_() as h0 and h1.
		AppConfig.settings.put("shell.weight.h0", String.valueOf(GdbServiceApp.mainSash.M_()[0]));
		AppConfig.settings.put("shell.weight.h1", String.valueOf(GdbServiceApp.mainSash.M_()[1]));
    }
}
