/*
 * Checks the conversion of longitude and latitude to UTM zone 33 coordinates, both from an
 * address's own values and from an ADRESA row in a temporary SQLite database. All positions are
 * compared within 2 m.
 */
package cz.jalrofen.geo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import cz.jalrofen.database.Database;
import cz.jalrofen.log.NullLogger;

class AddressTest {

	@Test
	void addressBecomesUtm33() throws Exception {
		// Prague, reference values from the standard transverse Mercator series
		Point pt = new Address(0, 0, 0, 0, null, "Praha", null, null, null, null, 14.4378, 50.0755).locate(null);
		assertEquals(459772, pt.easting, 2);
		assertEquals(5547177, pt.northing, 2);
		// Longitude 15 is the zone's central meridian, so the easting is exactly the 500000 m
		// false easting; at latitude -10 the northing includes the southern-hemisphere false
		// northing of 10000000 m.
		assertEquals(500000, Utm.toUtm(15, -10).easting);
		assertEquals(8894588, Utm.toUtm(15, -10).northing, 2);

		// A plain Database on a temporary SQLite file, whose onOpened hook does nothing.
		Database db = new Database(new NullLogger()) {
			@Override
			public void onOpened() {
			}
		};
		db.configure("org.sqlite.JDBC", "jdbc:sqlite:" + new File(Files.createTempDirectory("geo").toFile(), "s.db"), null, null);
		db.open();
		db.executeUpdate("CREATE TABLE ADRESA (ID INTEGER, X DOUBLE, Y DOUBLE)");
		db.executeUpdate("INSERT INTO ADRESA VALUES (?, ?, ?)", new Object[] { 7, 16.6068, 49.1951 });
		Address brno = new Address();
		brno.recordId = 7;
		// With recordId set, locate takes the matching ADRESA row, using X as longitude and Y as
		// latitude.
		pt = brno.locate(db);
		assertEquals(617063, pt.easting, 2);
		assertEquals(5450387, pt.northing, 2);
		brno.recordId = 8;
		// No row has ID 8, so locate returns null.
		assertNull(brno.locate(db));
		db.close(1000);
	}
}
