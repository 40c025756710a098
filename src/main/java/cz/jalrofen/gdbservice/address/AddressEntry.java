package cz.jalrofen.gdbservice.address;

/**
 * addressId keys the ADRESA lookup; label is passed to item.setText and sorted by LabelComparator.
 */
public final class AddressEntry {
	public int addressId;
	public String label;
}
