package cz.jalrofen.gdbservice.address;

import java.util.Comparator;
import java.util.Date;

/**
 * porovnani podle casu konce
 */
final class DateComparator implements Comparator {
	/**
	 * porovnat zaznamy
	 * 
	 * @param arg0
	 *            o1
	 * @param arg1
	 *            o2
	 * @return comparison result
	 */
	@Override
	public final int compare(final Object arg0, final Object arg1) {
		// Both arguments must be RoadRecord, or a ClassCastException is thrown; the sort is
		// ascending by endTime.
		RoadRecord rr1 = (RoadRecord) arg0;
		RoadRecord rr2 = (RoadRecord) arg1;
		Date d1 = new Date(rr1.endTime);
		Date d2 = new Date(rr2.endTime);
		return d1.compareTo(d2);
	}
}
