package cz.jalrofen.gdbservice.address;

import java.util.Collections;
import java.util.Comparator;

/**
 * Jedna uzavirka useku silnice (radek tabulky TBL_UZAVIRKY)
 */
public final class RoadRecord
{
	/**
	 * porovnani vzestupne podle sloupcu prehledu uzavirek (Úsek, Od, Do, Typ uzavírky, Poznámka)
	 */
	static final Comparator[] ascendingComparators = {
		new RoadNameComparator(null), new StartComparator(), new EndComparator(), new OrientationComparator(), new NoteComparator()
	};

	/**
	 * porovnani sestupne podle sloupcu prehledu uzavirek
	 */
	static final Comparator[] descendingComparators = {
		Collections.reverseOrder(ascendingComparators[0]), Collections.reverseOrder(ascendingComparators[1]),
		Collections.reverseOrder(ascendingComparators[2]), Collections.reverseOrder(ascendingComparators[3]),
		Collections.reverseOrder(ascendingComparators[4])
	};

	/**
	 * id useku (ROAD_ID)
	 */
	public int roadId;

	/**
	 * typ uzavirky 0 - 3 (ORIENTATION)
	 */
	public int orientation;

	/**
	 * zacatek a konec platnosti v ms (ODKDY, DOKDY)
	 */
	public long startTime, endTime;

	/**
	 * nazev useku a poznamka (NAME, NOTE)
	 */
	public String name, note;

	/**
	 * poloha v UTM (UTMX, UTMY)
	 */
	public int utmX, utmY;

	@Override
	public String toString()
	{
		return(name + " [" + roadId + "] " + startTime + " - " + endTime + " (" + utmX + ", " + utmY + ")");
	}

	/**
	 * porovnani podle casu zacatku
	 */
	private static final class StartComparator implements Comparator
	{
		@Override
		public final int compare(final Object o1, final Object o2)
		{
			return(Long.compare(((RoadRecord)o1).startTime, ((RoadRecord)o2).startTime));
		}
	}

	/**
	 * porovnani podle poznamky
	 */
	private static final class NoteComparator implements Comparator
	{
		@Override
		public final int compare(final Object o1, final Object o2)
		{
			return(String.valueOf(((RoadRecord)o1).note).compareToIgnoreCase(String.valueOf(((RoadRecord)o2).note)));
		}
	}
}
