/*
 * Deletes the selected addresses after a yes/no confirmation, removing each from TBL_ADRESY and
 * from the in-memory list in one transaction. Afterwards the list is refreshed, the selection
 * cleared and the edit and delete buttons disabled. Nothing happens while owner.buttonsVisible is
 * false.
 */
package cz.jalrofen.gdbservice.address;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.app.AppConfig;
import cz.jalrofen.gdbservice.GdbServiceApp;

import java.util.Arrays;

import org.eclipse.swt.SWT;

final class DeleteAddressListener implements org.eclipse.swt.events.SelectionListener {

	private AddressList owner;

	DeleteAddressListener(AddressList owner) {
		this.owner = owner;
	}

	@Override
	public final void widgetSelected(org.eclipse.swt.events.SelectionEvent event) { // zruseni vybrane adresy

		if (!owner.buttonsVisible) return;

		int[] indices = owner.table.getSelectionIndices();
		if (indices.length <= 0) {
			owner.deleteButton.setEnabled(false);
			return;
		}
		// Sorted ascending so the loop below can delete from the highest index down; with indices
		// 2 and 5, removing 5 first keeps index 2 valid, while removing 2 first would shift the
		// old row 5 to 4.
		Arrays.sort(indices);

		org.eclipse.swt.widgets.MessageBox messageBox = new org.eclipse.swt.widgets.MessageBox(
			owner.shell, SWT.ICON_QUESTION | SWT.YES | SWT.NO | SWT.APPLICATION_MODAL);
		messageBox.setText(LocalisedUi.localise("APP_NAME"));
		String prompt = LocalisedUi.localise("Do you want to delete selected address from list?");
		if (indices.length != 1)
			prompt = LocalisedUi.localise("Do you want to delete selected addresses from list?");
		messageBox.setMessage(prompt);
		if (SWT.YES != messageBox.open()) return; // pouze pri odpovedi YES

		try {

			int number = 0;
			LocalisedUi.showWaitCursor();
			GdbServiceApp.workingDatabase.verifyConnection();
			GdbServiceApp.workingDatabase.beginTransaction();
			// Each address leaves the list right after its DELETE statement, before the commit.
			for (int i = indices.length - 1; i >= 0; i--) {

				int index = indices[i];
				Address address = owner.addresses.get(index);
				GdbServiceApp.workingDatabase.executeUpdate(
					"DELETE FROM TBL_ADRESY WHERE (ID = " + address.id + ")");
				owner.addresses.remove(index);
				number++;

			}
			GdbServiceApp.workingDatabase.commitTransaction();
			AppConfig.logger.info(number + " addresses deleted");

		} catch (Exception ex) {

			owner.log.error("delete address failure", ex);
			messageBox = new org.eclipse.swt.widgets.MessageBox(
				owner.shell, SWT.ICON_ERROR | SWT.OK | SWT.APPLICATION_MODAL);
			messageBox.setText(LocalisedUi.localise("APP_NAME"));
			messageBox.setMessage(
				LocalisedUi.localise("An error occured while deleting the address")
				+ ":\n\n" + ex.getMessage());
			messageBox.open();

		} finally {

			// Whatever the outcome, the rollback is tried with its errors ignored, the list is
			// refreshed and the selection cleared, so the index below is -1 and both buttons end
			// disabled.
			try {
				GdbServiceApp.workingDatabase.rollbackTransaction();
			} catch (Exception ex) {
			}
			owner.refresh();
			owner.table.deselectAll();
			LocalisedUi.hideWaitCursor();

			int index = owner.table.getSelectionIndex();
			owner.editButton.setEnabled(index >= 0);
			owner.deleteButton.setEnabled(index >= 0);
		}
	}

	@Override
	public final void widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent event) {
		// nic
	}
}
