package cz.jalrofen.gdbservice;

final class ActivateListener implements org.eclipse.swt.d.q {

	@Override
    public final void a(final org.eclipse.swt.d.p pEvent) {
		// Datum nesmi byt pred meznim datem
		if (GdbServiceApp.getTrackCalendar().getTime().compareTo(GdbServiceApp.cutoffDate) < 0) {
			GdbServiceApp.dateField.setDate(GdbServiceApp.cutoffDate);
		}
		GdbServiceApp.mapView.setFocus();
		GdbServiceApp.updateTrack(false);
    }
}
