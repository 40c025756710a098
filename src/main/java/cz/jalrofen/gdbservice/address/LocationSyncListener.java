package cz.jalrofen.gdbservice.address;

/**
 * misto
 */
final class LocationSyncListener implements org.eclipse.swt.d.q {
	/**
	 * predkovy formular
	 */
	private AddressDialog form;

	/**
	 * constructor
	 * 
	 * @param _form
	 *            predkovy formular
	 */
	LocationSyncListener(AddressDialog _form) {
		form = _form;
	}

	/**
	 * location
	 * 
	 * @param arg0
	 *            event
	 */
	@Override
	public final void a(final org.eclipse.swt.d.p arg0) {
		// Location maps to address.place, column MISTO, which is blanked on save unless the type
		// is 3.
		form.address.place = form.locationText.B();
	}
}
