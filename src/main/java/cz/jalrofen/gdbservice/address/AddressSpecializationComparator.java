/*
 * Sorts addresses so that those passing the owner's current filter and search terms come first.
 * When the owner shows selected addresses only, selected ones come next. All remaining ties are
 * ordered by the collated specialization text.
 */
package cz.jalrofen.gdbservice.address;

import cz.jalrofen.text.Strings;

import java.util.Comparator;

/**
 * Implementace pro řazení adresového seznamu.
 */
final class AddressSpecializationComparator implements Comparator {
    /**
     * Vlastník.
     */
    private AddressList owner;

    /**
     * Konstruktor.
     */
    AddressSpecializationComparator(final AddressList owner) {
        this.owner = owner;
    }

    /**
     * Porovnat dva prvky.
     */
    @Override
    public final int compare(final Object o1, final Object o2) {
        final Address a1 = ((Address) o1);
        final Address a2 = ((Address) o2);

        boolean test1 = a1.matchesFilter(this.owner.filterFlags, this.owner.searchTerms);
        boolean test2 = a2.matchesFilter(this.owner.filterFlags, this.owner.searchTerms);

        // For example, if a1 fails the filter and a2 passes, the method returns 1 and a2 sorts
        // ahead of a1.
        if (test2 && !test1) {
            return 1;
        } else if (!test2 && test1) {
            return -1;
        }

        if (this.owner.showSelectedOnly) {
            if (a2.selected == this.owner.showSelectedOnly && a1.selected != this.owner.showSelectedOnly) {
                return 1;
            } else if (a2.selected != this.owner.showSelectedOnly && a1.selected == this.owner.showSelectedOnly) {
                return -1;
            }
        }

        // This is reached only when both earlier steps tie.
        return Strings.compareCollated(a1.specialization, a2.specialization);
    }
}
