package cz.jalrofen.gdbservice.address;

/**
 * areal
 */
final class AreaSyncListener implements org.eclipse.swt.events.ModifyListener {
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
	AreaSyncListener(AddressDialog _form) {
		form = _form;
	}

	/**
	 * area
	 * 
	 * @param event
	 *            event
	 */
	@Override
	public final void modifyText(final org.eclipse.swt.events.ModifyEvent event) {
		// Kept even while hidden, but the save blanks area for any type other than 3.
		form.address.area = form.areaText.getText();
	}
}
