package cz.jalrofen.gdbservice.address;

import org.eclipse.swt.widgets.P;
import org.eclipse.swt.widgets.n;
import org.eclipse.swt.widgets.y;

final class ItemSelectionHandler implements y {
	
	private AddressSearchDialog owner;
	
	ItemSelectionHandler(AddressSearchDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void a(n evt) {
		// Any failure, such as an index with no results entry, is ignored and item.a is not
		// called.
		try {
			P item = (P) evt.x;
			int ix = owner.resultTable.a(item);
			AddressEntry entry = (AddressEntry) owner.results.get(ix);
			item.a(new String[] { entry.label });
		} catch (Exception ex) {
		}
	}
}
