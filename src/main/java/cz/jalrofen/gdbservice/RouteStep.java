package cz.jalrofen.gdbservice;

/**
 * Plain holder of a screen position and an address ID; both constructors ignore their argument.
 */
final class RouteStep {

	int x;
	int y;
	long id;

	RouteStep(MapView mapView) {
	}

	RouteStep(MapView mapView, byte b) {
		this(mapView);
	}

}
