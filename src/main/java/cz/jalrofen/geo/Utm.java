package cz.jalrofen.geo;

/**
 * Converter of WGS84 geographic coordinates to UTM zone 33N coordinates.
 */
public final class Utm {
	// Constants that describe characteristics of WGS84 ellipsoid.
	private static final double radiusA = 6.378137E6;
	/** Ratio of the polar and the equatorial axis. */
	private static final double axisRatio = 0.996647189328169;
	/**
	 * First eccentricity from the axis ratio: e = sqrt(1 - (b/a)^2).
	 */
	private static final double eE = Math.sqrt(1-Math.pow(axisRatio, 2));
	/**
	 * Second eccentricity squared: e'^2 = e^2 / (1 - e^2).
	 */
	private static final double ePrime = eE*eE / (1-eE*eE);
	// Meridian arc coefficients.
	private static final double M0 = 6.367449146E6, M2 = -16038.42955, M4 = 16.83261333, M6 = -0.021984404, M8 = 0.000312705;
	// One arc second in radians.
	private static final double mU = 4.84814e-06;
	// Scale factor on the central meridian.
	private static final double kK = 0.9996;
	// False easting and false northing of the southern hemisphere.
	private static final double kX0 = 500000;
	private static final double kY0 = 10000000;

	/**
	 * Converts WGS84 longitude and latitude in degrees to UTM zone 33N easting and northing in meters.
	 * Points south of the equator get the false northing added.
	 */	
    public static Point toUtm(final double lon, final double lat) {
		// Central meridian of the zone in degrees
		final double lh = 15;
		// The zone is fixed at central meridian 15. The longitude is never checked, so every point
		// is projected against that meridian.
		final double latitude = lat*Math.PI/180.0;
		final double sinB = Math.sin(latitude);
		final double cosB = Math.cos(latitude);
		final double tanB = Math.tan(latitude);

		// Radius of curvature in the prime vertical
		final double dstEarth = radiusA / Math.pow(1.0 - Math.pow(eE * sinB, 2.0), 0.5);
		// Longitude difference from the central meridian in units of 10000 arc seconds
		final double p = (lon - lh) * 3600.0 / 10000.0;

		// Meridian arc length and its scaled value
		final double lwmN = latitude * M0 + M2 * Math.sin(latitude * 2.0) + M4 * Math.sin(latitude * 4.0)
						  + M6 * Math.sin(latitude * 6.0) + M8 * Math.sin(latitude * 8.0);
		final double lwmU = lwmN * kK;

		// Northing series coefficients
		final double north2 = dstEarth * sinB * cosB * mU * mU * kK * 1E8 / 2.0;
		// The powers of ten undo the 10000-arc-second unit of p: 1E8 = 10000^2 and 1E16 = 10000^4.
		// The easting terms use 10000 and 1E12 in the same way.
		final double north4 = Math.pow(mU, 4.0) * dstEarth * sinB * Math.pow(cosB, 3.0) / 24.0
				* (5.0 - Math.pow(tanB, 2.0) + 9.0 * ePrime * Math.pow(cosB, 2.0)
				+ 4.0 * ePrime * ePrime * Math.pow(cosB, 4.0)) * kK * 1E16;

		// Easting series coefficients
		final double east1 = dstEarth * cosB * mU * kK * 10000.0;
		final double east3 = Math.pow(mU * cosB, 3.0) * (dstEarth / 6.0)
				* (1.0 - Math.pow(tanB, 2.0) + ePrime * Math.pow(cosB, 2.0)) * kK * 1E12;

		// Adding 0.5 before the int cast rounds positive values to the nearest meter. On the
		// central meridian p is 0, so the easting is 500000.
		final Point pt = new Point((int)(east1 * p + east3 * p * p * p + (kX0 + 0.5)), 0);
		// Southern latitudes give a negative meridian arc, so the false northing of 10000000 m is
		// added.
		if (lat < 0.0) {
			pt.northing = (int)(lwmU + north2 * p * p + north4 * p * p * p * p + (kY0 + 0.5));
		} else {
			pt.northing = (int)(lwmU + north2 * p * p + north4 * p * p * p * p + 0.5);
		}
    	return pt;
	}

} // cz.jalrofen.geo.Utm class
