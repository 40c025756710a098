package cz.jalrofen.gdbservice.address;

/**
 * Only Tab and Enter are redirected, and other traversal keys keep their default handling.
 */
final class FocusTraverseListener implements org.eclipse.swt.events.TraverseListener {

	private AddressDialog editor;

	FocusTraverseListener(AddressDialog editor) {
		this.editor = editor;
	}

	@Override
	public final void keyTraversed(org.eclipse.swt.events.TraverseEvent event) {
		// Tab (16) / Enter (4) presune focus na tlacitko zmeny adresy
		if (event.detail == 16 || event.detail == 4) {
			editor.changeAddressButton.setFocus();
			event.doit = false;
		}
	}
}
