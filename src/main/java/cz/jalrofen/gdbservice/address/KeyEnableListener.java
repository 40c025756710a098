package cz.jalrofen.gdbservice.address;

/**
 * enable sync
 */
final class KeyEnableListener implements org.eclipse.swt.d.q {
	/**
	 * predkovy formular
	 */
	private RegistrationDialog dialog;

	/**
	 * constructor
	 * 
	 * @param _dialog
	 *            predkovy dialog
	 */
	KeyEnableListener(RegistrationDialog _dialog) {
		dialog = _dialog;
	}

	/**
	 * modified
	 * 
	 * @param arg0
	 *            ev
	 */
	@Override
	public final void a(final org.eclipse.swt.d.p arg0) {
		// Any non-empty text enables OK, even whitespace alone; the key format is not checked
		// here.
		dialog.okButton.setEnabled(dialog.keyField.B().length() > 0);
	}
}
