/*
 * Opens the about dialog over GdbServiceApp.shell, so it relies on openMainWindow having created
 * that shell. Default selection does nothing.
 */
package cz.jalrofen.gdbservice;

import cz.jalrofen.gdbservice.address.AboutDialog;

final class AboutListener implements org.eclipse.swt.events.SelectionListener {
	@Override
	public final void widgetSelected(org.eclipse.swt.events.SelectionEvent pEvent) {
		try {
			// Errors while opening the dialog are ignored.
			AboutDialog about = new AboutDialog(GdbServiceApp.shell);
			about.open();
		}
		catch (Exception x) {
			// nic
		} // catch
    }

	@Override
    public final void widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent pEvent) {}
}
