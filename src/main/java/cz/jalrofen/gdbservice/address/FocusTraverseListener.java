package cz.jalrofen.gdbservice.address;

/**
 * Only Tab and Enter are redirected, and other traversal keys keep their default handling.
 */
final class FocusTraverseListener implements org.eclipse.swt.d.F {

	private AddressDialog editor;

	FocusTraverseListener(AddressDialog editor) {
		this.editor = editor;
	}

	@Override
	public final void a(org.eclipse.swt.d.E event) {
		// Tab (16) / Enter (4) presune focus na tlacitko zmeny adresy
		if (event.f == 16 || event.f == 4) {
			editor.changeAddressButton.setFocus();
			event.e = false;
		}
	}
}
