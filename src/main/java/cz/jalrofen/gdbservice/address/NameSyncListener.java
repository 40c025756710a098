package cz.jalrofen.gdbservice.address;

/**
 * jmeno
 */
final class NameSyncListener implements org.eclipse.swt.events.ModifyListener {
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
	 * @param event
	 *            event
	 */
	@Override
	public final void modifyText(final org.eclipse.swt.events.ModifyEvent event) {
		// Stored untrimmed, unlike phone; the load listener may overwrite it with the entry name.
		form.address.name = form.nameText.getText();
	}
}
