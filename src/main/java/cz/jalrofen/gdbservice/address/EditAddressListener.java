/*
 * Opens AddressDialog for the first selected address; on a nonzero result that list entry is
 * replaced with the dialog's address. Errors are logged and shown over the list window.
 */
package cz.jalrofen.gdbservice.address;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.app.AppConfig;

final class EditAddressListener implements org.eclipse.swt.events.SelectionListener {

	private AddressList owner;

	EditAddressListener(AddressList owner) {
		this.owner = owner;
	}

	@Override
	public final void widgetSelected(org.eclipse.swt.events.SelectionEvent event) { // otevreni detailu k uprave adresy

		try {

			int index = owner.table.getSelectionIndex();
			// Returning here also skips the clearAll() call at the end.
			if (index < 0) return;

			Address address = owner.addresses.get(index);
			AddressDialog dialog = new AddressDialog(owner, owner.shell, address.id);
			if (dialog.open() != 0) {
				owner.addresses.set(index, dialog.address);
				AppConfig.logger.info("[" + address.id + "] address updated");
			}

		} catch (Exception ex) {

			owner.log.error("edit address failure", ex);
			LocalisedUi.showError(ex, owner.shell);

		}

		// Reached after success and after a caught error, clearing the table's cached rows so they
		// are rebuilt.
		owner.table.clearAll();
	}

	@Override
	public final void widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent event) {
		// nic
	}
}
