/*
 * Tests the database base class on a SQLite file. Opening creates the ID_INFO properties, with
 * version "0.00" and a creation stamp. setServerProperty returns the previous value, and values
 * persist across close and reopen. onOpened runs on every connect, and isConnected reconnects a
 * connection closed underneath it. Closing a query's result set also closes its statement.
 */
package cz.jalrofen.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

import cz.jalrofen.log.NullLogger;

class DatabaseTest {

	static final class TestDatabase extends Database {
		/**
		 * Counts onOpened calls so that the test can tell real reconnects apart.
		 */
		int opened;

		TestDatabase() {
			super(new NullLogger());
		}

		@Override
		public void onOpened() {
			opened++;
		}
	}

	@Test
	void sqliteFileKeepsPropertiesAndReconnects() throws Exception {
		File file = new File(Files.createTempDirectory("db").toFile(), "system.db");
		String url = "jdbc:sqlite:" + file.getPath();
		TestDatabase db = new TestDatabase();
		db.configure("org.sqlite.JDBC", url, null, null);
		assertEquals(url, db.getUrl());
		assertEquals("test", db.getShortName());
		db.open();
		assertEquals("0.00", db.getServerProperty("DB_VERSION"));
		assertNotNull(db.getServerProperty("DB_CREATED"));
		// The first set of a new key returns null; the second returns the replaced value "a.b.c".
		assertEquals(null, db.setServerProperty("closures.last.name", "a.b.c"));
		assertEquals("a.b.c", db.setServerProperty("closures.last.name", "d.e.f"));
		db.close(1000);

		db.open();
		assertEquals("d.e.f", db.getServerProperty("closures.last.name"));
		// Two opens so far, so onOpened ran twice.
		assertEquals(2, db.opened);
		// a dead connection is noticed by the ping and opened again
		db.getConnection().close();
		assertTrue(db.isConnected());
		assertEquals(3, db.opened);

		ResultSet rs = db.executeQuery("SELECT VAL FROM ID_INFO WHERE ID = ?", new Object[] { "DB_VERSION" });
		Statement st = rs.getStatement();
		assertTrue(rs.next());
		assertEquals("0.00", rs.getString(1));
		rs.close();
		// The result set closes its statement too, so executeQuery leaves nothing open once the
		// caller closes rs.
		assertTrue(st.isClosed());
		db.close(1000);
	}
}
