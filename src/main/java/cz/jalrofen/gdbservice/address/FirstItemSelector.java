package cz.jalrofen.gdbservice.address;

import org.eclipse.swt.d.g;
import org.eclipse.swt.d.h;

final class FirstItemSelector implements h {

	private AddressSearchDialog owner;
	
	FirstItemSelector(AddressSearchDialog owner) {
		this.owner = owner;
	}

	/**
	 * Calls i(0) only while K() is negative and E() is positive; a() ignores everything.
	 */
	@Override
	public final void a(g e) {
		if (owner.resultTable.K() < 0 && owner.resultTable.E() > 0) {
			owner.resultTable.i(0);
		}
	}

	@Override
	public final void a() {
	}
}
