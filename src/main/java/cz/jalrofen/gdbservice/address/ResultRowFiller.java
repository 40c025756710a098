package cz.jalrofen.gdbservice.address;

import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ResultRowFiller implements Listener {
	
	private AddressSearchDialog owner;
	
	ResultRowFiller(AddressSearchDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void handleEvent(Event evt) {
		// Any failure, such as an index with no results entry, is ignored and item.setText is not
		// called.
		try {
			TableItem item = (TableItem) evt.item;
			int ix = owner.resultTable.indexOf(item);
			AddressEntry entry = (AddressEntry) owner.results.get(ix);
			item.setText(new String[] { entry.label });
		} catch (Exception ex) {
		}
	}
}
