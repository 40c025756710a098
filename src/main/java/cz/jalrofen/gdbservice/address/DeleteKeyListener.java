package cz.jalrofen.gdbservice.address;

/**
 * Routes the Delete key to the delete button, so the same enabled check and confirmation apply.
 */
final class DeleteKeyListener extends org.eclipse.swt.d.k {

	private AddressList owner;

	DeleteKeyListener(AddressList owner) {
		this.owner = owner;
	}

	@Override
	public final void b(org.eclipse.swt.d.l event) {
		if (event.d != 0 || event.b != 127) return;   // pouze klavesa Delete

		org.eclipse.swt.widgets.n e = new org.eclipse.swt.widgets.n();
		e.u = owner.deleteButton;
		if (owner.deleteButton.isEnabled()) {
			owner.deleteButton.notifyListeners(13, e); // SWT.Selection
		}
	}

	@Override
	public final void a(org.eclipse.swt.d.l event) {
		// nic
	}
}
