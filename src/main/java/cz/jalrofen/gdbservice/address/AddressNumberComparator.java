package cz.jalrofen.gdbservice.address;

import java.util.Comparator;

/**
 * Addresses comparator for the numeric columns ID (10), X (11) and Y (12), ascending or
 * descending; entries without a value come first in ascending order.
 */
final class AddressNumberComparator implements Comparator
{
    /** records panel */
    private AddressList panel;

    /** table column: 10 ID, 11 X, 12 Y */
    private int column;

    /** descending order? */
    private boolean descending;

    AddressNumberComparator(final AddressList panel, final int column, final boolean descending)
    {
        this.panel = panel;
        this.column = column;
        this.descending = descending;
    }

    @Override
    public final int compare(final Object oo1, final Object oo2)
    {
        Address r1 = (Address)oo1;
        Address r2 = (Address)oo2;
        boolean b1 = r1.matchesFilter(
            panel.filterFlags, panel.searchTerms);
        boolean b2 = r2.matchesFilter(
            panel.filterFlags, panel.searchTerms);
        if (b1 && !b2) {
            return -1; // lines that match filter first
        }
        else if (!b1 && b2) {
            return 1;
        }
        else if (panel.showSelectedOnly) {
            if (r1.selected == panel.showSelectedOnly &&
                r2.selected != panel.showSelectedOnly) {
                return -1; // selected lines first
            }
            else if (r1.selected != panel.showSelectedOnly &&
                r2.selected == panel.showSelectedOnly) {
                return 1; // selected lines first
            }
        }
        // all other properties are equals, sort by column value
        Double v1 = value(r1);
        Double v2 = value(r2);
        int result = (v1 == null) ? (v2 == null ? 0 : -1) : (v2 == null ? 1 : v1.compareTo(v2));
        return descending ? -result : result;
    }

    private Double value(final Address a)
    {
        switch (column) {
        case 10:
            return Double.valueOf(a.addressId);
        case 11:
            return a.longitude;
        default:
            return a.latitude;
        }
    }
}
