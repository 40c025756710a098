package cz.jalrofen.gdbservice.address;

/**
 * vybran
 */
final class CheckboxSyncListener implements org.eclipse.swt.events.SelectionListener {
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
	 * @param event
	 *            event
	 */
	@Override
	public final void widgetSelected(final org.eclipse.swt.events.SelectionEvent event) {
		// Mirrors selectedButton.getSelection() into address.selected, which the save writes to VYBRANE as 1
		// or 0.
		form.address.selected = form.selectedButton.getSelection();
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
