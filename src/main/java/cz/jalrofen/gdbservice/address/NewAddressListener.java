/*
 * Creates a new address: it picks the next free id, inserts a minimal TBL_ADRESY row and appends
 * the address to the visible part of the list. It then selects the address and at once opens the
 * editor through the edit button's listeners. The id counter is saved back as ADR_LAST_ID even
 * when the insert fails.
 */
package cz.jalrofen.gdbservice.address;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.app.AppConfig;
import cz.jalrofen.gdbservice.GdbServiceApp;
import org.eclipse.swt.SWT;

final class NewAddressListener implements org.eclipse.swt.events.SelectionListener {

	private AddressList owner;

	NewAddressListener(AddressList owner) {
		this.owner = owner;
	}

	@Override
	public final void widgetSelected(org.eclipse.swt.events.SelectionEvent event) { // otevreni detailu pro pridani nove adresy

		try {
			int id = 0;
			try {
				id = Integer.parseInt(GdbServiceApp.workingDatabase.getServerProperty("ADR_LAST_ID"));
			} catch (Exception ex) {
			}
			try {
				// The id is the larger of the stored ADR_LAST_ID and the table's max(ID), plus
				// one; a failing read leaves the other value, so 40 and 37 give 41, and two
				// failures give 1.
				id = Math.max(Integer.parseInt(GdbServiceApp.workingDatabase.queryString(
					"SELECT max(ID) FROM TBL_ADRESY", null)), id);
			} catch (Exception ex) {
			}
			try {

				Address address = new Address();
				address.id = ++id;
				// A new address is marked selected exactly when the list shows selected addresses
				// only; its type follows filterFlags, with 2 giving 1, 3 giving 2, 7 giving 4 and
				// anything else 3.
				address.selected = owner.showSelectedOnly;
				address.type = 3;
				if (owner.filterFlags == 2) address.type = 1;
				if (owner.filterFlags == 3) address.type = 2;
				if (owner.filterFlags == 7) address.type = 4;
				address.name = "";
				address.icp = "";
				address.specialization = "";
				address.ns = "";
				address.phone = "";
				address.floor = "";
				address.place = "";
				address.area = "";
				address.orientationNumber = "";
				address.houseNumber = "";
				address.street = "";
				address.postalCode = "";
				address.cityPart = "";
				address.village = "";
				address.fullAddress = "";

				GdbServiceApp.workingDatabase.executeUpdate(
					"INSERT INTO TBL_ADRESY (ID, TYP, VYBRANE) VALUES (?, ?, ?)",
					new Object[] { address.id, address.type, address.selected ? 1 : 0 }
				);

				// The address goes in at position visibleCount, which then grows by one, and the
				// table's item count becomes the new visible count.
				int index = owner.visibleCount++;
				owner.addresses.add(index, address);
				owner.table.setItemCount(index + 1);
				owner.table.deselectAll();
				owner.table.select(index);
				owner.table.showSelection();
				owner.editButton.setEnabled(index >= 0);
				owner.deleteButton.setEnabled(index >= 0);
				AppConfig.logger.info("[" + id + "] address created");

				if (owner.okButton != null) owner.okButton.setEnabled(index >= 0);
				org.eclipse.swt.widgets.Event e = new org.eclipse.swt.widgets.Event();
				e.widget = owner.editButton;
				if (owner.editButton.isEnabled()) {
					owner.editButton.notifyListeners(SWT.Selection, e);
				}

			} finally {
				if (id > 0) {
					try {
						GdbServiceApp.workingDatabase.setServerProperty("ADR_LAST_ID", String.valueOf(id));
					} catch (Exception ex) {
					}
				}
			}
		} catch (Exception ex) {

			owner.log.error("new address failure", ex);
			LocalisedUi.showError(ex, owner.shell);

		}

		owner.table.clearAll();
	}

	@Override
	public final void widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent event) {
	}
}
