package cz.jalrofen.gdbservice;

/**
 * Plain holder of a screen position and an address ID; both constructors ignore their argument.
 */
final class AddressMarker {

	int x;
	int y;
	long id;

	AddressMarker(MapView mapView) {
	}

	AddressMarker(MapView mapView, byte b) {
		this(mapView);
	}

}
