package cz.jalrofen.gdbservice;

// zaznam o adrese
public final class AddressRecord {
	
	public int id;
	public double scale;
	public double utmX;
	public double utmY;
	/**
	 * Screen position used by MarkerSelectListener to select this record on the map.
	 */
	public int screenX;
	public int screenY;
	
	public String name;
	
}
