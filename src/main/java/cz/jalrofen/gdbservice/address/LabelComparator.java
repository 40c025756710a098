/*
 * Orders AddressEntry objects by label using Strings.compareCollated, as a sort comparator; the
 * owner passed to the constructor is not kept.
 */
package cz.jalrofen.gdbservice.address;

import cz.jalrofen.text.Strings;

import java.util.Comparator;

final class LabelComparator implements Comparator {
	
	LabelComparator(AddressSearchDialog owner) {
	}

	@Override
	public final int compare(Object a, Object b) {
		AddressEntry e1 = (AddressEntry) a;
		AddressEntry e2 = (AddressEntry) b;
		// Labels sort in ascending collated order.
		return Strings.compareCollated(e1.label, e2.label);
	}
}
