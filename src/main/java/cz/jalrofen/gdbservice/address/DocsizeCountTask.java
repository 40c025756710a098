/*
 * Counts the address full-text rows and stores the count in the static
 * AddressSearchDialog.totalAddresses. It runs as a Runnable whose errors are kept in the
 * ProgressDialog's failure field rather than thrown.
 */
package cz.jalrofen.gdbservice.address;

import cz.jalrofen.address.ProgressDialog;
import cz.jalrofen.gdbservice.GdbServiceApp;

import java.sql.ResultSet;

final class DocsizeCountTask implements Runnable {

	DocsizeCountTask(AddressSearchDialog owner, ProgressDialog task) {
		this.task = task;
	}

	private ProgressDialog task;

	@Override
	public final void run() {
		ResultSet rs = null;
		try {
			GdbServiceApp.systemDatabase.verifyConnection();
			// If counting ADRESA_FT_docsize throws, ADRESA_FT is counted instead.
			try {
				rs = GdbServiceApp.systemDatabase.executeQuery("select count(*) from ADRESA_FT_docsize");
			} catch (Exception e) {
				rs = GdbServiceApp.systemDatabase.executeQuery("select count(*) from ADRESA_FT");
			}
			// With no row, totalAddresses keeps its previous value.
			if (rs.next()) {
				AddressSearchDialog.totalAddresses = rs.getInt(1);
			}
		} catch (Exception ex) {
			task.failure = ex;
		} catch (Throwable th) {
			// Non-Exception throwables are wrapped, so failure always holds an Exception.
			task.failure = new Exception(th.getMessage(), th);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception ignore) {
			}
		}
	}
}
