/*
 * Checks the routes PathFinder returns between addresses: the points, length, weighted length,
 * segment properties and travel time of a straight two-point route. Further tests cover the route
 * cache, which hits or misses by start, end, profile weights, penalties and time, and the lookup
 * of an address without coordinates by its record ID in an opened map file. They also check the
 * messages raised when no route can be made, and the packed conversion from UTM zone 33N to WGS84.
 * The expected figures come from distance, the planar UTM distance in metres between the two ends.
 */
package cz.jalrofen.gdbservice;

import static org.junit.jupiter.api.Assertions.*;

import cz.jalrofen.app.AppConfig;
import cz.jalrofen.geo.Address;
import cz.jalrofen.geo.Point;
import cz.jalrofen.geo.Utm;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * Routes from the native stand-in (straight line between the given WGS84 points) through PathFinder's own decoding.
 */
class PathFinderTest {

	/**
	 * A fixed departure time in epoch milliseconds. The cache checks rely on repeating this exact
	 * value to get a hit, while TIME + 60 000 misses.
	 */
	static final long TIME = 1_700_000_000_000L;

	static Address at(double lon, double lat) {
		Address a = new Address();
		a.longitude = lon;
		a.latitude = lat;
		return a;
	}

	/**
	 * Converts both ends to UTM and returns the straight-line distance in metres using Math.hypot.
	 */
	static double distance(Address a, Address b) {
		Point p = Utm.toUtm(a.longitude, a.latitude), q = Utm.toUtm(b.longitude, b.latitude);
		return Math.hypot(q.easting - p.easting, q.northing - p.northing);
	}

	@Test
	void routeBetweenTwoAddressesIsDecodedCachedOrReportedMissing() throws Exception {
		PathFinder finder = new PathFinder();
		Address start = at(14.4378, 50.0755), end = at(16.6068, 49.1951);
		RoutingProfile profile = new RoutingProfile("vlastní");
		Route route = finder.findPath(start, end, profile, TIME);

		double metres = distance(start, end);
		// A two-point route has only the start and the end; the first point must match the start's
		// UTM position within a metre.
		assertEquals(2, route.points.length);
		Point p = Utm.toUtm(start.longitude, start.latitude);
		assertEquals(p.easting, route.points[0].easting, 1);
		assertEquals(p.northing, route.points[0].northing, 1);
		assertEquals(metres, route.length, 2);
		// weighted length in km: the line counts as the road class the profile weighs lowest (class 0, 1.28)
		assertEquals(metres * 1.28 / 1000, route.weight, 0.01);
		Properties segment = (Properties) route.segments.get(0);
		assertEquals("Přímý úsek", segment.getProperty("_LABEL"));
		assertEquals("0", segment.getProperty("TYPE"));
		// _LENGTH holds whole metres. The cost checked next is in seconds, metres divided by 100
		// km/h expressed as m/s, so 100 000 m gives 100 000 × 3.6 / 100 = 3 600 s.
		assertEquals(Math.round(metres), Long.parseLong(segment.getProperty("_LENGTH")), 2);
		// time from the profile's speed of that class: 100 km/h
		assertEquals(metres * 3.6 / 100, route.cost, 1);

		// A repeated identical request must return the very same Route object, not just an equal
		// one.
		assertSame(route, finder.findPath(start, end, profile, TIME));

		// a register address without coordinates is found by its ID in the map file; an unknown ID is not
		Path map = Files.createTempFile("mapacz", ".gdb");
		// A text map file with a header line and one record: ID 1003 with its longitude and
		// latitude, the coordinates the route below must start from.
		Files.writeString(map, "mapacz stand-in map file\n1003 14.6889 49.7801\n");
		// The handle returned by GdbOpen must be closed with GdbClose, hence the finally block.
		long gdb = Client.GdbOpen(map.toString(), "", 1);
		try {
			Address registered = new Address();
			registered.recordId = 1003;
			Point q = Utm.toUtm(14.6889, 49.7801);
			Point first = finder.findPath(registered, end, profile, TIME).points[0];
			assertEquals(q.easting, first.easting, 1);
			assertEquals(q.northing, first.northing, 1);

			// An address with neither coordinates nor a record ID gives the bare message. ID 7 is
			// not in the map file, and because that address has a street and house number, the
			// message adds a line asking to enter "Dlouhá 12" by coordinates or to remove the
			// house number.
			RouteException missing = assertThrows(RouteException.class, () -> finder.findPath(new Address(), end, profile, TIME));
			assertEquals("CESTA NEBYLA NALEZENA!", missing.getMessage());
			Address numbered = new Address();
			numbered.recordId = 7;
			numbered.street = "Dlouhá";
			numbered.houseNumber = "12";
			missing = assertThrows(RouteException.class, () -> finder.findPath(numbered, end, profile, TIME));
			assertEquals("CESTA NEBYLA NALEZENA!\nZadejte [Dlouhá 12] souřadnicemi nebo odstraňte č.p.", missing.getMessage());
		} finally {
			Client.GdbClose(gdb);
		}
	}

	@Test
	void profileWeightsAndPenaltiesReachTheRouteAndItsCacheKey() throws Exception {
		PathFinder finder = new PathFinder();
		Address start = at(14.4378, 50.0755), end = at(14.5, 50.1);
		double metres = distance(start, end);

		RoutingProfile shortest = new RoutingProfile("nejkratší");
		Route route = finder.findPath(start, end, shortest, TIME);
		// The shortest profile weighs the line at 1.0, so the weight equals the length in
		// kilometres.
		assertEquals(metres * 1.0 / 1000, route.weight, 0.01);

		RoutingProfile custom = new RoutingProfile("vlastní");
		// With every class at 3 except class 4 at 2.5, the line takes class 4, and _WEIGHT shows
		// the weight with two decimals. getPathLength then returns metres × 2.5, rounded.
		for (int i = 0; i < 7; i++) custom.weights[i] = 3;
		custom.weights[4] = 2.5;
		Route other = finder.findPath(start, end, custom, TIME);
		assertEquals("4", ((Properties) other.segments.get(0)).getProperty("TYPE"));
		assertEquals("2.50", ((Properties) other.segments.get(0)).getProperty("_WEIGHT"));
		assertEquals(Math.round(metres * 2.5), finder.getPathLength(start, end, custom, TIME), 1);

		// the ambulance profile, the one RoutingProfile lists by default, passes no weights: the library's own ones apply
		System.setProperty("user.home", Files.createTempDirectory("gspath").toString());
		AppConfig.settings = new cz.jalrofen.config.AppConfig("gspath-test");
		RoutingProfile ambulance = null;
		for (Object p : RoutingProfile.loadProfiles(null))
			if (RoutingProfile.isAmbulance(((RoutingProfile) p).getId()))
				ambulance = (RoutingProfile) p;
		// Even after weight 0 is raised to 5, the ambulance length stays at metres × 1.28, because
		// none of the profile's weights reach the library.
		ambulance.weights[0] = 5;
		assertEquals(Math.round(metres * 1.28), finder.getPathLength(start, end, ambulance, TIME), 1);
		// An empty Address as the end cannot be routed, so getPathLength must throw.
		assertThrows(Exception.class, () -> finder.getPathLength(start, new Address(), custom, TIME));

		// cache: the same start, end, weights and time hit; another time, other penalties or another start miss
		assertSame(route, finder.findPath(start, end, new RoutingProfile("nejkratší"), TIME));
		assertNotSame(route, finder.findPath(start, end, shortest, TIME + 60_000));
		RoutingProfile penalised = new RoutingProfile("nejkratší");
		penalised.penalties = 3;
		assertNotSame(route, finder.findPath(start, end, penalised, TIME));
		assertNotSame(route, finder.findPath(at(14.4378, 50.0755), end, shortest, TIME));
	}

	@Test
	void utmAndWgs84ConvertBothWays() {
		// central meridian of zone 33 is 15° E
		long packed = Client.GdbUtm33N2Wgs84((500000L << 32) | 5540000L);
		assertEquals(15000000, packed >> 32);
		for (double[] lonLat : new double[][] {{14.4378, 50.0755}, {12.1, 50.3}, {18.8, 49.5}}) {
			Point p = Utm.toUtm(lonLat[0], lonLat[1]);
			packed = Client.GdbUtm33N2Wgs84(((long) p.easting << 32) | p.northing);
			// The result's low half is masked as unsigned, and both halves are divided by 1e6; for
			// example, 14 437 800 becomes 14.4378, and each half must match within 2e-5 degrees.
			assertEquals(lonLat[0], (packed >> 32) / 1e6, 2e-5);
			assertEquals(lonLat[1], (packed & 0xFFFFFFFFL) / 1e6, 2e-5);
		}
	}
}
