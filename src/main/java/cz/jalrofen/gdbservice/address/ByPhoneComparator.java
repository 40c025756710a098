/*
 * Sort order by phone for Address objects of the owner AddressList, using its filter and selection
 * settings as read at each call.
 */
package cz.jalrofen.gdbservice.address;

import cz.jalrofen.text.Strings;

import java.util.Comparator;

// Matching entries first, then selected ones, then by phone.
final class ByPhoneComparator implements Comparator {
	
	private AddressList owner;
	
	ByPhoneComparator(AddressList owner) {
		this.owner = owner;
	}

	@Override
	public final int compare(Object a, Object b) {
		Address p1 = (Address) a;
		Address p2 = (Address) b;

		// The names are crossed: p1Matches holds p2's result. The returns below therefore still
		// put matching entries first.
		boolean p1Matches = p2.matchesFilter(owner.filterFlags, owner.searchTerms);
		boolean p2Matches = p1.matchesFilter(owner.filterFlags, owner.searchTerms);
		
		if (p1Matches && !p2Matches) {
			return 1;
		}
		if (!p1Matches && p2Matches) {
			return -1;
		}
		if (owner.showSelectedOnly) {
			if (p2.selected == owner.showSelectedOnly && p1.selected != owner.showSelectedOnly) {
				return 1;
			} else if (p2.selected != owner.showSelectedOnly && p1.selected == owner.showSelectedOnly) {
				return -1;
			}
		}
		// There is no tie-break after phone, so entries with equal phones compare as 0.
		int result = Strings.compareCollated(p1.phone, p2.phone);
		return result;
	}
}
