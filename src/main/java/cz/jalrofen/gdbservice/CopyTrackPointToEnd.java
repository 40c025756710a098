package cz.jalrofen.gdbservice;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.app.AppConfig;
import cz.jalrofen.geo.Address;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Appends a new Address built from the selected track point; with no selection nothing happens.
 */
final class CopyTrackPointToEnd implements SelectionListener {

	@Override
	public void widgetSelected(SelectionEvent e) {
		try {
			int index = GdbServiceApp.trackTable.getSelectionIndex();
			if (index < 0)
				return;
			// The last existing row is selected before the copy is added.
			GdbServiceApp.trackTable.setSelection(GdbServiceApp.trackPoints.size() - 1);
			GdbServiceApp.addTrackPoint(new Address(GdbServiceApp.trackPoints.get(index)), false);
		} catch (Exception ex) {
			AppConfig.logger.error("track copy to end failed", ex);
			LocalisedUi.showError(ex);
		}
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
	}

}
