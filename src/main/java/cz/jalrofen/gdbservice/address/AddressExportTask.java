/*
 * Runs the address export for a ProgressDialog, keeping any exception in task.failure instead of
 * throwing it out of run().
 */
package cz.jalrofen.gdbservice.address;

import cz.jalrofen.address.ProgressDialog;

final class AddressExportTask implements Runnable {

	private String path;
	private ProgressDialog task;

	AddressExportTask(ExportAddressListener owner, String path, ProgressDialog task) {
		this.path = path;
		this.task = task;
	}

	@Override
	public final void run() {
		try {
			AddressList.exportFile(path, task.state);
		} catch (Exception ex) {
			task.failure = ex;
		}
	}
}
