/*
 * Tests the preferences dialog's road-closures tab and the loading of closures active at route
 * time. The first test serves an index and a closures file from a local HttpServer, reached
 * through the http proxy properties. It then opens the dialog, enters the tab twice, and checks
 * that the file is fetched once, that its valid lines land in TBL_UZAVIRKY, that only closures
 * active now are listed, and that a double click opens a window titled with the note. The second
 * test inserts rows directly and calls loadClosures to check which rows are kept and how overlaps
 * on one road are cut. Times count in days from the track calendar's current time.
 */
package cz.jalrofen.gdbservice.address;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import cz.jalrofen.address.SampleRegister;
import cz.jalrofen.app.AppConfig;
import cz.jalrofen.gdbservice.GdbServiceApp;
import cz.jalrofen.gdbservice.WorkingDatabase;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ClosuresTest {

	/**
	 * Milliseconds in a day.
	 */
	static final long DAY = 86400000L;
	/**
	 * Read once per test in the setup, so every offset in days is relative to that same instant.
	 */
	long now;

	/** settings, the sample register as the map DB and an empty working DB, as the start prepares them */
	@BeforeEach
	void databases() throws Exception {
		// A new temporary directory per test gives each one its own settings and working.db.
		File dir = Files.createTempDirectory("closures").toFile();
		System.setProperty("user.home", dir.getPath());
		new File(cz.jalrofen.config.AppConfig.resolveAppDataDir("gabo-closures"), "app.cfg").delete();   // a new user
		AppConfig.settings = new cz.jalrofen.config.AppConfig("gabo-closures");
		// The same register serves as both system and map database, and the working database also
		// serves as the closures database.
		GdbServiceApp.systemDatabase = GdbServiceApp.mapDb = SampleRegister.open();
		GdbServiceApp.workingDatabase = GdbServiceApp.closuresDb = new WorkingDatabase(AppConfig.logger);
		GdbServiceApp.workingDatabase.configure("org.sqlite.JDBC", "jdbc:sqlite:" + dir + "/working.db", null, null);
		GdbServiceApp.workingDatabase.open();
		now = GdbServiceApp.getTrackCalendar().getTimeInMillis();
	}

	/** one closures-file line: times in days from now (unix seconds in the file) */
	String line(double from, double to, int street, int road, String orientation, String name, String note) {
		// Offsets in days become epoch milliseconds, are divided by 1000 and are truncated to unix
		// seconds; for example, -2 gives (now − 172 800 000) / 1000. Only street, road,
		// orientation, name and note vary between lines.
		return (long)((now + from * DAY) / 1000) + "|" + (long)((now + to * DAY) / 1000) + "|480000|5513000|1|" + street + "|" + road + "|"
				+ orientation + "|2|" + name + "|" + note + "\n";
	}

	static List<String> names(List closures) {
		List<String> names = new ArrayList<String>();
		for (Object o : closures)
			names.add(((RoadRecord)o).name);
		return names;
	}

	@Test
	void closuresTabDownloadsOnceImportsAndShowsTheActiveOnesOnTheMap() throws Exception {
		// Three well-formed lines plus the short "1|2|3" line. Only the three are stored, and
		// Nádražní, which runs from day 1 to day 5, is not active now.
		String file = line(-2, 10, 102, 7, "3", "Tyršova", "oprava vozovky") + line(1, 5, 201, 8, "1", "Nádražní", "budoucí")
				+ line(-1, 3, 0, 9, "1", "Okruh", "objížďka") + "1|2|3\n";
		int[] fileHits = new int[1];
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		// Paths ending in /_closures.php get an index naming closures-1.txt, and every other path
		// gets the closures file. Only requests for /closures-1.txt are counted.
		server.createContext("/", ex -> {
			String path = ex.getRequestURI().getPath();
			byte[] body = (path.endsWith("/_closures.php") ? "closures-1.txt\n" : file).getBytes("UTF-8");
			if (path.endsWith("/closures-1.txt"))
				fileHits[0]++;
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(body);
			}
		});
		server.start();
		// HttpURLConnection sends plain-http requests for any host through this proxy, so every
		// download reaches the local server.
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		File gdb = new File(System.getProperty("user.home"), "mapacz.gdb");
		gdb.createNewFile();
		AppConfig.settings.setString("map.opt", "1");
		AppConfig.settings.setString("map.gdb.path", gdb.getPath());

		Display display = Display.getDefault();
		PreferencesDialog dialog = new PreferencesDialog(null);
		List<String> shown = new ArrayList<String>();
		String[] windowTitle = new String[1];
		Runnable work = () -> {
			try {
				for (int i = 0; i < 2; i++) {   // entering the tab twice downloads once
					dialog.tabFolder.setSelection(dialog.closuresTab);
					// Event type 13 is SWT.Selection, the event a tab change sends. Sending it
					// twice must still download the file only once.
					dialog.tabFolder.notifyListeners(13, new Event());
				}
				shown.addAll(names(dialog.closures));
				for (int i = 0; i < dialog.closuresTable.getItemCount(); i++)
					shown.add(dialog.closuresTable.getItem(i).getText(4));
				// Armed before the double click, which opens a window and blocks until it closes.
				// 1.5 s later the timer records that window's title and closes it.
				display.timerExec(1500, () -> {
					for (Shell s : display.getShells())
						if (s != dialog.shell && s.isVisible()) {
							windowTitle[0] = s.getText();
							s.close();
						}
				});
				dialog.closuresTable.select(1);
				dialog.closuresTable.notifyListeners(14, new Event());   // double click: show the closure
			} finally {
				// Closing the dialog ends its loop, so open returns even when a step throws.
				dialog.shell.close();
			}
		};
		// Polls every 200 ms until the dialog's shell exists and is visible, then starts work 500
		// ms later.
		display.timerExec(200, new Runnable() {   // once the dialog runs its own loop
			public void run() {
				display.timerExec(dialog.shell != null && dialog.shell.isVisible() ? 500 : 200, dialog.shell != null && dialog.shell.isVisible() ? work : this);
			}
		});
		dialog.open();
		server.stop(0);
		System.clearProperty("http.proxyHost");

		assertEquals(1, fileHits[0]);
		// Okruh, running from day -1 to day 3, and Tyršova, from day -2 to day 10, are active now,
		// listed Okruh first. Their table notes follow in the same order.
		assertEquals("[Okruh (#9), Tyršova, Benešov (#7), objížďka, oprava vozovky]", shown.toString());
		// Table row 1 is Tyršova, so the window opened by the double click carries its note.
		assertEquals("oprava vozovky", windowTitle[0]);
		assertEquals("3", GdbServiceApp.workingDatabase.queryString("SELECT count(*) FROM TBL_UZAVIRKY", null));
		assertEquals("1", GdbServiceApp.workingDatabase.queryString("SELECT TRIDA FROM TBL_UZAVIRKY WHERE ROAD_ID = 7", null));
		assertNotNull(GdbServiceApp.workingDatabase.getServerProperty("closures.last.name"));
	}

	@Test
	void onlyClosuresActiveAtTheRouteTimeAreListedAndOverlapsOfOneRoadAreTrimmed() throws Exception {
		Object[][] rows = {
			{ -10, 10, 1, 3, "A" }, { -2, 20, 1, 3, "B" },      // same road, B starts inside A: A ends a day before B
			{ -3, 5, 2, 1, "C" }, { -3, 6, 2, 1, "D" },         // same road and start: C is dropped
			{ 0, 1, 3, 0, "started now" }, { -1, 0, 4, 0, "ended now" },
			{ 1, 2, 5, 0, "future" }, { -2, 2, 6, 9, "unknown type" } };
		// Unlike the file, this table stores times in milliseconds. SID, ULICE_ID and TRIDA stay
		// fixed, while the row supplies road and orientation.
		for (Object[] r : rows)
			GdbServiceApp.workingDatabase.executeUpdate("INSERT INTO TBL_UZAVIRKY (ODKDY, DOKDY, SID, ULICE_ID, ROAD_ID, ORIENTATION, TRIDA, NAME, NOTE)"
					+ " VALUES (?, ?, 1, 0, ?, ?, 1, ?, '')", new Object[] { now + (Integer)r[0] * DAY, now + (Integer)r[1] * DAY, r[2], r[3], r[4] });
		PreferencesDialog dialog = new PreferencesDialog(null);
		PreferencesDialog.loadClosures(dialog);

		// C is dropped in favour of D. The row ending exactly now, the future row and the row with
		// orientation 9 are left out, while the one starting now is kept.
		assertEquals("[A (#1), B (#1), D (#2), started now (#3)]", names(dialog.closures).toString());
		// A is cut to end a day before B starts: B starts at now − 2 days, so A ends at now − 3
		// days.
		assertEquals(now - 3 * DAY, ((RoadRecord)dialog.closures.get(0)).endTime);
	}
}
