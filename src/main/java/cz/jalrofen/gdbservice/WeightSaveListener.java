package cz.jalrofen.gdbservice;

import cz.jalrofen.app.AppConfig;

final class WeightSaveListener extends org.eclipse.swt.events.ControlAdapter {
	/**
	 * @see org.eclipse.swt.events.ControlListener#controlResized(org.eclipse.swt.events.ControlEvent)
     */
	@Override
	public final void controlResized(org.eclipse.swt.events.ControlEvent e) {
		// Stores the first two values of getWeights() as h0 and h1.
		AppConfig.settings.setUserString("shell.weight.h0", String.valueOf(GdbServiceApp.mainSash.getWeights()[0]));
		AppConfig.settings.setUserString("shell.weight.h1", String.valueOf(GdbServiceApp.mainSash.getWeights()[1]));
    }
}
