package cz.jalrofen.gdbservice;

final class MapWheelListener implements org.eclipse.swt.d.u {
	
	private AddressForm mapView;
	
	
	MapWheelListener(AddressForm mapView) {
		this.mapView = mapView;
	}
	
	
	@Override
	public final void a(org.eclipse.swt.d.r e) {
		// zvetseni meritka
		if (e.e > 0) {
			final org.eclipse.swt.e.u mapPoint = mapView.screenToMap(e.c, e.d);
			if (mapView.scale < mapView.maxScale) {
				// posun stred mapy o polovinu vzdalenosti k mapPoint
				mapView.centerX += (mapPoint.a - mapView.centerX) / 2;
				mapView.centerY += (mapPoint.b - mapView.centerY) / 2;
			}
			mapView.setScale(mapView.scale * 2, null, true);
		}
		// zmenseni meritka
		if (e.e < 0) {
			final org.eclipse.swt.e.u mapPoint = mapView.screenToMap(e.c, e.d);
			if (mapView.scale > mapView.minScale) {
				// posun stred mapy ve smeru od mapPoint o jednu vzdalenost
				mapView.centerX -= (mapPoint.a - mapView.centerX);
				mapView.centerY -= (mapPoint.b - mapView.centerY);
			}
			mapView.setScale(mapView.scale / 2, null, true);
		}
	}
	
}
