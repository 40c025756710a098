/*
 * On each edit, resets a date earlier than cutoffDate back to cutoffDate. It then returns focus to
 * the map and recomputes the route without refitting.
 */
package cz.jalrofen.gdbservice;

final class DateChangeListener implements org.eclipse.swt.events.ModifyListener {

	@Override
    public final void modifyText(final org.eclipse.swt.events.ModifyEvent pEvent) {
		// Datum nesmi byt pred meznim datem
		if (GdbServiceApp.getTrackCalendar().getTime().compareTo(GdbServiceApp.cutoffDate) < 0) {
			GdbServiceApp.dateField.setDate(GdbServiceApp.cutoffDate);
		}
		GdbServiceApp.mapView.setFocus();
		GdbServiceApp.updateTrack(false);
    }
}
