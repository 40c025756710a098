/*
 * Saves the map's current centre under home.x and home.y, and its scale under home.scale when
 * positive, then persists the settings. LoadHomeTask reads the same keys. Any failure is logged
 * and shown to the user.
 */
package cz.jalrofen.gdbservice;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.app.AppConfig;

final class SaveHomeTask extends org.eclipse.swt.events.SelectionAdapter {

	
	@Override
	public final void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {
		try {
			double scale = -1;
			// A non-positive scale is not written, so a previously saved home.scale stays in
			// place.
			if ((scale = GdbServiceApp.mapView.getScale()) > 0) {
				// zapis hodnotu meritka do nastaveni
				AppConfig.settings.setString("home.scale", String.valueOf(scale));
			}
			// zapis aktualni stred mapy do nastaveni
			final org.eclipse.swt.graphics.Point center = GdbServiceApp.mapView.getCenter();
			AppConfig.settings.setString("home.x", String.valueOf(center.x));
			AppConfig.settings.setString("home.y", String.valueOf(center.y));
			// uloz nastaveni
			AppConfig.settings.save();
			// zaloguj provedeni operace
			AppConfig.logger.info("save home: X=" + center.x + ", Y=" + center.y + ", M=" + scale);
		} catch (Exception ex) {
			AppConfig.logger.error("home error", ex);
			LocalisedUi.showError(ex, GdbServiceApp.shell);
		}
	}
	
}
