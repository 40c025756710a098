package cz.jalrofen.gdbservice;

final class MapWheelListener implements org.eclipse.swt.events.MouseWheelListener {
	
	private MapView mapView;
	
	
	MapWheelListener(MapView mapView) {
		this.mapView = mapView;
	}
	
	
	@Override
	public final void mouseScrolled(org.eclipse.swt.events.MouseEvent e) {
		// zvetseni meritka
		if (e.count > 0) {
			final org.eclipse.swt.graphics.Point mapPoint = mapView.screenToMap(e.x, e.y);
			if (mapView.scale < mapView.maxScale) {
				// posun stred mapy o polovinu vzdalenosti k mapPoint
				mapView.centerX += (mapPoint.x - mapView.centerX) / 2;
				mapView.centerY += (mapPoint.y - mapView.centerY) / 2;
			}
			mapView.setScale(mapView.scale * 2, null, true);
		}
		// zmenseni meritka
		if (e.count < 0) {
			final org.eclipse.swt.graphics.Point mapPoint = mapView.screenToMap(e.x, e.y);
			if (mapView.scale > mapView.minScale) {
				// posun stred mapy ve smeru od mapPoint o jednu vzdalenost
				mapView.centerX -= (mapPoint.x - mapView.centerX);
				mapView.centerY -= (mapPoint.y - mapView.centerY);
			}
			mapView.setScale(mapView.scale / 2, null, true);
		}
	}
	
}
