/*
 * Reacts to selection changes in the address table by enabling OK, edit and delete only while a
 * row is selected. When a check box is toggled, it writes the new checked state for every selected
 * row to TBL_ADRESY in one transaction, then mirrors it in the in-memory list. A double click
 * becomes a press of OK in select mode, or of edit otherwise.
 */
package cz.jalrofen.gdbservice.address;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.gdbservice.GdbServiceApp;
import org.eclipse.swt.SWT;

final class AddressSelectListener implements org.eclipse.swt.events.SelectionListener {

	private AddressList owner;

	AddressSelectListener(AddressList owner) {
		this.owner = owner;
	}

	@Override
	public final void widgetSelected(org.eclipse.swt.events.SelectionEvent event) {
		try { // udalost vyberu a zruseni vyberu adresy v prehledu

			int index = owner.table.getSelectionIndex();
			// An index of -1 means no row is selected; each button may be null and is then
			// skipped.
			if (owner.okButton != null)     owner.okButton.setEnabled(index >= 0);
			if (owner.editButton != null)   owner.editButton.setEnabled(index >= 0);
			if (owner.deleteButton != null) owner.deleteButton.setEnabled(index >= 0);

			if (event.detail != SWT.CHECK) return; // pouze zmena zaskrtnuti

			try {
				LocalisedUi.setWaitCursorOn(owner.shell);

				boolean selected = ((org.eclipse.swt.widgets.TableItem) event.item).getChecked();
				GdbServiceApp.workingDatabase.beginTransaction();
				int number = 0;
				// The clicked item's state is applied to all selected rows: with rows 2 and 5
				// selected and row 5 ticked, both get VYBRANE = 1.
				for (int i : owner.table.getSelectionIndices()) {

					Address address = owner.addresses.get(i);
					GdbServiceApp.workingDatabase.executeUpdate(
						"UPDATE TBL_ADRESY SET VYBRANE=? WHERE (ID = ?)",
						new Object[] { selected ? 1 : 0, address.id }
					);
					number++;
				}
				GdbServiceApp.workingDatabase.commitTransaction();
				// The in-memory flags change only after the commit, so a failed update leaves them
				// as they were.
				for (int i : owner.table.getSelectionIndices()) {
					owner.addresses.get(i).selected = selected;
				}
				owner.log.info(number + " addresses " + (selected ? "selected" : "unselected"));

			} finally {
				// Errors from ending the transaction are ignored, so the cursor is always restored
				// and clearAll() still runs.
				try {
					GdbServiceApp.workingDatabase.rollbackTransaction();
				} catch (Exception ex) {
				}
				LocalisedUi.clearWaitCursorOn(owner.shell);
				owner.table.clearAll();
			}

		} catch (Exception ex) {
			owner.log.error("address selection error", ex);
		}
	}

	@Override
	public final void widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent event) {
		try { // dvojklik spusti tlacitko OK v rezimu vyberu, jinak upravu adresy

			int index = owner.table.getSelectionIndex();
			if (owner.okButton != null)     owner.okButton.setEnabled(index >= 0);
			if (owner.editButton != null)   owner.editButton.setEnabled(index >= 0);
			if (owner.deleteButton != null) owner.deleteButton.setEnabled(index >= 0);

			org.eclipse.swt.widgets.Button button =
				owner.selectMode ? owner.okButton : owner.editButton;

			org.eclipse.swt.widgets.Event e = new org.eclipse.swt.widgets.Event();
			e.widget = button;
			// The synthetic event runs the button's own listeners only while it is enabled; a null
			// button throws, and the catch below drops the exception.
			if (button.isEnabled()) button.notifyListeners(SWT.Selection, e);

		} catch (Exception ex) {
		}
	}
}
