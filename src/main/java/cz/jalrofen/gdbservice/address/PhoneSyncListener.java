package cz.jalrofen.gdbservice.address;

/**
 * trim tel obsazeni
 */
final class PhoneSyncListener implements org.eclipse.swt.events.ModifyListener {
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
	PhoneSyncListener(AddressDialog _form) {
		form = _form;
	}

	/**
	 * sync phone
	 * 
	 * @param event
	 *            event
	 */
	@Override
	public final void modifyText(final org.eclipse.swt.events.ModifyEvent event) {
		// Trimmed before storing, so leading or trailing spaces never reach address.phone from
		// this listener.
		form.address.phone = form.phoneText.getText().trim();
	}
}
