package cz.jalrofen.gdbservice.address;

import java.util.Comparator;

/**
 * porovnani podle typu uzavirky (orientation)
 */
final class OrientationComparator implements Comparator {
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
		RoadRecord rr1 = (RoadRecord) first;
		RoadRecord rr2 = (RoadRecord) second;
		// Ascending by orientation; both arguments must be RoadRecord instances.
		return rr1.orientation - rr2.orientation;
	}
}
