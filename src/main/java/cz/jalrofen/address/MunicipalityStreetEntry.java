package cz.jalrofen.address;

/**
 * Položka seznamu s kódem a názvem adresní komponenty.
 */
final class MunicipalityStreetEntry implements Comparable {

	/** Kód. */
	public String code;
	/** Název. */
	public String name;

	/**
	 * Konstruktor třídy.
	 * @param form formulář s poli adresy
	 */
	public MunicipalityStreetEntry(final AddressDialog form, final String code, final String name) {
		super();
		this.code = code;
		this.name = name;
	}

	/**
	 * Porovnání položky s jinou podle názvu.
	 * @see Comparable#compareTo(Object)
	 */
	@Override
	public final int compareTo(final Object o) {
		return Collation.comparator.compare(this.name, ((MunicipalityStreetEntry)o).name);
	}
}
