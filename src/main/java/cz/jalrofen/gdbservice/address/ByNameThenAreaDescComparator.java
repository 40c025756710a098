/*
 * Sorts Address objects of the owner AddressList by name, then area, both descending, after
 * grouping by the owner's current filter and selection settings, which are read on each call.
 */
package cz.jalrofen.gdbservice.address;

import cz.jalrofen.text.Strings;

import java.util.Comparator;

// Matching entries first, then selected ones, then by name and area descending.
final class ByNameThenAreaDescComparator implements Comparator {
	
	private AddressList owner;
	
	ByNameThenAreaDescComparator(AddressList owner) {
		this.owner = owner;
	}

	@Override
	public final int compare(Object a, Object b) {
		Address p1 = (Address) a;
		Address p2 = (Address) b;
		
		boolean p1Matches = p1.matchesFilter(owner.filterFlags, owner.searchTerms);
		boolean p2Matches = p2.matchesFilter(owner.filterFlags, owner.searchTerms);
	
		if (p1Matches && !p2Matches) {
			return -1;
		}
		if (!p1Matches && p2Matches) {
			return 1;
		}
		
		if (owner.showSelectedOnly) {
			if (p1.selected == owner.showSelectedOnly && p2.selected != owner.showSelectedOnly) {
				return -1;
			} else if (p1.selected != owner.showSelectedOnly && p2.selected == owner.showSelectedOnly) {
				return 1;
			}
		}
		// Swapped arguments reverse the collated order. Area only decides between equal names: two
		// entries with the same name and areas A and B give B first.
		int result = Strings.compareCollated(p2.name, p1.name);
		if (result == 0) {
			result = Strings.compareCollated(p2.area, p1.area);
		}
		return result;
	}
}
