package cz.jalrofen.gdbservice;

final class ToggleModeListener implements org.eclipse.swt.widgets.y {
	
	private AddressForm mapView;
	
	
	ToggleModeListener(AddressForm mapView) {
		this.mapView = mapView;
	}
	
	
	@Override
	public final void a(org.eclipse.swt.widgets.n e) {
		// Only MOVE or NORMAL is set here, chosen by the button state.
		mapView.setMode((mapView.moveButton.g()) ? MapMode.MOVE : MapMode.NORMAL);
	}
	
}
