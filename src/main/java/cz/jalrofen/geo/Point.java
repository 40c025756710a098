/*
 * Mutable pair of whole-number easting and northing, as filled by Utm.toUtm.
 */
package cz.jalrofen.geo;

public final class Point {
	public int easting;
	public int northing;
	public Point(final int easting, final int northing) {
		this.easting = easting;
		this.northing = northing;
	}
}
