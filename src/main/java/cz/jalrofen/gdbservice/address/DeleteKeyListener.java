package cz.jalrofen.gdbservice.address;

/**
 * Routes the Delete key to the delete button, so the same enabled check and confirmation apply.
 */
final class DeleteKeyListener extends org.eclipse.swt.events.KeyAdapter {

	private AddressList owner;

	DeleteKeyListener(AddressList owner) {
		this.owner = owner;
	}

	@Override
	public final void keyReleased(org.eclipse.swt.events.KeyEvent event) {
		if (event.stateMask != 0 || event.keyCode != 127) return;   // pouze klavesa Delete

		org.eclipse.swt.widgets.Event e = new org.eclipse.swt.widgets.Event();
		e.widget = owner.deleteButton;
		if (owner.deleteButton.isEnabled()) {
			owner.deleteButton.notifyListeners(13, e); // SWT.Selection
		}
	}

	@Override
	public final void keyPressed(org.eclipse.swt.events.KeyEvent event) {
		// nic
	}
}
