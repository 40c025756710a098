package cz.jalrofen.gdbservice;

// radek itinerare
public final class ItineraryRow {
	
	public int seconds;
	public double cost;
	public double distance;
	public double step;
	/**
	 * Map position (UTM) used by MarkerSelectListener to select this row on the map.
	 */
	public int easting;
	public int northing;
	
	public String name;
	
}
