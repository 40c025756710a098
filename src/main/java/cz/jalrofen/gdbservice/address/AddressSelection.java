package cz.jalrofen.gdbservice.address;

/**
 * The address point chosen in AddressSearchDialog, filled by AddressLoader from the register
 * (ADRESA with its street, part of town and town).
 */
public final class AddressSelection {
	/** ADRESA.ID (RÚIAN code) */
	public int recordId;
	/** ULICEGJ_ID */
	public int typeCode;
	/** COBCE_ID */
	public int sectorCode;
	/** OBEC_ID */
	public int zoneCode;
	/** OBEC.NAZEV */
	public String name;
	/** COBCE.NAZEV */
	public String municipality;
	/** PSC */
	public String district;
	/** ULICEGJ.NAZEV */
	public String street;
	/** CPOPISNE */
	public String houseNumber;
	/** CORIENTACNI */
	public String orientationNumber;
	/** X (longitude), null when unknown */
	public Double longitude;
	/** Y (latitude), null when unknown */
	public Double latitude;

	/**
	 * Called after the fields were set; nothing else listens yet.
	 */
	final void notifyChanged() {
	}
}
