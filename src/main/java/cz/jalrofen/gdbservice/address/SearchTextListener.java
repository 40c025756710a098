/*
 * On each change of the search box, lowercases the text, passes it through Strings.toPlainAscii,
 * splits it on runs of whitespace into owner.searchTerms, and refreshes the list.
 */
package cz.jalrofen.gdbservice.address;

import cz.jalrofen.text.Strings;

/**
 * Posluchač událostí změny textového pole vyhledávání.
 */
final class SearchTextListener implements org.eclipse.swt.events.ModifyListener {
    private AddressList owner;

    SearchTextListener(AddressList owner) {
        this.owner = owner;
    }

    @Override
    public void modifyText(org.eclipse.swt.events.ModifyEvent event) {
        String value = Strings.toPlainAscii(((org.eclipse.swt.widgets.Text) event.widget).getText().toLowerCase());
        // An empty box gives one empty term, and leading spaces give an empty first term.
        owner.searchTerms = value.split("\\s+");
        if (owner.searchTerms == null)
            owner.searchTerms = new String[] {};
        owner.refresh();
    }
}
