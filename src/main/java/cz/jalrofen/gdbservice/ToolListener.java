package cz.jalrofen.gdbservice;

import cz.jalrofen.gdbservice.address.AboutDialog;

final class ToolListener implements org.eclipse.swt.d.A {
	@Override
	public final void a(org.eclipse.swt.d.z pEvent) {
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
    public final void b(org.eclipse.swt.d.z pEvent) {}
}
