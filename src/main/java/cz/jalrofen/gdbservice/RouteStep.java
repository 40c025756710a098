package cz.jalrofen.gdbservice;

/**
 * Plain holder of a screen position and an address ID; both constructors ignore their argument.
 */
final class RouteStep {

	int x;
	int y;
	long id;

	RouteStep(AddressForm addressForm) {
	}

	RouteStep(AddressForm addressForm, byte b) {
		this(addressForm);
	}

}
