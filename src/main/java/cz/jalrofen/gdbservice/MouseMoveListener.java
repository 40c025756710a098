package cz.jalrofen.gdbservice;

final class MouseMoveListener implements org.eclipse.swt.d.t {
	@Override
	public final void a(final org.eclipse.swt.d.r pEvent) {
		// No coordinates are shown while the scale is not positive.
		if (GdbServiceApp.mapView.getScale() > 0) {
			long x, y;
			org.eclipse.swt.e.u mapPoint = GdbServiceApp.mapView.screenToMap(pEvent.c, pEvent.d);
			if (GdbServiceApp.initialized) {
				// Packs x into the upper 32 bits and y into the lower 32, as GdbUtm33N2Wgs84
				// expects.
				long coordinates = Client.GdbUtm33N2Wgs84((((long) mapPoint.a) << 32) | mapPoint.b);
				x = coordinates >> 32;
				// y is taken as unsigned; x keeps its sign from the arithmetic shift.
				y = coordinates & 0xFFFFFFFFL;
				// Values are in millionths, e.g. 14420000 is shown as 14.42.
				GdbServiceApp.progressBar.setStatus(1, new StringBuilder("X: ").append(String.valueOf( ((double) x) / 1000000d)).toString());
				GdbServiceApp.progressBar.setStatus(2, new StringBuilder("Y: ").append(String.valueOf( ((double) y) / 1000000d)).toString());
			} // if
			else {
				GdbServiceApp.progressBar.setStatus(1, new StringBuilder("X: ").append(String.valueOf(mapPoint.a)).toString());
				GdbServiceApp.progressBar.setStatus(2, new StringBuilder("Y: ").append(String.valueOf(mapPoint.b)).toString());
			} // else
			
		} // if
	}
}
