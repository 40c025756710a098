package cz.jalrofen.geo;

import cz.jalrofen.app.AppConfig;
import cz.jalrofen.database.Database;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/** 
 * An address entry, optionally with coordinates.
 */
public final class Address {
	/** Address flags. */
	public int flags = 0;

	/** Address record Id in database. */
	public int recordId;
	
	/** Address type code. */
	public int typeCode;
	/** Address sector code. */
	public int sectorCode;
	/** Address zone code. */
	public int zoneCode;

	/** Entry name. */
	public String name;
	/** Municipality name. */
	public String municipality;
	/** District name. */
	public String district;
	/** Street name. */
	public String street;
	/** Building number. */
	public String houseNumber;
	/** Orientation number. */
	public String orientationNumber;

	/** East-West direction coordinate in a WGS84 project, e.g. 18.2. */
	public Double longitude;	
	/** North-South direction coordinate in a WGS84 project, e.g. 49.8. */
	public Double latitude;	

	/** Information that we want to perpend before address in a canonic representation. */
	public String prefix;

	// --------------------------------------------------------------------------
	// Constructors
	// --------------------------------------------------------------------------
	
	/** Empty constructor. */
	public Address() {}

	/** Copy constructor. */
	public Address(Address a) {
		recordId = a.recordId;
		typeCode = a.typeCode;
		sectorCode = a.sectorCode;
		zoneCode = a.zoneCode;
		name = a.name;
		municipality = a.municipality;
		district = a.district;
		street = a.street;
		houseNumber = a.houseNumber;
		orientationNumber = a.orientationNumber;
		longitude = a.longitude;
		latitude = a.latitude;
		prefix = a.prefix;
		flags = a.flags;
	}

	/** Constructor that sets all address fields except the prefix. */
	public Address(int recordId, int typeCode, int sectorCode, int zoneCode, String name, String municipality, String district,
				   String street, String houseNumber, String orientationNumber, Double longitude, Double latitude)
	{
		this.recordId = recordId;
		this.typeCode = typeCode;
		this.sectorCode = sectorCode;
		this.zoneCode = zoneCode;
		this.name = name;
		this.municipality = municipality;
		this.district = district;
		this.street = street;
		this.houseNumber = houseNumber;
		this.orientationNumber = orientationNumber;
		this.longitude = longitude;
		this.latitude = latitude;
	}

	// --------------------------------------------------------------------------
	// Utility and formatted accessors
	// --------------------------------------------------------------------------
	
	/** Makes a hash code suitable for tables and maps. */
	@Override
	public final int hashCode() {
		// The hash combines only the numeric codes and coordinates with XOR, so addresses that
		// differ only in their text fields get the same hash.
		int hash = recordId ^ typeCode ^ sectorCode ^ zoneCode;
		if (longitude != null) hash ^= longitude.hashCode();
		if (latitude  != null) hash ^= latitude.hashCode();	
		return hash;
	}
	
	/** Returns a formatted address part: street or municipality with numbers, or coordinates when empty. */
	public final String formatAddress() {
		// Street takes precedence over municipality. For example, street "Main", house number "12"
		// and orientation number "3" give "Main 12/3".
		String addr = (street != null) ? street :
					  (municipality != null) ? municipality : "";
		if (houseNumber != null) {
			// A separator is added only after existing text, so a lone number has no leading space
			// or slash.
			if (!addr.isEmpty()) addr += " ";
			addr += houseNumber;
		}
		if ((orientationNumber != null) && !orientationNumber.isEmpty()) {
			if (!addr.isEmpty()) addr += "/";
			addr += orientationNumber;
		}
		// Coordinates are the fallback only when no text part was built, longitude first, e.g.
		// "[18.2, 49.8]".
		if (addr.isEmpty() && (longitude != null) && (latitude != null)) {
			addr = "[" + longitude + ", " + latitude + "]";
		} 
		// The prefix is applied after the coordinate fallback, so it also precedes coordinates. An
		// otherwise empty result becomes "prefix, ".
		if ((prefix != null) && !prefix.isEmpty()) {
			addr = prefix + ", " + addr;
		}
		return addr;
	}
	
	/** Returns name or and empty string if name is not set. */
	public final String getName() {
		return (name != null) ? name : "";
	}
	
	/** Returns a formatted address "[addressFmt], [name]". */
	@Override
	public final String toString() {
		final String addr = formatAddress();
		String name = getName();
		if (addr.isEmpty()) {
			return name;
		} else if (name.isEmpty()) {
			return addr;
		} else {
			// Drops the last parenthesised part of the name, e.g. "Station (bus)" becomes
			// "Station". Because p must be above 0, a name starting with '(' is kept whole.
			int p = (name != null) ? name.lastIndexOf('(') : -1;
			if (p > 0) name = name.substring(0, p).trim();
			return addr + ", " + name;
		}
	}
	
	/** Returns the address location in UTM-33N coordinate system, or null if it is not known. */
	public final Point locate(final Database db) {
		// Stored coordinates take precedence over the database. A recordId of 0 means there is no
		// record to look up.
		if ((longitude != null) && (latitude != null)) {
			return Utm.toUtm(longitude, latitude);
		} else if (recordId != 0) {
			try {
				PreparedStatement pr = null;
				ResultSet rs = null;
				try {
					pr = db.prepareStatement("SELECT * FROM ADRESA WHERE (ID = ?)");
					pr.setInt(1, recordId);
					rs = pr.executeQuery();
					if (rs.next()) {
						// Column X is passed as longitude and Y as latitude. A non-positive
						// easting is reported as an unknown location.
						Point pt = Utm.toUtm(rs.getDouble("X"), rs.getDouble("Y"));
						return (pt.easting > 0) ? pt : null;
					}
				} finally {
					// Close failures are ignored so they cannot replace the result already
					// returned.
					try { if (rs != null) rs.close(); } catch (final Exception e) {}
					try { if (pr != null) pr.close(); } catch (final Exception e) {}
				}
			} catch (final Exception e) {
				// Any failure, including a database error, is only logged, and the method then
				// returns null.
				AppConfig.logger.warn("track point UTM33N coordinates failure", e);
			}
		}
		return null;
	}
	
	/** Returns a formatted address line. */
	public final String formatLine(boolean forDb) {
		return formatLabel(name, municipality, district, street, houseNumber,
						   orientationNumber, longitude, latitude, true);
	}

	/** Returns a formatted address line built from the given parts. */
	public static String formatLabel(String name, String obec, final String cast,
									 String ulice, String cp, String co,
									 final Double X, final Double Y, final boolean withToponym)
	{
		// Null parts become empty strings so the concatenations below never produce "null".
		if (cp == null)
			cp = "";
		if (co == null)
			co = "";
		if (ulice == null)
			ulice = "";
		if (obec == null)
			obec = "";
		if (name == null)
			name = "";
		String address = (ulice + " " + cp).trim();
		// The municipality is used only when there is no street.
		if (ulice.isEmpty())
			address = (obec + " " + cp).trim();
		if ((co != null) && (co.length() > 0))
			address = (address + (cp.length() > 0 ? "/" + co : " " + co)).trim();
		String label;
		// The district is put before the name only when withToponym is true. It is not normalised
		// above, hence the null check here.
		if (withToponym && (cast != null))
			label = address + (", " + (cast + " " + name).trim()).trim();
		else
			label = address + (", " + name.trim()).trim();
		// When every part is empty, the trims leave exactly ",", which is turned into an empty
		// label.
		if (label.endsWith(","))
			label = label.substring(0, label.length() - 1);
		// An empty name part leaves a trailing comma, dropped above; an empty address leaves a
		// leading one.
		if (label.startsWith(", "))
			label = label.substring(2);
		// This coordinate fallback separates the values with ';', while formatAddress uses ','.
		if ((label.length() == 0) && (X != null) && (Y != null))
			label = "[" + X + ";" + Y + "]";
		return label;
	}
}
