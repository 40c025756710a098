package cz.jalrofen.gdbservice.address;

/**
 * zavrit
 */
final class CloseFormListener implements org.eclipse.swt.d.A {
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
	 * @param arg0
	 *            ev
	 */
	@Override
	public final void a(final org.eclipse.swt.d.z arg0) {
		// Serves AboutDialog, not AddressDialog: it closes aboutShell, and nothing else is set or
		// returned.
		form.aboutShell.H();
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
