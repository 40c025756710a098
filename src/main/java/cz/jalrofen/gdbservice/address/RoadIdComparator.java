/*
 * Compares two RoadRecord objects for sorting; the constructor ignores its dialog argument.
 */
package cz.jalrofen.gdbservice.address;

import java.util.Comparator;

// orders by road, then by start time
 final class RoadIdComparator implements Comparator {
    RoadIdComparator(PreferencesDialog dialog) {
    }

    @Override
    public final int compare(Object first, Object second) {
        int result = 0;
        
        RoadRecord record1 = (RoadRecord) first;
        RoadRecord record2 = (RoadRecord) second;
        result = record1.roadId - record2.roadId;
        if (result == 0) {
            // Reached only on equal road ids; equal ids and start times compare as 0.
            result = new Long(record1.startTime).compareTo(new Long(record2.startTime));
        }
        return result;
    }
}
