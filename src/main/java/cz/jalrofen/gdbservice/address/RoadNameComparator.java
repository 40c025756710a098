/*
 * Orders closure records by road name without regard to case, and breaks ties by ascending start
 * time.
 */
package cz.jalrofen.gdbservice.address;

import java.util.Comparator;

/**
 * Porovnava zaznamy v prehledu uzavirek.
 */
final class RoadNameComparator
    implements Comparator
{
    RoadNameComparator( PreferencesDialog owner)
    {
    }

    @Override
    public final int compare( Object o1,
                              Object o2)
    {
        RoadRecord record1 = (RoadRecord) o1;
        RoadRecord record2 = (RoadRecord) o2;
        // A null name in record1 throws a NullPointerException.
        int cmp = record1.name.compareToIgnoreCase( record2.name);
        if ( cmp == 0) {
            // For example, names "D1" and "d1" with start times 5 and 9 compare as -1.
            Long l1 = new Long( record1.startTime);
            Long l2 = new Long( record2.startTime);
            cmp = l1.compareTo( l2);
        }
        return cmp;
    }
}
