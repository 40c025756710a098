package cz.jalrofen.gdbservice.address;

/**
 * The address point chosen in AddressSearchDialog, filled by AddressLoader from the register
 * (ADRESA with its street, part of town and town).
 */
public final class AddressSelectionListener {
	/** ADRESA.ID (RÚIAN code) */
	public int adresaId;
	/** ULICEGJ_ID */
	public int ulicegjId;
	/** COBCE_ID */
	public int cobceId;
	/** OBEC_ID */
	public int obecId;
	/** OBEC.NAZEV */
	public String obecName;
	/** COBCE.NAZEV */
	public String cobceName;
	/** PSC */
	public String psc;
	/** ULICEGJ.NAZEV */
	public String streetName;
	/** CPOPISNE */
	public String cpopisne;
	/** CORIENTACNI */
	public String corientacni;
	/** X (longitude), null when unknown */
	public Double x;
	/** Y (latitude), null when unknown */
	public Double y;

	/**
	 * Called after the fields were set; nothing else listens yet.
	 */
	final void notifyChanged() {
	}
}
