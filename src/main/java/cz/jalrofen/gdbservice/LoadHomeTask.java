/*
 * Restores the saved home view. It reads home.x and home.y from the settings as integer map
 * coordinates, and optionally home.scale as a double. It then centres and scales the map and gives
 * it focus. A missing x or y, or text that does not parse, ends in the catch, which logs the
 * problem and shows it to the user.
 */
package cz.jalrofen.gdbservice;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.app.AppConfig;

final class LoadHomeTask extends org.eclipse.swt.events.SelectionAdapter {

	
	@Override
	public final void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {
		try {
			// nacti udaje domovskeho vyrezu z nastaveni
			String x = AppConfig.settings.getString("home.x", null);
			String y = AppConfig.settings.getString("home.y", null);
			String scaleText = null;
			Double scale = null;
			if ((x == null) || (y == null))
				throw new Exception("Domovský výřez není nastaven");
			org.eclipse.swt.graphics.Point center = new org.eclipse.swt.graphics.Point(Integer.parseInt(x), Integer.parseInt(y));
			if ((scaleText = AppConfig.settings.getString("home.scale", null)) != null)
				scale = Double.parseDouble(scaleText);
			// nastav mapu
			GdbServiceApp.mapView.setScale((scale != null) ? scale.doubleValue() : -1, center, true);
			GdbServiceApp.mapView.setFocus();
			AppConfig.logger.info("load home: X=" + x + ", Y=" + y + ", M=" + scale);
		} catch (Exception ex) {
			AppConfig.logger.error("home error", ex);
			LocalisedUi.showError(ex, GdbServiceApp.shell);
		}
	}
	
}
