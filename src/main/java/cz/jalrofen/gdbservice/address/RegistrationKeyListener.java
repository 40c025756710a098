package cz.jalrofen.gdbservice.address;

/**
 * klavesy dialogu registrace
 */
final class RegistrationKeyListener implements org.eclipse.swt.d.F {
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
	public final void a(final org.eclipse.swt.d.E arg0) {
		// push buttons handle traversal themselves
		org.eclipse.swt.widgets.f focusControl = dialog.dialogShell.getDisplay().t();
		// A focused push button, style bit 8, handles traversal itself, so the event is left
		// alone.
		if (focusControl instanceof org.eclipse.swt.widgets.a) {
			org.eclipse.swt.widgets.a b = (org.eclipse.swt.widgets.a) focusControl;
			if ((b.getStyle() & 8) == 8) {
				return;
			}
		}
		// For detail 4, focus in keyField with OK enabled fires a selection on OK; focus then
		// moves on and e is cleared.
		if (arg0.f == 4) {
			boolean state = false;
			if (focusControl == dialog.keyField) {
				if (dialog.okButton.getEnabled()) {
					state = true;
				}
			}
			if (state) {
				org.eclipse.swt.widgets.n ev = new org.eclipse.swt.widgets.n();
				ev.u = dialog.okButton;
				dialog.okButton.notifyListeners(13, ev);
			}
			focusControl.traverse(16);
			arg0.e = false;
		}
		// Detail 2 ends the whole application, not only the dialog.
		if (arg0.f == 2) {
			System.exit(0);
		}
	}
}
