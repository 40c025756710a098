/*
 * On every event it receives, sets the map to MOVE mode while the move button is selected and to
 * NORMAL mode when it is not.
 */
package cz.jalrofen.gdbservice;

final class ToggleModeListener implements org.eclipse.swt.widgets.Listener {
	
	private MapView mapView;
	
	
	ToggleModeListener(MapView mapView) {
		this.mapView = mapView;
	}
	
	
	@Override
	public final void handleEvent(org.eclipse.swt.widgets.Event e) {
		mapView.setMode((mapView.moveButton.getSelection()) ? MapMode.MOVE : MapMode.NORMAL);
	}
	
}
