package cz.jalrofen.gdbservice;

/**
 * Only the a callback acts: it calls updateTrack(false). The b callback does nothing.
 */
final class ClosePanelListener implements org.eclipse.swt.d.A {

	@Override
	public final void a(org.eclipse.swt.d.z e) {
		GdbServiceApp.updateTrack(false);
	}
	
	@Override
	public final void b(org.eclipse.swt.d.z e) {
	}
	
}
