/*
 * Maps the zoom slider position to a map scale on a logarithmic curve between minScale and
 * maxScale.
 */
package cz.jalrofen.gdbservice;

final class LogZoomListener implements org.eclipse.swt.widgets.Listener {
	
	private MapView mapView;
	
	
	LogZoomListener(MapView mapView) {
		this.mapView = mapView;
	}
	
	
	@Override
	public final void handleEvent(org.eclipse.swt.widgets.Event e) {
		double minScaleLn = Math.log(mapView.minScale);
		double maxScaleLn = Math.log(mapView.maxScale);
		// posCoeff is 1 at the slider minimum and 0 at its maximum, so the slider maximum gives
		// minScale. With min 1000 and max 100000, the midpoint gives exp of the mean of the logs,
		// 10000.
		double posCoeff = (double) (mapView.zoomSlider.getMaximum() - mapView.zoomSlider.getSelection())
				/ (double) (mapView.zoomSlider.getMaximum() - mapView.zoomSlider.getMinimum());
		mapView.setScale(Math.exp(minScaleLn + (posCoeff * (maxScaleLn - minScaleLn))), null, true);
	}
	
}
