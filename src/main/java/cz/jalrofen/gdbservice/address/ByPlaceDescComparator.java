/*
 * Orders Address entries for the owning AddressList, reading its filterFlags, searchTerms and
 * showSelectedOnly anew at every comparison, so a sort follows the list's current filter state.
 */
package cz.jalrofen.gdbservice.address;

import cz.jalrofen.text.Strings;

import java.util.Comparator;

// Matching entries first, then selected ones, then by place descending.
final class ByPlaceDescComparator implements Comparator {
	
	private AddressList owner;
	
	ByPlaceDescComparator(AddressList owner) {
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
		
		// The selection tier applies only while showSelectedOnly is true; otherwise entries tied
		// on matching fall straight through to place.
		if (owner.showSelectedOnly) {
			if (p1.selected == owner.showSelectedOnly && p2.selected != owner.showSelectedOnly) {
				return -1;
			} else if (p1.selected != owner.showSelectedOnly && p2.selected == owner.showSelectedOnly) {
				return 1;
			}
		}
		// Swapping the arguments gives descending order: places "A" and "B" sort with "B" first.
		int result = Strings.compareCollated(p2.place, p1.place);
		return result;
	}
}
