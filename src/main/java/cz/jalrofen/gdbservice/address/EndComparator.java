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
	 * @param o1
	 *            o1
	 * @param o2
	 *            o2
	 * @return comparison result
	 */
	@Override
	public final int compare(final Object o1, final Object o2) {
		// Both arguments must be RoadRecord, or a ClassCastException is thrown; the sort is
		// ascending by endTime.
		RoadRecord rr1 = (RoadRecord) o1;
		RoadRecord rr2 = (RoadRecord) o2;
		Date d1 = new Date(rr1.endTime);
		Date d2 = new Date(rr2.endTime);
		return d1.compareTo(d2);
	}
}
