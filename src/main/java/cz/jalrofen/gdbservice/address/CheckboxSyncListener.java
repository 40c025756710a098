package cz.jalrofen.gdbservice.address;

/**
 * vybran
 */
final class CheckboxSyncListener implements org.eclipse.swt.d.A {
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
	CheckboxSyncListener(AddressDialog _form) {
		form = _form;
	}

	/**
	 * change
	 * 
	 * @param arg0
	 *            event
	 */
	@Override
	public final void a(final org.eclipse.swt.d.z arg0) {
		// Mirrors selectedButton.g() into address.selected, which the save writes to VYBRANE as 1
		// or 0.
		form.address.selected = form.selectedButton.g();
	}

	/**
	 * widget dispose
	 * 
	 * @param arg0
	 *            widget ev
	 */
	@Override
	public final void b(final org.eclipse.swt.d.z arg0) {
	}
}
