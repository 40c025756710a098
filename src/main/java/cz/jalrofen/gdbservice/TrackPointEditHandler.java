package cz.jalrofen.gdbservice;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.address.AddressDialog;
import cz.jalrofen.app.AppConfig;
import cz.jalrofen.geo.Address;
import org.eclipse.swt.d.A;
import org.eclipse.swt.d.z;

/**
 * Opens the address dialog for the selected track point and writes the edited record back into
 * trackPoints at the same index.
 */
final class TrackPointEditHandler implements A {

	@Override
	public void a(z e) {
		FormWindow.refreshControls();
	}

	@Override
	public void b(z e) {
		FormWindow.refreshControls();
		try {
			int index = FormWindow.trackTable.K();
			if (index < 0)
				return;
			// No selection, or a dialog result of 0, returns early, so neither the list nor the
			// track display is touched.
			Address address = FormWindow.trackPoints.get(index);
			AddressDialog dialog = new AddressDialog(FormWindow.shell, FormWindow.cityIds, FormWindow.cityLabels, FormWindow.systemDatabase);
			if (dialog.open(null, address) == 0)
				return;
			address = dialog.toRecord();
			try {
				// Same lock as the drag-and-drop reorder, so an edit and a reorder never
				// interleave on the list.
				synchronized (FormWindow.trackPoints) {
					FormWindow.trackPoints.set(index, address);
					FormWindow.trackTable.g();
				}
			} catch (Exception ex) {
				AppConfig.logger.error("track point edit operation failed", ex);
				LocalisedUi.showError(ex);
			} finally {
				// Runs even if the replace fails, so the track is redrawn from whatever the list
				// now holds.
				FormWindow.updateTrack(true);
			}
		} catch (Exception ex) {
			AppConfig.logger.error("track edit failed", ex);
			LocalisedUi.showError(ex);
		}
	}

}
