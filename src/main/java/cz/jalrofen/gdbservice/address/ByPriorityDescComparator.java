/*
 * Sorts Address objects of the owner AddressList, using its filterFlags, searchTerms and
 * showSelectedOnly as read at each call.
 */
package cz.jalrofen.gdbservice.address;

import cz.jalrofen.text.Strings;

import java.util.Comparator;

// Matching entries first, then selected ones, then by area descending, the lowest flag bit and name descending.
final class ByPriorityDescComparator implements Comparator {
	
	private AddressList owner;
	
	ByPriorityDescComparator(AddressList owner) {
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
		// Area decides first, descending. Next, entries with bit 0 of flags clear come before
		// those with it set (a1 - a2, e.g. 0 - 1 = -1). Only then does name decide, descending.
		int result = Strings.compareCollated(p2.area, p1.area);
		if (result == 0) {
			int a1 = p1.flags & 1;
			int a2 = p2.flags & 1;
			result = (a1 - a2);
		}
		if (result == 0) {
			result = Strings.compareCollated(p2.name, p1.name);
		}
		return result;
	}
}
