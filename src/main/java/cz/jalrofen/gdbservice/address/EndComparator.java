package cz.jalrofen.gdbservice.address;

import java.util.Comparator;
import java.util.Date;

/**
 * porovnani podle casu konce
 */
final class EndComparator implements Comparator {
	/**
	 * porovnat zaznamy
	 * 
	 * @param first
	 *            first record
	 * @param second
	 *            second record
	 * @return comparison result
	 */
	@Override
	public final int compare(final Object first, final Object second) {
		// Both arguments must be RoadRecord, or a ClassCastException is thrown; the sort is
		// ascending by endTime.
		RoadRecord rr1 = (RoadRecord) first;
		RoadRecord rr2 = (RoadRecord) second;
		Date d1 = new Date(rr1.endTime);
		Date d2 = new Date(rr2.endTime);
		return d1.compareTo(d2);
	}
}
