package cz.jalrofen.gdbservice.address;

/**
 * misto
 */
final class LocationSyncListener implements org.eclipse.swt.events.ModifyListener {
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
	 * @param event
	 *            event
	 */
	@Override
	public final void modifyText(final org.eclipse.swt.events.ModifyEvent event) {
		// Location maps to address.place, column MISTO, which is blanked on save unless the type
		// is 3.
		form.address.place = form.locationText.getText();
	}
}
