/*
 * Handles keyboard traversal for the registration shell. It leaves the event alone when a button
 * whose style has bit 8 set has focus. Detail 4 in the key field with OK enabled notifies OK's
 * listeners. Detail 2 exits the process.
 */
package cz.jalrofen.gdbservice.address;

/**
 * klavesy dialogu registrace
 */
final class RegistrationKeyListener implements org.eclipse.swt.events.TraverseListener {
	/**
	 * predkovy formular
	 */
	private RegistrationDialog dialog;

	/**
	 * constructor
	 * 
	 * @param _dialog
	 *            predkovy formular
	 */
	RegistrationKeyListener(RegistrationDialog _dialog) {
		dialog = _dialog;
	}

	// KEY TRAVERSE: ---------------------------------------------------------
	/**
	 * key traverse
	 * 
	 * @param arg0
	 *            event
	 */
	@Override
	public final void keyTraversed(final org.eclipse.swt.events.TraverseEvent arg0) {
		// push buttons handle traversal themselves
		org.eclipse.swt.widgets.Control focusControl = dialog.dialogShell.getDisplay().getFocusControl();
		if (focusControl instanceof org.eclipse.swt.widgets.Button) {
			org.eclipse.swt.widgets.Button b = (org.eclipse.swt.widgets.Button) focusControl;
			if ((b.getStyle() & 8) == 8) {
				return;
			}
		}
		// For detail 4, OK's type-13 listeners fire only when the key field has focus and OK is
		// enabled, that is, when the key is non-empty. Focus then moves with traverse(16), and
		// doit=false stops the default handling.
		if (arg0.detail == 4) {
			boolean state = false;
			if (focusControl == dialog.keyField) {
				if (dialog.okButton.getEnabled()) {
					state = true;
				}
			}
			if (state) {
				org.eclipse.swt.widgets.Event ev = new org.eclipse.swt.widgets.Event();
				ev.widget = dialog.okButton;
				dialog.okButton.notifyListeners(13, ev);
			}
			focusControl.traverse(16);
			arg0.doit = false;
		}
		// Detail 2 ends the application outright, just like the Close button.
		if (arg0.detail == 2) {
			System.exit(0);
		}
	}
}
