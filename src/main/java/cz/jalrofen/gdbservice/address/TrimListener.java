package cz.jalrofen.gdbservice.address;

/**
 * trim tel obsazeni
 */
final class TrimListener implements org.eclipse.swt.d.q {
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
	TrimListener(AddressDialog _form) {
		form = _form;
	}

	/**
	 * sync phone
	 * 
	 * @param arg0
	 *            event
	 */
	@Override
	public final void a(final org.eclipse.swt.d.p arg0) {
		// Trimmed before storing, so leading or trailing spaces never reach address.phone from
		// this listener.
		form.address.phone = form.phoneText.B().trim();
	}
}
