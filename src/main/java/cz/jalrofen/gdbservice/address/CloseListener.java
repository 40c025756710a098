package cz.jalrofen.gdbservice.address;

/**
 * zavrit
 */
final class CloseListener implements org.eclipse.swt.events.SelectionListener {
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
	CloseListener(AddressDialog _form) {
		form = _form;
	}

	// BUTTONS: --------------------------------------------------------------
	/**
	 * zvolen button
	 * 
	 * @param event
	 *            ev
	 */
	@Override
	public final void widgetSelected(final org.eclipse.swt.events.SelectionEvent event) {
		// Closes without touching result, so the caller sees whatever value result already holds.
		form.dialog.close();
	}

	/**
	 * widget dispose
	 * 
	 * @param event
	 *            widget ev
	 */
	@Override
	public final void widgetDefaultSelected(final org.eclipse.swt.events.SelectionEvent event) {
	}
}
