/*
 * Checks the console and file loggers: level filtering, the line format and the daily log file.
 * The console test swaps System.out for an in-memory stream and restores it in finally before
 * asserting on the captured text. The file tests write into new temporary folders and then read
 * the dated file back.
 */
package cz.jalrofen.log;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.Test;

class LoggerTest {

	@Test
	void consoleLoggerDropsMessagesBelowItsLevel() {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			Logger log = new ConsoleLogger(Level.WARN);
			// Info is below WARN, so it must not appear.
			log.info("quiet");
			log.warn("loud");
			log.error("failed", new IllegalStateException("boom"));
			assertFalse(log.isDebugEnabled());
			assertTrue(new ConsoleLogger(Level.DEBUG).isDebugEnabled());
			// The logger built without a level prints not even errors.
			new ConsoleLogger().error("off by default");
		} finally {
			System.setOut(out);
		}
		String text = buf.toString();
		assertFalse(text.contains("quiet"));
		assertFalse(text.contains("off by default"));
		// Each line starts with the level padded to five characters, then the thread name in
		// brackets.
		assertTrue(text.contains("WARN  [main]: loud"));
		assertTrue(text.contains("ERROR [main]: failed"));
		assertTrue(text.contains("IllegalStateException: boom"));
	}

	@Test
	void fileLoggerWritesTheDailyFile() throws Exception {
		File dir = Files.createTempDirectory("logs").toFile();
		// The prefix shows only its last dotted part, Utm, padded with spaces before the thread
		// name.
		Logger log = new PrefixedLogger(new FileLogger(new File(dir, "gdb.log").getPath(), Level.INFO, LoggerTest.class),
				"cz.jalrofen.geo.Utm");
		log.debug("hidden");
		log.info("first");
		log.warn("second");
		// The base name gdb.log is written as gdb.yyMMdd.log with today's date, and it is the only
		// file in the folder.
		File file = new File(dir, "gdb." + new SimpleDateFormat("yyMMdd").format(new Date()) + ".log");
		String text = new String(Files.readAllBytes(file.toPath()));
		assertFalse(text.contains("hidden"));
		assertTrue(text.contains("INFO  Utm             [main]: first\n"), text);
		assertTrue(text.contains("WARN  Utm             [main]: second\n"), text);
		assertEquals(1, dir.list().length);
	}

	@Test
	void fileLoggerOpensTheDailyFileAgainAfterAFailedOpen() throws Exception {
		File dir = Files.createTempDirectory("logs").toFile();
		File blocker = new File(dir, "sub");
		// A plain file named sub occupies the place where the log folder must go, so the first
		// open fails and the message is lost.
		Files.write(blocker.toPath(), new byte[0]);
		Logger log = new FileLogger(new File(blocker, "gdb.log").getPath(), Level.INFO, LoggerTest.class);
		log.info("lost");
		blocker.delete();
		// Once the blocking file is gone, the next message opens the daily file again and creates
		// the folder.
		log.info("kept");
		File file = new File(blocker, "gdb." + new SimpleDateFormat("yyMMdd").format(new Date()) + ".log");
		assertTrue(file.exists());
		assertTrue(new String(Files.readAllBytes(file.toPath())).contains("kept"));
	}
}
