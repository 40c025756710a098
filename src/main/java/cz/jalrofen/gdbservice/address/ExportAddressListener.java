package cz.jalrofen.gdbservice.address;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.app.AppConfig;
import cz.jalrofen.address.ProgressDialog;

/**
 * Asks for a CSV target file and exports the address list through a progress dialog.
 */
final class ExportAddressListener implements org.eclipse.swt.d.A {

	private AddressList owner;

	ExportAddressListener(AddressList owner) {
		this.owner = owner;
	}

	@Override
	public final void a(org.eclipse.swt.d.z event) { // export seznamu adres do souboru CSV

		try {
			org.eclipse.swt.widgets.p fileDialog = new org.eclipse.swt.widgets.p(owner.shell, 8192); // SWT.SAVE
			fileDialog.a(LocalisedUi.localise("Export address list"));
			fileDialog.b = new String[] { "*.csv" };
			fileDialog.a = new String[] { LocalisedUi.localise("Address list") + " (*.csv)" };
			String file = fileDialog.b();
			if (file == null) return; // neni vybrany soubor

			// dialog s prubehem exportu

			ProgressDialog progress = new ProgressDialog(owner.shell,
				"Addresses export is in progress...");
			// Errors raised in this method are logged and shown in a modal box with the exception
			// message.
			progress.execute(new AddressExportTask(this, file, progress));
			// The logged count comes from the progress state filled by the task.
			AppConfig.logger.info(progress.state.count + " addresses exported");

		} catch (Exception ex) {

			owner.log.error("addresses export failure", ex);
			org.eclipse.swt.widgets.B messageBox = new org.eclipse.swt.widgets.B(
				owner.shell, 65569); // APPLICATION_MODAL | ICON_ERROR | OK
			messageBox.a(LocalisedUi.localise("APP_NAME"));
			messageBox.b(
				LocalisedUi.localise("An error occured while export addresses")
				+ ":\n\n" + ex.getMessage());
			messageBox.b();
		}
	}

	@Override
	public final void b(org.eclipse.swt.d.z event) {
		// nic
	}
}
