package cz.jalrofen.gdbservice.address;

/**
 * jmeno
 */
final class NameSyncListener implements org.eclipse.swt.d.q {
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
	NameSyncListener(AddressDialog _form) {
		form = _form;
	}

	/**
	 * name
	 * 
	 * @param arg0
	 *            event
	 */
	@Override
	public final void a(final org.eclipse.swt.d.p arg0) {
		// Stored untrimmed, unlike phone; the load listener may overwrite it with the entry name.
		form.address.name = form.nameText.B();
	}
}
