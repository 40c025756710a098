/*
 * Asks for a CSV file to save to, runs AddressExportTask under a ProgressDialog and logs the count
 * held in the progress state. A cancelled file dialog does nothing, and exceptions reaching this
 * method are logged and reported in an error box.
 */
package cz.jalrofen.gdbservice.address;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.app.AppConfig;
import cz.jalrofen.address.ProgressDialog;
import org.eclipse.swt.SWT;

final class ExportAddressListener implements org.eclipse.swt.events.SelectionListener {

	private AddressList owner;

	ExportAddressListener(AddressList owner) {
		this.owner = owner;
	}

	@Override
	public final void widgetSelected(org.eclipse.swt.events.SelectionEvent event) { // export seznamu adres do souboru CSV

		try {
			org.eclipse.swt.widgets.FileDialog fileDialog = new org.eclipse.swt.widgets.FileDialog(owner.shell, SWT.SAVE);
			fileDialog.setText(LocalisedUi.localise("Export address list"));
			fileDialog.setFilterExtensions(new String[] { "*.csv" });
			fileDialog.setFilterNames(new String[] { LocalisedUi.localise("Address list") + " (*.csv)" });
			String file = fileDialog.open();
			if (file == null) return; // neni vybrany soubor

			// dialog s prubehem exportu

			ProgressDialog progress = new ProgressDialog(owner.shell,
				"Addresses export is in progress...");
			// The task does not throw; it keeps its exceptions in progress.failure, and the state
			// it passes to exportFile is the one logged below.
			progress.runWithProgress(new AddressExportTask(this, file, progress));
			AppConfig.logger.info(progress.state.value + " addresses exported");

		} catch (Exception ex) {

			owner.log.error("addresses export failure", ex);
			org.eclipse.swt.widgets.MessageBox messageBox = new org.eclipse.swt.widgets.MessageBox(
				owner.shell, SWT.ICON_ERROR | SWT.OK | SWT.APPLICATION_MODAL);
			messageBox.setText(LocalisedUi.localise("APP_NAME"));
			messageBox.setMessage(
				LocalisedUi.localise("An error occured while export addresses")
				+ ":\n\n" + ex.getMessage());
			messageBox.open();
		}
	}

	@Override
	public final void widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent event) {
		// nic
	}
}
