/*
 * Saves the entered key and re-initialises the licence library. It writes "key=" plus the field
 * text to the config file, replacing its contents, and calls initLibrary. It then stores the key
 * in the settings under propertyKey only if licenseStatus is 0, and closes the dialog with
 * registered set to 1. Any exception is logged and shown, and the dialog stays open.
 */
package cz.jalrofen.gdbservice.address;

import cz.jalrofen.app.AppConfig;
import cz.jalrofen.gdbservice.GdbServiceApp;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

/**
 * ok registrace
 */
final class RegistrationSaveListener implements org.eclipse.swt.events.SelectionListener {
	/**
	 * predkovy formular
	 */
	private RegistrationDialog dialog;

	/**
	 * constructor
	 * 
	 * @param _dialog
	 *            predkovy formular
	 */
	RegistrationSaveListener(RegistrationDialog _dialog) {
		dialog = _dialog;
	}

	// BUTTONS: --------------------------------------------------------------
	/**
	 * save
	 * 
	 * @param arg0
	 *            ev
	 */
	@Override
	public final void widgetSelected(final org.eclipse.swt.events.SelectionEvent arg0) {
		try {
			File f = new File(GdbServiceApp.getConfigFilePath());
			if (!f.exists()) {
				f.createNewFile();
			}
			// FileWriter without append truncates the file, so any earlier lines in it are lost.
			FileWriter fw = new FileWriter(f.getAbsoluteFile());
			BufferedWriter bw = new BufferedWriter(fw);
			bw.write("key=" + dialog.keyField.getText());
			bw.close();
			// initLibrary is called after the file is closed, so it runs with the new key already
			// on disk. The licenseStatus read next decides what is stored.
			GdbServiceApp.initLibrary(false);
			// A licenseStatus other than 0 stores null under propertyKey instead of the key.
			AppConfig.settings.setString(RegistrationDialog.propertyKey,
					GdbServiceApp.licenseStatus == 0 ? dialog.keyField
							.getText() : null);
			// Settings save failures are ignored and do not stop the dialog from closing.
			try {
				AppConfig.settings.save();
			} catch (Throwable x) {
			}
			// registered becomes 1 whatever licenseStatus turned out to be.
			dialog.registered = 1;
			dialog.dialogShell.close();
		} catch (Exception x) {
			AppConfig.logger.error("reg error", x);
			try {
				cz.jalrofen.dialog.LocalisedUi
						.showError(new Exception(
								"Neočekávaná chyba\n\n"
										+ x.toString()));
			} catch (Exception xx) {
			}
		}
	}

	/**
	 * widget dispose
	 * 
	 * @param arg0
	 *            widget ev
	 */
	@Override
	public final void widgetDefaultSelected(final org.eclipse.swt.events.SelectionEvent arg0) {
	}
}
