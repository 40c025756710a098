/*
 * Sort order for Address objects in the owner AddressList, reading its filterFlags, searchTerms
 * and showSelectedOnly at each comparison, so changes to them take effect on the next sort.
 */
package cz.jalrofen.gdbservice.address;

import cz.jalrofen.text.Strings;

import java.util.Comparator;

// Matching entries first, then selected ones, then by ICP; ties broken by the lowest flag bit.
final class ByIcpComparator implements Comparator {
	
	private AddressList owner;
	
	ByIcpComparator(AddressList owner) {
		this.owner = owner;
	}

	@Override
	public final int compare(Object a, Object b) {
		Address p1 = (Address) a;
		Address p2 = (Address) b;

		// Each flag here holds the other entry's filter result, so the returns below still put a
		// matching entry before a non-matching one.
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
		int result = Strings.compareCollated(p1.icp, p2.icp);
		if (result == 0) {
			// With equal ICPs, an entry with bit 0 of flags set sorts first: a1=1, a2=0 gives -1.
			int a1 = p1.flags & 1;
			int a2 = p2.flags & 1;
			result = (a2 - a1);
		}
		return result;
	}
}
