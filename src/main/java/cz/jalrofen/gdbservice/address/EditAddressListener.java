package cz.jalrofen.gdbservice.address;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.app.AppConfig;

final class EditAddressListener implements org.eclipse.swt.d.A {

	private AddressList owner;

	EditAddressListener(AddressList owner) {
		this.owner = owner;
	}

	@Override
	public final void a(org.eclipse.swt.d.z event) { // otevreni detailu k uprave adresy

		try {

			int index = owner.table.K();
			// Returning here also skips the g() call at the end.
			if (index < 0) return;

			Address address = owner.addresses.get(index);
			AddressDialog dialog = new AddressDialog(owner, owner.shell, address.id);
			// Only a non-zero result replaces the list entry, using the dialog's address object.
			if (dialog.open() != 0) {
				owner.addresses.set(index, dialog.address);
				AppConfig.logger.info("[" + address.id + "] address updated");
			}

		} catch (Exception ex) {

			owner.log.error("edit address failure", ex);
			LocalisedUi.showError(ex, owner.shell);

		}

		owner.table.g();
	}

	@Override
	public final void b(org.eclipse.swt.d.z event) {
		// nic
	}
}
