package cz.jalrofen.gdbservice;

/**
 * Only widgetSelected acts: it calls updateTrack(false). widgetDefaultSelected does nothing.
 */
final class ProfileChangeListener implements org.eclipse.swt.events.SelectionListener {

	@Override
	public final void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {
		GdbServiceApp.updateTrack(false);
	}
	
	@Override
	public final void widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent e) {
	}
	
}
