package cz.jalrofen.gdbservice.address;

import java.util.Comparator;

// orders by road, then by start time
 final class EntryComparator implements Comparator {
    EntryComparator(PreferencesDialog dialog) {
    }

    @Override
    public final int compare(Object first, Object second) {
        int result = 0;
        
        RoadRecord address1 = (RoadRecord) first;
        RoadRecord address2 = (RoadRecord) second;
        RoadRecord compared = address1;
        // Negative when the first road id is smaller. Equal road ids fall through to ascending
        // start time.
        result = address1.roadId - address2.roadId;
        if (result == 0) {
            result = new Long(compared.startTime).compareTo(new Long(address2.startTime));
        }
        return result;
    }
}
