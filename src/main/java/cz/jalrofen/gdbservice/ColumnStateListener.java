package cz.jalrofen.gdbservice;

import cz.jalrofen.app.AppConfig;

final class ColumnStateListener implements org.eclipse.swt.d.C {
	@Override
	public final void a() {
		GdbServiceApp.debugEnabled = true;
	}

	@Override
	public final void b() {
		// Leaving this state drops ROUTE mode back to NORMAL.
		GdbServiceApp.debugEnabled = false;
		if (GdbServiceApp.mapView.mode == MapMode.ROUTE) {
			GdbServiceApp.mapView.setMode(MapMode.NORMAL);
		}
	}	
	
	@Override
	public final void c() {
		// Saves one value per column of both tables, keyed by column index.
		for (int i = 0; i < GdbServiceApp.trackTable.y(); i++) {
			AppConfig.settings.put("shell.track.column." + i, GdbServiceApp.trackTable.g(i).g());
		}
		for (int i = 0; i < GdbServiceApp.itineraryTable.y(); i++) {
			AppConfig.settings.put("shell.itinerary.column." + i, GdbServiceApp.itineraryTable.g(i).g());
		}
		
		// Save errors are ignored.
		try {
			AppConfig.settings.save();
		} catch (Exception x) {
			;
		}
	}
}
