/*
 * Asks for a CSV file, runs AddressImportTask under a ProgressDialog and logs the count held in
 * the progress state. Whether or not the import succeeded, the list is emptied, the selected-only
 * filter is switched off and the addresses are reloaded. Other exceptions are logged and reported
 * in an error box.
 */
package cz.jalrofen.gdbservice.address;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.app.AppConfig;
import cz.jalrofen.address.ProgressDialog;
import org.eclipse.swt.SWT;

final class ImportAddressListener implements org.eclipse.swt.events.SelectionListener {

	private AddressList owner;

	ImportAddressListener(AddressList owner) {
		this.owner = owner;
	}

	@Override
	public final void widgetSelected(org.eclipse.swt.events.SelectionEvent event) { // import seznamu adres ze souboru CSV

		try {
			org.eclipse.swt.widgets.FileDialog fileDialog = new org.eclipse.swt.widgets.FileDialog(owner.shell, SWT.OPEN);
			fileDialog.setText(LocalisedUi.localise("Import address list"));
			fileDialog.setFilterExtensions(new String[] { "*.csv" });
			fileDialog.setFilterNames(new String[] { LocalisedUi.localise("Address list") + " (*.csv)" });
			String file = fileDialog.open();
			if (file == null) return; // neni vybrany soubor

			try {

				// dialog s prubehem importu

				ProgressDialog progress = new ProgressDialog(owner.shell,
					"Addresses import is in progress...");
				progress.runWithProgress(new AddressImportTask(this, file, progress));
				AppConfig.logger.info(progress.state.value + " addresses imported");

			} finally {

				// vyprazdni seznam, zrus zobrazeni jen vybranych a znovu nacti adresy

				owner.addresses.clear();
				// One assignment clears showSelectedOnly and unticks its check box, so the flag
				// and the control agree before the reload.
				owner.selectedOnlyCheck.setSelection(owner.showSelectedOnly = false);
				try {
					// A reload failure is ignored, so it cannot hide an import error thrown from
					// the try above; the list then stays empty.
					owner.loadAddresses();
				} catch (Exception ex) {
				}
			}
		} catch (Exception ex) {

			owner.log.error("addresses import failure", ex);
			org.eclipse.swt.widgets.MessageBox messageBox = new org.eclipse.swt.widgets.MessageBox(
				owner.shell, SWT.ICON_ERROR | SWT.OK | SWT.APPLICATION_MODAL);
			messageBox.setText(LocalisedUi.localise("APP_NAME"));
			messageBox.setMessage(
				LocalisedUi.localise("An error occured while import addresses")
				+ ":\n\n" + ex.getMessage());
			messageBox.open();
		}
	}

	@Override
	public final void widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent event) {
		// nic
	}
}
