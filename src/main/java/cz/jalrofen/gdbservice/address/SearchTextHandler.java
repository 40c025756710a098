/*
 * Turns each edit of the search text into the owner's searchWords and starts a new search.
 */
package cz.jalrofen.gdbservice.address;

import cz.jalrofen.text.Strings;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Text;

final class SearchTextHandler implements ModifyListener {
	
	private AddressSearchDialog owner;
	
	SearchTextHandler(AddressSearchDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void modifyText(ModifyEvent e) {
		Text tf = (Text) e.widget;
		// The text is lowercased, passed through toPlainAscii, stripped of quotes, then split on
		// whitespace. Output o'neil  st gives [oneil, st], and leading whitespace yields an empty
		// first word.
		owner.searchWords = Strings.toPlainAscii(tf.getText().toLowerCase())
				.replace("'", "").replace("\"", "").split("\\s+");
		if (owner.searchWords == null) {
			owner.searchWords = new String[0];
		}
		owner.resultTable.select(-1);
		owner.search();
	}
}
