package cz.jalrofen.gdbservice;

final class HelpListener implements org.eclipse.swt.d.A {
	@Override
    public final void a(org.eclipse.swt.d.z pEvent) {
		try {
			// Any failure in opening help is ignored.
			Client.showHelp(Client.localizedUrl("help/index.html"));
		}
		catch (Exception x) {
			;
		} // catch
    }

	@Override
    public final void b(org.eclipse.swt.d.z pEvent) {
    }
}
