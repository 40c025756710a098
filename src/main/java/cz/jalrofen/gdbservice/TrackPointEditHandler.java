package cz.jalrofen.gdbservice;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.address.AddressDialog;
import cz.jalrofen.app.AppConfig;
import cz.jalrofen.geo.Address;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Opens the address dialog for the selected track point and writes the edited record back into
 * trackPoints at the same index.
 */
final class TrackPointEditHandler implements SelectionListener {

	@Override
	public void widgetSelected(SelectionEvent e) {
		GdbServiceApp.refreshControls();
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
		GdbServiceApp.refreshControls();
		try {
			int index = GdbServiceApp.trackTable.getSelectionIndex();
			if (index < 0)
				return;
			// No selection, or a dialog result of 0, returns early, so neither the list nor the
			// track display is touched.
			Address address = GdbServiceApp.trackPoints.get(index);
			AddressDialog dialog = new AddressDialog(GdbServiceApp.shell, GdbServiceApp.cityIds, GdbServiceApp.cityLabels, GdbServiceApp.systemDatabase);
			if (dialog.open(null, address) == 0)
				return;
			address = dialog.toRecord();
			try {
				// Same lock as the drag-and-drop reorder, so an edit and a reorder never
				// interleave on the list.
				synchronized (GdbServiceApp.trackPoints) {
					GdbServiceApp.trackPoints.set(index, address);
					GdbServiceApp.trackTable.clearAll();
				}
			} catch (Exception ex) {
				AppConfig.logger.error("track point edit operation failed", ex);
				LocalisedUi.showError(ex);
			} finally {
				// Runs even if the replace fails, so the track is redrawn from whatever the list
				// now holds.
				GdbServiceApp.updateTrack(true);
			}
		} catch (Exception ex) {
			AppConfig.logger.error("track edit failed", ex);
			LocalisedUi.showError(ex);
		}
	}

}
