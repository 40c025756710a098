package cz.jalrofen.gdbservice.address;

import cz.jalrofen.text.Strings;

import java.util.Comparator;

final class ByNameThenAreaComparator implements Comparator {

	private AddressList owner;

	ByNameThenAreaComparator(AddressList owner) {
		this.owner = owner;
	}

	// porovnavac podle nastaveneho filtru a priznaku vybrane adresy

	@Override
	public final int compare(Object o1, Object o2) {

		Address a1 = (Address) o1;
		Address a2 = (Address) o2;

		// adresy nesplnujici filtr uzivatele musi byt prirazeny nakonec

		boolean a1f = a2.matchesFilter(owner.filterFlags, owner.searchTerms);
		boolean a2f = a1.matchesFilter(owner.filterFlags, owner.searchTerms);
		if (a1f && !a2f) return 1;
		if (!a1f && a2f) return -1;

		if (owner.showSelectedOnly) {

			// vybrane adresy pred nevybranymi, kdyz je to nastaveno v dialogu

			if (a2.selected == owner.showSelectedOnly && a1.selected != owner.showSelectedOnly) return 1;
			if (a2.selected != owner.showSelectedOnly && a1.selected == owner.showSelectedOnly) return -1;
		}

		// porovnani nazvu a oblasti

		int r = Strings.compareCollated(a1.name, a2.name);
		// Equal names are ordered by area, and both comparisons are collated.
		if (r == 0) r = Strings.compareCollated(a1.area, a2.area);
		return r;
	}
}
