/*
 * Records whether the main shell is active and takes the map out of route mode when the shell
 * loses focus. On closing, it stores the width of every column of the track and itinerary tables
 * in the user settings and saves them.
 */
package cz.jalrofen.gdbservice;

import cz.jalrofen.app.AppConfig;

final class MainShellListener extends org.eclipse.swt.events.ShellAdapter {
	@Override
	public final void shellActivated(org.eclipse.swt.events.ShellEvent e) {
		GdbServiceApp.mainWindowActive = true;
	}

	@Override
	public final void shellDeactivated(org.eclipse.swt.events.ShellEvent e) {
		GdbServiceApp.mainWindowActive = false;
		if (GdbServiceApp.mapView.mode == MapMode.ROUTE) {
			GdbServiceApp.mapView.setMode(MapMode.NORMAL);
		}
	}	
	
	@Override
	public final void shellClosed(org.eclipse.swt.events.ShellEvent e) {
		for (int i = 0; i < GdbServiceApp.trackTable.getColumnCount(); i++) {
			// Keys are numbered by column index; for example, the first track column's width goes
			// to shell.track.column.0.
			AppConfig.settings.setUserInt("shell.track.column." + i, GdbServiceApp.trackTable.getColumn(i).getWidth());
		}
		for (int i = 0; i < GdbServiceApp.itineraryTable.getColumnCount(); i++) {
			AppConfig.settings.setUserInt("shell.itinerary.column." + i, GdbServiceApp.itineraryTable.getColumn(i).getWidth());
		}
		
		try {
			// Save errors are ignored, so closing continues.
			AppConfig.settings.save();
		} catch (Exception x) {
			;
		}
	}
}
