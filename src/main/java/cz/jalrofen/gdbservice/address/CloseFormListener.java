package cz.jalrofen.gdbservice.address;

/**
 * zavrit
 */
final class CloseFormListener implements org.eclipse.swt.events.SelectionListener {
	/**
	 * predkovy formular
	 */
	private AboutDialog form;

	/**
	 * constructor
	 * 
	 * @param _form
	 *            predkovy formular
	 */
	CloseFormListener(AboutDialog _form) {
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
		// Serves AboutDialog, not AddressDialog: it closes aboutShell, and nothing else is set or
		// returned.
		form.aboutShell.close();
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
