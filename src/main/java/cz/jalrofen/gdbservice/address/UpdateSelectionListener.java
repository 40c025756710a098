package cz.jalrofen.gdbservice.address;

final class UpdateSelectionListener implements org.eclipse.swt.d.q {

	private AddressDialog editor;

	UpdateSelectionListener(AddressDialog editor) {
		this.editor = editor;
	}

	@Override
	public final void a(org.eclipse.swt.d.p event) {
		// Copies the floor field into the address on every event, with no separate save step.
		editor.address.floor = editor.floorText.B();
	}
}
