/*
 * Ascending order for the address list: filter matches first, then selected rows when only
 * selected ones are shown, then area, with flagged addresses first within one area, then name, all
 * compared collated.
 */
package cz.jalrofen.gdbservice.address;

import cz.jalrofen.text.Strings;

import java.util.Comparator;

/**
 * Třída pro porovnávání objektů {@link Address} s uplatněním priorit.
 */
final class ByPriorityComparator implements Comparator {
    private AddressList owner;

    ByPriorityComparator(AddressList owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Řazení podle oblasti, priority a názvu
        Address address1 = (Address) o1;
        Address address2 = (Address) o2;
        // bool1 holds address2's match and bool2 address1's, so the signs look reversed yet
        // matching rows still sort first.
        boolean bool1 = address2.matchesFilter(owner.filterFlags, owner.searchTerms);
        boolean bool2 = address1.matchesFilter(owner.filterFlags, owner.searchTerms);
        if (bool1 && !bool2)
            return 1;
        else if (!bool1 && bool2)
            return -1;
        if (owner.showSelectedOnly) {
            if (address2.selected == owner.showSelectedOnly && address1.selected != owner.showSelectedOnly)
                return 1;
            else if (address2.selected != owner.showSelectedOnly && address1.selected == owner.showSelectedOnly)
                return -1;
        }
        int result = Strings.compareCollated(address1.area, address2.area);
        if (result == 0) {
            bool1 = (address1.flags & 1) != 0;
            bool2 = (address2.flags & 1) != 0;
            // With equal areas result starts at 0: only address1 flagged gives -1, only address2
            // flagged gives 1, and both or neither fall through to the name.
            if (bool1)
                result--;
            if (bool2)
                result++;
        }
        if (result == 0)
            result = Strings.compareCollated(address1.name, address2.name);
        return result;
    }
}
