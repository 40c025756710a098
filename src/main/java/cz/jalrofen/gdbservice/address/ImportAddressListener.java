package cz.jalrofen.gdbservice.address;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.app.AppConfig;
import cz.jalrofen.address.ProgressDialog;

final class ImportAddressListener implements org.eclipse.swt.d.A {

	private AddressList owner;

	ImportAddressListener(AddressList owner) {
		this.owner = owner;
	}

	@Override
	public final void a(org.eclipse.swt.d.z event) { // import seznamu adres ze souboru CSV

		try {
			org.eclipse.swt.widgets.p fileDialog = new org.eclipse.swt.widgets.p(owner.shell, 4096); // SWT.OPEN
			fileDialog.a(LocalisedUi.localise("Import address list"));
			fileDialog.b = new String[] { "*.csv" };
			fileDialog.a = new String[] { LocalisedUi.localise("Address list") + " (*.csv)" };
			String file = fileDialog.b();
			if (file == null) return; // neni vybrany soubor

			try {

				// dialog s prubehem importu

				ProgressDialog progress = new ProgressDialog(owner.shell,
					"Addresses import is in progress...");
				progress.execute(new AddressImportTask(this, file, progress));
				// The logged count is whatever the task recorded in the progress state.
				AppConfig.logger.info(progress.state.count + " addresses imported");

			} finally {

				// vyprazdni seznam, zrus zobrazeni jen vybranych a znovu nacti adresy

				owner.addresses.clear();
				// Runs even after a failed import. The list is emptied, the selected-only box and
				// field are both reset to false, and the addresses are reloaded.
				owner.selectedOnlyCheck.d_(owner.showSelectedOnly = false);
				// A reload error is ignored, so an import error still reaches the outer catch.
				try {
					owner.loadAddresses();
				} catch (Exception ex) {
				}
			}
		} catch (Exception ex) {

			owner.log.error("addresses import failure", ex);
			org.eclipse.swt.widgets.B messageBox = new org.eclipse.swt.widgets.B(
				owner.shell, 65569); // APPLICATION_MODAL | ICON_ERROR | OK
			messageBox.a(LocalisedUi.localise("APP_NAME"));
			messageBox.b(
				LocalisedUi.localise("An error occured while import addresses")
				+ ":\n\n" + ex.getMessage());
			messageBox.b();
		}
	}

	@Override
	public final void b(org.eclipse.swt.d.z event) {
		// nic
	}
}
