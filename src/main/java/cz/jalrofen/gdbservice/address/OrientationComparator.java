package cz.jalrofen.gdbservice.address;

import java.util.Comparator;

/**
 * porovnani podle typu uzavirky (orientation)
 */
final class OrientationComparator implements Comparator {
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
		RoadRecord rr1 = (RoadRecord) o1;
		RoadRecord rr2 = (RoadRecord) o2;
		// Ascending by orientation; both arguments must be RoadRecord instances.
		return rr1.orientation - rr2.orientation;
	}
}
