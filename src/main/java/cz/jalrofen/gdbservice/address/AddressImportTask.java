/*
 * Imports a CSV address file for a ProgressDialog, choosing the extended or the plain importer
 * from the file's first line. The import runs inside one working-database transaction, and any
 * exception ends in task.failure.
 */
package cz.jalrofen.gdbservice.address;

import cz.jalrofen.address.ProgressDialog;
import cz.jalrofen.gdbservice.GdbServiceApp;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Properties;

final class AddressImportTask implements Runnable {

	private String path;
	private ProgressDialog task;

	AddressImportTask(ImportAddressListener owner, String path, ProgressDialog task) {
		this.path = path;
		this.task = task;
	}

	@Override
	public final void run() {

		try {

			// otestuj typ importniho souboru podle hlavicky (rozsireny format ICP)

			boolean extended = false;
			// The header probe reads the first line as CP1250; an empty or unreadable file makes
			// readLine or toUpperCase fail, which is swallowed and leaves the plain format.
			try {
				InputStreamReader isr = new InputStreamReader(new FileInputStream(path), "CP1250");
				LineNumberReader in = new LineNumberReader(isr);
				try {
					String line = in.readLine().toUpperCase();
					if (line.startsWith("ICP;ODN_Z;NAZEV_ICZ;NAZEV_ICP;PORADI;UL_ICP;OBEC_ICP;PSC_ICP;C_POP;C_ORIENT"))
						extended = true;
				} finally {
					in.close();
				}
			} catch (Exception ex) {
			}

			// proved import v transakci databaze

			try {
				GdbServiceApp.workingDatabase.beginTransaction();
				if (extended) {
					Properties properties = new Properties();
					AddressList.importExtendedFile(path, properties, task.state);
				} else {
					AddressList.importFile(path, task.state);
				}
				GdbServiceApp.workingDatabase.commitTransaction();
			} finally {
				// Rollback runs after a commit as well; its exceptions are ignored so they never
				// replace the import's own error.
				try {
					GdbServiceApp.workingDatabase.rollbackTransaction();
				} catch (Exception ex) {
				}
			}

		} catch (Exception ex) {
			task.failure = ex;
		}
	}
}
