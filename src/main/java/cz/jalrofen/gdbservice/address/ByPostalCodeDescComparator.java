/*
 * Descending postal code order for the address list: addresses matching the owner's filter flags
 * and search terms come first, then, when only selected rows are shown, selected ones before the
 * rest, and inside each group postal codes are compared collated in reverse.
 */
package cz.jalrofen.gdbservice.address;

import cz.jalrofen.text.Strings;

import java.util.Comparator;

/**
 * Třída pro porovnávání objektů {@link Address} podle PSČ.
 */
final class ByPostalCodeDescComparator implements Comparator {
    private AddressList owner;

    ByPostalCodeDescComparator(AddressList owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Řazení podle PSČ
        Address address1 = (Address) o1;
        Address address2 = (Address) o2;
        boolean visible1 = address1.matchesFilter(owner.filterFlags, owner.searchTerms);
        boolean visible2 = address2.matchesFilter(owner.filterFlags, owner.searchTerms);
        if (visible1 && !visible2)
            return -1;
        else if (!visible1 && visible2)
            return 1;
        if (owner.showSelectedOnly) {
            if (address1.selected == owner.showSelectedOnly && address2.selected != owner.showSelectedOnly)
                return -1;
            else if (address1.selected != owner.showSelectedOnly && address2.selected == owner.showSelectedOnly)
                return 1;
        }
        // Swapping the operands puts the greater postal code first, for example "2" before "1".
        return Strings.compareCollated(address2.postalCode, address1.postalCode);
    }
}
