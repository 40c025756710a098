package cz.jalrofen.gdbservice;

/**
 * Plain holder of duration, length and time; both constructors ignore their argument.
 */
final class RouteStep {

	int durationSeconds;
	int lengthMeters;
	long timeMillis;

	private RouteStep(AddressForm addressForm) {
	}

	RouteStep(AddressForm addressForm, byte b) {
		this(addressForm);
	}

}
