package cz.jalrofen.gdbservice.address;

/**
 * enable sync
 */
final class KeyEnableListener implements org.eclipse.swt.events.ModifyListener {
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
	public final void modifyText(final org.eclipse.swt.events.ModifyEvent arg0) {
		// Any non-empty text enables OK, even whitespace alone; the key format is not checked
		// here.
		dialog.okButton.setEnabled(dialog.keyField.getText().length() > 0);
	}
}
