/*
 * Copies the floor text into the edited address on each modification, so address.floor follows
 * every keystroke.
 */
package cz.jalrofen.gdbservice.address;

final class FloorSyncListener implements org.eclipse.swt.events.ModifyListener {

	private AddressDialog editor;

	FloorSyncListener(AddressDialog editor) {
		this.editor = editor;
	}

	@Override
	public final void modifyText(org.eclipse.swt.events.ModifyEvent event) {
		editor.address.floor = editor.floorText.getText();
	}
}
