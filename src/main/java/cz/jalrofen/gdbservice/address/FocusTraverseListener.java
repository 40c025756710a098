/*
 * Sends Tab and Return from the watched control to the change-address button; doit = false stops
 * SWT's own traversal, which for Return would activate the default button.
 */
package cz.jalrofen.gdbservice.address;

import org.eclipse.swt.SWT;

final class FocusTraverseListener implements org.eclipse.swt.events.TraverseListener {

	private AddressDialog editor;

	FocusTraverseListener(AddressDialog editor) {
		this.editor = editor;
	}

	@Override
	public final void keyTraversed(org.eclipse.swt.events.TraverseEvent event) {
		// Tab / Enter presune focus na tlacitko zmeny adresy
		if (event.detail == SWT.TRAVERSE_TAB_NEXT || event.detail == SWT.TRAVERSE_RETURN) {
			editor.changeAddressButton.setFocus();
			event.doit = false;
		}
	}
}
