package cz.jalrofen.gdbservice.address;

import cz.jalrofen.text.Strings;
import org.eclipse.swt.d.p;
import org.eclipse.swt.d.q;
import org.eclipse.swt.widgets.R;

final class SearchTextHandler implements q {
	
	private AddressSearchDialog owner;
	
	SearchTextHandler(AddressSearchDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void a(p e) {
		R tf = (R) e.widget;
		// Words are lowercased with quotes removed; text starting with whitespace leaves an empty
		// first word.
		owner.searchWords = Strings.toPlainAscii(tf.B().toLowerCase())
				.replace("'", "").replace("\"", "").split("\\s+");
		if (owner.searchWords == null) {
			owner.searchWords = new String[0];
		}
		owner.resultTable.i(-1);
		owner.search();
	}
}
