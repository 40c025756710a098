/*
 * Opens the preferences dialog. When it returns a non-zero result, the map is reloaded from the
 * configured source and the dialog's optimisation profiles replace those shown in the route panel.
 * Whatever the outcome, the track is updated afterwards.
 */
package cz.jalrofen.gdbservice;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.app.AppConfig;
import cz.jalrofen.gdbservice.address.PreferencesDialog;

final class PreferencesListener implements org.eclipse.swt.events.SelectionListener {
	// UDALOSTI --------------------------------------------------------------------------------------------------------------------
	/**
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
	@Override
    public final void widgetSelected(org.eclipse.swt.events.SelectionEvent pEvent) {
		try {
			PreferencesDialog preferences = new PreferencesDialog(GdbServiceApp.shell);
			if (preferences.open() != 0) {
				// Data source type 1 loads the map from the GDB path setting with an empty URL.
				// Any other type loads it from the WMS URL setting with an empty path.
				if (PreferencesDialog.getDataSourceType() == 1) {
					GdbServiceApp.mapView.loadMap("", AppConfig.settings.getString("map.gdb.path", ""), true);
				}
				else {
					GdbServiceApp.mapView.loadMap(AppConfig.settings.getString("map.wms.url", ""), "", true);
				}
				
				// Zobrazeni opet v panelu pro vypocet trasy
				GdbServiceApp.optimizationProfiles = preferences.profiles;
				GdbServiceApp.refreshOptimizationList();
			}
		}
		catch (Exception x) {
			// Errors are logged and shown, and the track update in the finally block still runs.
			AppConfig.logger.error("preferences failed", x);
            LocalisedUi.showError(x);
		}
		finally {
			GdbServiceApp.updateTrack(false);
		}
    }

	@Override
    public final void widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent pEvent) {
    }
}
