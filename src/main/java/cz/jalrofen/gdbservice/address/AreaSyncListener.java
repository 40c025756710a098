package cz.jalrofen.gdbservice.address;

/**
 * areal
 */
final class AreaSyncListener implements org.eclipse.swt.d.q {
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
	 * @param arg0
	 *            event
	 */
	@Override
	public final void a(final org.eclipse.swt.d.p arg0) {
		// Kept even while hidden, but the save blanks area for any type other than 3.
		form.address.area = form.areaText.e();
	}
}
