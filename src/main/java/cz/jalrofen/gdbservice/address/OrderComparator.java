package cz.jalrofen.gdbservice.address;

import java.util.Comparator;

/**
 * porovnani podle poradi
 */
final class OrderComparator implements Comparator {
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
		RoadRecord rr1 = (RoadRecord) arg0;
		RoadRecord rr2 = (RoadRecord) arg1;
		// Ascending by orientation; both arguments must be RoadRecord instances.
		return rr1.orientation - rr2.orientation;
	}
}
