/*
 * Descending-ICP sort order for Address objects of the owner AddressList, using its filterFlags,
 * searchTerms and showSelectedOnly as read at each comparison.
 */
package cz.jalrofen.gdbservice.address;

import cz.jalrofen.text.Strings;

import java.util.Comparator;

// Matching entries first, then selected ones, then by ICP descending; ties broken by the lowest flag bit.
final class ByIcpDescComparator implements Comparator {
	
	private AddressList owner;
	
	ByIcpDescComparator(AddressList owner) {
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
		
		// The selected-first step applies only while showSelectedOnly is true; otherwise selection
		// does not affect order.
		if (owner.showSelectedOnly) {
			if (p1.selected == owner.showSelectedOnly && p2.selected != owner.showSelectedOnly) {
				return -1;
			} else if (p1.selected != owner.showSelectedOnly && p2.selected == owner.showSelectedOnly) {
				return 1;
			}
		}
		// The arguments are swapped to give descending order.
		int result = Strings.compareCollated(p2.icp, p1.icp);
		if (result == 0) {
			// With equal ICPs, a1 - a2 puts an entry with bit 0 clear first, the reverse of the
			// ascending comparator.
			int a1 = p1.flags & 1;
			int a2 = p2.flags & 1;
			result = (a1 - a2);
		}
		return result;
	}
}
