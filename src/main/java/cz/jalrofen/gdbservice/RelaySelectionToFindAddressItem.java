package cz.jalrofen.gdbservice;

import org.eclipse.swt.d.A;
import org.eclipse.swt.d.z;
import org.eclipse.swt.widgets.n;

/**
 * Reuses findAddressItem's listeners for this event; b is a no-op.
 */
final class RelaySelectionToFindAddressItem implements A {

	@Override
	public void a(z e) {
		n event;
		(event = new n()).u = FormWindow.shell;
		FormWindow.findAddressItem.notifyListeners(13, event);
	}

	@Override
	public void b(z e) {
	}

}
