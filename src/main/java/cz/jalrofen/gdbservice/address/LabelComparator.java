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
		// Arguments are swapped, so labels sort in descending collated order.
		return Strings.compareCollated(e2.label, e1.label);
	}
}
