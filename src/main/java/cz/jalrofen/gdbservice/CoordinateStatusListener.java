/*
 * Shows the map coordinates under the mouse pointer in status fields 1 and 2. Once the application
 * is initialised they are converted to WGS84; before that the raw map values are shown.
 */
package cz.jalrofen.gdbservice;

final class CoordinateStatusListener implements org.eclipse.swt.events.MouseMoveListener {
	@Override
	public final void mouseMove(final org.eclipse.swt.events.MouseEvent pEvent) {
		// Nothing is shown while the scale is zero or less.
		if (GdbServiceApp.mapView.getScale() > 0) {
			long x, y;
			org.eclipse.swt.graphics.Point mapPoint = GdbServiceApp.mapView.screenToMap(pEvent.x, pEvent.y);
			if (GdbServiceApp.initialized) {
				// x goes into the upper 32 bits and y into the lower 32 bits, and the result is
				// unpacked the same way. Each part is divided by one million for display, so an
				// unpacked y of 14420000 prints as 14.42.
				long coordinates = Client.GdbUtm33N2Wgs84((((long) mapPoint.x) << 32) | mapPoint.y);
				x = coordinates >> 32;
				y = coordinates & 0xFFFFFFFFL;
				GdbServiceApp.statusBar.setStatus(1, new StringBuilder("X: ").append(String.valueOf(x / 1000000d)).toString());
				GdbServiceApp.statusBar.setStatus(2, new StringBuilder("Y: ").append(String.valueOf(y / 1000000d)).toString());
			} // if
			else {
				GdbServiceApp.statusBar.setStatus(1, new StringBuilder("X: ").append(String.valueOf(mapPoint.x)).toString());
				GdbServiceApp.statusBar.setStatus(2, new StringBuilder("Y: ").append(String.valueOf(mapPoint.y)).toString());
			} // else
			
		} // if
	}
}
