/*
 * Tests the configuration store against a temporary home directory. It checks that a user value
 * overrides a shared one, that values survive save and reload, and that a later shared set
 * replaces the user's value. It also checks that an unreadable file makes the constructor throw.
 * Each test redirects user.home, uses a unique key and restores the home in finally, so the real
 * settings stay untouched.
 */
package cz.jalrofen.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class AppConfigTest {

	@Test
	void userValueWinsAndSurvivesSaveAndReload() throws Exception {
		String home = System.getProperty("user.home");
		// The nanoTime suffix keeps the data directories of different runs apart.
		String key = "basetest" + System.nanoTime();
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
		try {
			AppConfig cfg = new AppConfig(key);
			cfg.setString("map.zoom", "5");
			// The user value 7 wins over the shared 5 set before it.
			cfg.setUserString("map.zoom", "7");
			cfg.setInt("db.port", 3050);
			assertEquals("7", cfg.getString("map.zoom", null));
			cfg.save();

			AppConfig again = new AppConfig(key);
			assertEquals("7", again.getString("map.zoom", null));
			assertEquals(3050, again.getInt("db.port", 0));
			// A missing key returns the given default.
			assertEquals(1, again.getInt("missing", 1));
			// a shared value set later replaces the user's own one
			again.setString("map.zoom", "9");
			again.save();
			assertEquals("9", new AppConfig(key).getString("map.zoom", null));
		} finally {
			File dir = new File(AppConfig.resolveAppDataDir(key));
			// The file is deleted before its directory, because a directory that still holds files
			// cannot be deleted.
			new File(dir, "app.cfg").delete();
			dir.delete();
			System.setProperty("user.home", home);
		}
	}

	@Test
	void unreadableAppConfigStopsTheLoadInsteadOfLeavingItEmpty() throws Exception {
		String home = System.getProperty("user.home");
		String key = "basetest" + System.nanoTime();
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
		File dir = new File(AppConfig.resolveAppDataDir(key));
		File cfg = new File(dir, "app.cfg");
		try {
			Files.write(cfg.toPath(), "map.zoom=5\nbad=\\uZZZZ\n".getBytes());
			assertThrows(RuntimeException.class, () -> new AppConfig(key));
		} finally {
			cfg.delete();
			dir.delete();
			System.setProperty("user.home", home);
		}
	}
}
