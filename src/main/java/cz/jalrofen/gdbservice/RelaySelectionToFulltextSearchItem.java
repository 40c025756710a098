package cz.jalrofen.gdbservice;

import org.eclipse.swt.d.A;
import org.eclipse.swt.d.z;
import org.eclipse.swt.widgets.n;

/**
 * Reuses fulltextSearchItem's listeners for this event; b is a no-op.
 */
final class RelaySelectionToFulltextSearchItem implements A {

	@Override
	public void a(z e) {
		n event;
		(event = new n()).u = FormWindow.shell;
		FormWindow.fulltextSearchItem.notifyListeners(13, event);
	}

	@Override
	public void b(z e) {
	}

}
