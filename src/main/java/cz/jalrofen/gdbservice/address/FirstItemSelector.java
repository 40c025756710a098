package cz.jalrofen.gdbservice.address;

import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;

final class FirstItemSelector implements FocusListener {

	private AddressSearchDialog owner;
	
	FirstItemSelector(AddressSearchDialog owner) {
		this.owner = owner;
	}

	/**
	 * Calls select(0) only while getSelectionIndex() is negative and getItemCount() is positive; focusLost ignores everything.
	 */
	@Override
	public final void focusGained(FocusEvent e) {
		if (owner.resultTable.getSelectionIndex() < 0 && owner.resultTable.getItemCount() > 0) {
			owner.resultTable.select(0);
		}
	}

	@Override
	public final void focusLost(FocusEvent e) {
	}
}
