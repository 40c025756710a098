package cz.jalrofen.gdbservice.address;

import cz.jalrofen.text.Strings;

import java.util.Comparator;

/**
 * Addresses comparator for the address line column
 */
final class AddressLineComparator implements Comparator
{
    /** records panel */
    private AddressList panel;
    
    /**
     * Construct addresses comparator
     *
     * @param panel records panel (provides filter and selection mode)
     */
    AddressLineComparator(final AddressList panel)
    {
        this.panel = panel;
    }
    
    /**
     * Compare address lines
     *
     * @param oo1 first address
     * @param oo2 second address
     * @return addresses order in sorted list
     */
    @Override
    public final int compare(final Object oo1, final Object oo2)
    {
        Address r1 = (Address)oo1;
        Address r2 = (Address)oo2;
        boolean b1 = r2.matchesFilter(panel.filterFlags, panel.searchTerms);
        boolean b2 = r1.matchesFilter(panel.filterFlags, panel.searchTerms);
        if (b1 && !b2) {
            return 1;
        }
        else if (!b1 && b2) {
            return -1; // lines that match filter first
        }
        else if (panel.showSelectedOnly) {
            if (r2.selected == panel.showSelectedOnly &&
                r1.selected != panel.showSelectedOnly) {
                return 1; // selected lines first
            }
            else if (r2.selected != panel.showSelectedOnly &&
                r1.selected == panel.showSelectedOnly) {
                return -1; // selected lines first
            }
        }
        // all other properties are equals, sort by address line
        return Strings.compareCollated(
            r1.getAddressLine(), r2.getAddressLine());
    }
}
