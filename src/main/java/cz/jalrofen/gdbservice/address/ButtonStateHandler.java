package cz.jalrofen.gdbservice.address;

import org.eclipse.swt.d.A;
import org.eclipse.swt.d.z;
import org.eclipse.swt.widgets.n;

final class ButtonStateHandler implements A {

	private AddressSearchDialog owner;
	
	ButtonStateHandler(AddressSearchDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void a(z e) {
		try {
			int ix = owner.resultTable.K();
			if (owner.okButton != null) {
				owner.okButton.setEnabled(ix >= 0);
			}
		} catch (Exception ex) {
			owner.logger.error("address selection error", ex);
		}
	}

	/**
	 * Same enabling as a(z), then event 13 goes to okButton only if it ends up enabled.
	 */
	@Override
	public final void b(z evt) {
		try {
			int ix = owner.resultTable.K();
			if (owner.okButton != null) {
				owner.okButton.setEnabled(ix >= 0);
			}
			n event = new n();
			event.u = owner.okButton;
			// A null okButton throws here; the catch ignores it, so nothing is sent.
			if (owner.okButton.isEnabled()) {
				// 13 = SWT.Selection
				owner.okButton.notifyListeners(13, event);
			}
		} catch (Exception ignore) {
		}
	}
}
