/*
 * Turns a release of the Delete key with no modifiers into a press of the delete button, so it
 * goes through the same confirmation and fires only while that button is enabled.
 */
package cz.jalrofen.gdbservice.address;

import org.eclipse.swt.SWT;

final class DeleteKeyListener extends org.eclipse.swt.events.KeyAdapter {

	private AddressList owner;

	DeleteKeyListener(AddressList owner) {
		this.owner = owner;
	}

	@Override
	public final void keyReleased(org.eclipse.swt.events.KeyEvent event) {
		if (event.stateMask != 0 || event.keyCode != SWT.DEL) return;   // pouze klavesa Delete

		org.eclipse.swt.widgets.Event e = new org.eclipse.swt.widgets.Event();
		e.widget = owner.deleteButton;
		if (owner.deleteButton.isEnabled()) {
			owner.deleteButton.notifyListeners(SWT.Selection, e);
		}
	}

	@Override
	public final void keyPressed(org.eclipse.swt.events.KeyEvent event) {
		// nic
	}
}
