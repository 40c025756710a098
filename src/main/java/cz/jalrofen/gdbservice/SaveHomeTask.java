package cz.jalrofen.gdbservice;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.app.AppConfig;

final class SaveHomeTask extends org.eclipse.swt.d.y {

	
	@Override
	public final void a(org.eclipse.swt.d.z e) {
		try {
			double scale = -1;
			// The scale is saved only when positive. Otherwise an earlier home.scale stays, and
			// the log shows the nonpositive value.
			if ((scale = GdbServiceApp.mapView.getScale()) > 0) {
				// zapis hodnotu meritka do nastaveni
				AppConfig.settings.set("home.scale", String.valueOf(scale));
			}
			// zapis aktualni stred mapy do nastaveni
			final org.eclipse.swt.e.u center = GdbServiceApp.mapView.getCenter();
			// LoadHomeTask reads these back with Integer.parseInt, so they must stay integer
			// strings.
			AppConfig.settings.set("home.x", String.valueOf(center.a));
			AppConfig.settings.set("home.y", String.valueOf(center.b));
			// uloz nastaveni
			try {
				AppConfig.settings.save();
			} catch (Exception ex) {}
			// zaloguj provedeni operace
			AppConfig.logger.info("save home: X=" + center.a + ", Y=" + center.b + ", M=" + scale);
		} catch (Exception ex) {
			AppConfig.logger.error("home error", ex);
			LocalisedUi.showError(ex, GdbServiceApp.shell);
		}
	}
	
}
