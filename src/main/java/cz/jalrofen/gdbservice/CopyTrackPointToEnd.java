package cz.jalrofen.gdbservice;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.app.AppConfig;
import cz.jalrofen.geo.Address;
import org.eclipse.swt.d.A;
import org.eclipse.swt.d.z;

/**
 * Appends a new Address built from the selected track point; with no selection nothing happens.
 */
final class CopyTrackPointToEnd implements A {

	@Override
	public void a(z e) {
		try {
			int index = FormWindow.trackTable.K();
			if (index < 0)
				return;
			// The last existing row is selected before the copy is added.
			FormWindow.trackTable.k(FormWindow.trackPoints.size() - 1);
			FormWindow.addTrackPoint(new Address(FormWindow.trackPoints.get(index)), false);
		} catch (Exception ex) {
			AppConfig.logger.error("track copy to end failed", ex);
			LocalisedUi.showError(ex);
		}
	}

	@Override
	public void b(z e) {
	}

}
