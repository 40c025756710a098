/*
 * Tests the main window against a sample address register and a SQLite working database kept in a
 * temporary home folder. openBehindTheCheck builds the shared state once (settings, both
 * databases, the library and the main window), and the ordered tests then drive that single window
 * with synthetic SWT events. The tests share the static track points, tables and map view, so each
 * test starts from what the previous one left, and several reset the route with track(). Dialogs
 * that hold up the triggering event are handled by timerExec callbacks scheduled before that event
 * is sent.
 */
package cz.jalrofen.gdbservice;

import static org.junit.jupiter.api.Assertions.*;

import cz.jalrofen.app.AppConfig;
import cz.jalrofen.geo.Address;

import java.lang.management.ManagementFactory;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The start up to the registration check, and the main window opened behind it the way the start opens it.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class GdbServiceAppTest {

	/**
	 * Temporary folder that also becomes user.home; it holds working.db and the route files
	 * written by the export test.
	 */
	static Path dir;
	/**
	 * Default display shared by every test, timer and helper below.
	 */
	static Display display;
	static Throwable failure;

	/**
	 * Builds an address that has only a name and coordinates; the tests pass new Address(a) to the
	 * track rather than these constants.
	 */
	static Address at(String name, double lon, double lat) {
		Address a = new Address();
		a.name = name;
		a.longitude = lon;
		a.latitude = lat;
		return a;
	}

	/**
	 * C lies about 0.18 degrees east and 0.12 north of A, far beyond B and D, which is why the
	 * optimise test expects it last.
	 */
	static final Address A = at("A", 14.42, 50.08), B = at("B", 14.43, 50.09), C = at("C", 14.60, 50.20), D = at("D", 14.45, 50.05);

	/** What the start sets up before the registration check (with test folders), then the main window. */
	@BeforeAll
	public static void openBehindTheCheck() throws Exception {
		dir = Files.createTempDirectory("gsmain");
		// The home folder is redirected before the settings and databases are created.
		System.setProperty("user.home", dir.toString());
		display = Display.getDefault();
		// Fully qualified because the imported AppConfig is the cz.jalrofen.app class, whose
		// static settings field receives this one.
		AppConfig.settings = new cz.jalrofen.config.AppConfig("gsmain-test");
		GdbServiceApp.systemDatabase = cz.jalrofen.address.SampleRegister.open();
		GdbServiceApp.workingDatabase = new WorkingDatabase(AppConfig.logger);
		// The working database is configured before open(), as a SQLite file inside the temporary
		// folder.
		GdbServiceApp.workingDatabase.configure("org.sqlite.JDBC", "jdbc:sqlite:" + dir.resolve("working.db"), null, null);
		GdbServiceApp.workingDatabase.open();
		GdbServiceApp.initLibrary(true);
		// The window is opened once and every test drives it; close() disposes it after the last
		// test.
		GdbServiceApp.openMainWindow();
	}

	@AfterAll
	static void close() {
		GdbServiceApp.shell.dispose();
	}

	/**
	 * Pumps the event queue for ms milliseconds, sleeping 10 ms whenever no event was waiting so
	 * the loop does not spin idle.
	 */
	public static void spin(long ms) throws Exception {
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; )
			if (!display.readAndDispatch()) Thread.sleep(10);
	}

	/**
	 * Each key goes to the shell as Activate first, then as KeyDown to the track table; key('r',
	 * 'r', SWT.CTRL) is Ctrl+R, while key(SWT.CTRL, 0, 0) presses Ctrl alone, which the map tests
	 * pair with a KeyUp.
	 */
	static void key(int keyCode, char character, int stateMask) {
		GdbServiceApp.shell.notifyListeners(SWT.Activate, new Event());
		Event e = new Event();
		e.keyCode = keyCode;
		e.character = character;
		e.stateMask = stateMask;
		GdbServiceApp.trackTable.notifyListeners(SWT.KeyDown, e);
	}

	/**
	 * Returns the first item, in menu bar order, whose text starts with the given prefix, and
	 * fails with the prefix as the message when none matches.
	 */
	static MenuItem menuItem(String text) {
		for (MenuItem header : GdbServiceApp.shell.getMenuBar().getItems())
			for (MenuItem item : header.getMenu().getItems())
				if (item.getText().startsWith(text))
					return item;
		throw new AssertionError(text);
	}

	/** The button with this text, as written in the code or as localised (mnemonics ignored). */
	static Button button(org.eclipse.swt.widgets.Composite parent, String text) {
		// Depth-first search that compares texts with every ampersand removed, against both the
		// given text and its localised form, so "&Zavřít" also matches "Za&vřít"; null when
		// nothing matches.
		for (Control c : parent.getChildren()) {
			if (c instanceof Button && (((Button) c).getText().replace("&", "").equals(text.replace("&", ""))
					|| ((Button) c).getText().replace("&", "").equals(cz.jalrofen.dialog.LocalisedUi.localise(text).replace("&", ""))))
				return (Button) c;
			if (c instanceof org.eclipse.swt.widgets.Composite && button((org.eclipse.swt.widgets.Composite) c, text) != null)
				return button((org.eclipse.swt.widgets.Composite) c, text);
		}
		return null;
	}

	/**
	 * Concatenates names in track order, so "ABC" means exactly A, B, C; a point with a null name
	 * adds "null".
	 */
	static String names() {
		String s = "";
		for (Address a : GdbServiceApp.trackPoints)
			s += a.name;
		return s;
	}

	/**
	 * Replaces the whole route and refreshes it; called with no points it empties the track.
	 */
	static void track(Address... points) {
		GdbServiceApp.trackPoints.clear();
		for (Address a : points)
			GdbServiceApp.trackPoints.add(new Address(a));
		GdbServiceApp.updateTrack(false);
	}

	@Test
	@Order(1)
	void mainWindowOpensWithMapAndTables() throws Exception {
		assertNotEquals(0, GdbServiceApp.licenseStatus);
		assertTrue(GdbServiceApp.shell.isVisible());
		assertSame(GdbServiceApp.mainSash, GdbServiceApp.mapView.getParent());
		assertEquals(3, GdbServiceApp.trackTable.getColumnCount());
		assertEquals(4, GdbServiceApp.itineraryTable.getColumnCount());
		assertTrue(GdbServiceApp.profileCombo.getItemCount() > 0);
		assertEquals(GdbServiceApp.profileCombo.getText(), GdbServiceApp.getSelectedProfile().toString());
		// a track date before today is put back to today
		GdbServiceApp.dateField.setDate(new java.util.Date(System.currentTimeMillis() - 2 * 86400000L));
		assertEquals(GdbServiceApp.cutoffDate, GdbServiceApp.dateField.getDate());
		track(A, C);
		GdbServiceApp.updateTrack(true);
		// Two points make one itinerary row: one row per leg between consecutive points.
		assertEquals(1, GdbServiceApp.itineraryRows.size());
	}

	@Test
	@Order(2)
	void routePointsAreAddedRemovedReversedCopiedMovedAndCleared() throws Throwable {
		track();
		// Ctrl held: a click on the map adds the place clicked as a route point
		key(SWT.CTRL, (char) 0, 0);
		Event click = new Event();
		click.button = 1;
		click.x = 200;
		click.y = 150;
		GdbServiceApp.mapView.notifyListeners(SWT.MouseDown, click);
		GdbServiceApp.mapView.notifyListeners(SWT.MouseUp, click);
		Event release = new Event();
		release.keyCode = SWT.CTRL;
		GdbServiceApp.trackTable.notifyListeners(SWT.KeyUp, release);
		assertEquals(1, GdbServiceApp.trackPoints.size());
		assertEquals(MapMode.MOVE, GdbServiceApp.mapView.mode);
		assertNotNull(GdbServiceApp.trackPoints.get(0).longitude);
		// on an address point of the register the click takes that address
		cz.jalrofen.geo.Point p = cz.jalrofen.geo.Utm.toUtm(14.68625, 49.78170);
		// At maximum scale the view centre sits on a register address, so a click there takes
		// record 1001; it lands at index 1 because the earlier click's point is still in the
		// track.
		GdbServiceApp.mapView.setScale(GdbServiceApp.mapView.maxScale, new org.eclipse.swt.graphics.Point(p.easting, p.northing), true);
		key(SWT.CTRL, (char) 0, 0);
		click.x = GdbServiceApp.mapView.viewWidth / 2;
		click.y = GdbServiceApp.mapView.viewHeight / 2;
		GdbServiceApp.mapView.notifyListeners(SWT.MouseDown, click);
		GdbServiceApp.mapView.notifyListeners(SWT.MouseUp, click);
		GdbServiceApp.trackTable.notifyListeners(SWT.KeyUp, release);
		assertEquals(1001, GdbServiceApp.trackPoints.get(1).recordId);
		track();
		// a map click with no address nearby adds the clicked coordinates; with no row selected they go to the end
		GdbServiceApp.addTrackPoint(new Address(A), false);
		// Clearing the selection before each add makes every point go to the end of the route.
		GdbServiceApp.trackTable.deselectAll();
		GdbServiceApp.addTrackPoint(new Address(B), false);
		GdbServiceApp.trackTable.deselectAll();
		GdbServiceApp.addTrackPoint(new Address(C), false);
		assertEquals("ABC", names());
		assertEquals(2, GdbServiceApp.itineraryRows.size());
		assertNotNull(GdbServiceApp.currentRoute);
		// The distance column is cumulative: row 2's distance equals row 1's distance plus row 2's
		// step, within 0.5.
		assertEquals(GdbServiceApp.itineraryRows.get(0).distance + GdbServiceApp.itineraryRows.get(1).step, GdbServiceApp.itineraryRows.get(1).distance, 0.5);
		// inserted after the selected row
		GdbServiceApp.trackTable.setSelection(0);
		// With row 0 selected, D is inserted at index 1, giving ADBC, and the selection moves to
		// the new row.
		GdbServiceApp.addTrackPoint(new Address(D), false);
		assertEquals("ADBC", names());
		assertEquals(3, GdbServiceApp.itineraryRows.size());
		assertEquals(1, GdbServiceApp.trackTable.getSelectionIndex());
		// Delete removes the selected row 1, that is D.
		key(SWT.DEL, (char) 127, 0);
		assertEquals("ABC", names());
		key('r', 'r', SWT.CTRL);
		assertEquals("CBA", names());
		GdbServiceApp.trackTable.setSelection(0);
		// Row 0 (C) is appended: CBA becomes CBAC, four points and so three legs.
		menuItem("Zkopírovat bod na konec").notifyListeners(SWT.Selection, new Event());
		assertEquals("CBAC", names());
		assertEquals(3, GdbServiceApp.itineraryRows.size());

		// drag row 3 onto row 1
		Constructor<?> c = Class.forName("org.eclipse.swt.dnd.DNDEvent").getDeclaredConstructor();
		c.setAccessible(true);
		Event drop = (Event) c.newInstance();
		java.lang.reflect.Field dataType = Class.forName("org.eclipse.swt.dnd.DNDEvent").getField("dataType");
		dataType.setAccessible(true);
		dataType.set(drop, TextTransfer.getInstance().getSupportedTypes()[0]);
		// The payload joins this JVM's runtime name with source row 3; dropped on row 1 it moves
		// the last C there, CBAC becoming CCBA.
		drop.data = ManagementFactory.getRuntimeMXBean().getName() + "|3";
		drop.item = GdbServiceApp.trackTable.getItem(1);
		drop.detail = DND.DROP_COPY;
		((DropTarget) GdbServiceApp.trackTable.getData(DND.DROP_TARGET_KEY)).notifyListeners(DND.Drop, drop);
		assertEquals("CCBA", names());

		// double-click opens the address dialog on the point; closing it changes nothing
		List<String> opened = new ArrayList<String>();
		GdbServiceApp.trackTable.setSelection(2);
		// Runs while the address dialog is open inside the DefaultSelection handling, records its
		// title and presses Cancel.
		display.timerExec(500, () -> {
			for (Shell s : display.getShells())
				if (s != GdbServiceApp.shell && s.isVisible()) {
					opened.add(s.getText());
					button(s, cz.jalrofen.dialog.LocalisedUi.localise("&Cancel")).notifyListeners(SWT.Selection, new Event());
				}
		});
		GdbServiceApp.trackTable.notifyListeners(SWT.DefaultSelection, new Event());
		assertEquals(1, opened.size());
		assertEquals("CCBA", names());

		// Ctrl+C copies the itinerary as tab-separated lines
		Event copy = new Event();
		// Character 3 is what Ctrl+C produces as a key character.
		copy.character = '\003';
		copy.stateMask = SWT.CTRL;
		GdbServiceApp.itineraryTable.notifyListeners(SWT.KeyDown, copy);
		Clipboard clipboard = new Clipboard(display);
		String text = (String) clipboard.getContents(TextTransfer.getInstance());
		clipboard.dispose();
		// Three legs give three lines, each with the itinerary's four tab-separated columns.
		assertEquals(3, text.split("\n").length);
		assertEquals(4, text.split("\n")[0].split("\t").length);
		assertTrue(text.split("\n")[2].contains("\tPřímý úsek\t"), text);

		// F8 clears the points, the itinerary and the table rows alike.
		key(SWT.F8, (char) 0, 0);
		assertEquals("", names());
		assertEquals(0, GdbServiceApp.itineraryRows.size());
		assertEquals(0, GdbServiceApp.trackTable.getItemCount());
	}

	@Test
	@Order(3)
	void optimiseKeepsTheStartAndVisitsNearerPointsFirst() throws Throwable {
		track(A, C, D, B);
		menuItem("Optimalizovat").notifyListeners(SWT.Selection, new Event());
		// From A the nearest point is B (0.01, 0.01 away), from B it is D (0.02, -0.04) rather
		// than C (0.17, 0.11), and C comes last.
		assertEquals("ABDC", names());
		assertEquals(3, GdbServiceApp.itineraryRows.size());
	}

	@Test
	@Order(4)
	void routeFileRoundTripsTheAddresses() throws Exception {
		Address full = new Address(7, 11, 13, 17, "Nemocnice (urgent)", "Praha", "120 00", "Řípská", "12", "3a", null, null);
		full.prefix = "Příjem";
		// The route holds a full address without coordinates, a copy of A and an empty address, so
		// the file must carry nulls as well as values.
		track(full, new Address(A), new Address());
		String file = dir.resolve("trasa.tra").toString();
		GdbServiceApp.exportTrack(file);
		track();
		GdbServiceApp.importTrack(file);
		assertEquals(3, GdbServiceApp.trackPoints.size());
		Address back = GdbServiceApp.trackPoints.get(0);
		assertEquals(full.toString(), back.toString());
		assertEquals(full.hashCode(), back.hashCode());
		assertEquals("Příjem", back.prefix);
		assertEquals("120 00", back.district);
		assertNull(back.longitude);
		assertEquals(A.longitude, GdbServiceApp.trackPoints.get(1).longitude);
		assertNull(GdbServiceApp.trackPoints.get(2).name);
		assertEquals(3, GdbServiceApp.trackTable.getItemCount());
		// A malformed file must throw and leave the three imported points untouched.
		Files.writeString(dir.resolve("bad.tra"), "1|2|3\n");
		assertThrows(Exception.class, () -> GdbServiceApp.importTrack(dir.resolve("bad.tra").toString()));
		assertEquals(3, GdbServiceApp.trackPoints.size());
	}

	@Test
	@Order(5)
	void homeViewIsSavedAndLoadedWithCtrlH() throws Exception {
		GdbServiceApp.mapView.setScale(0.001, new org.eclipse.swt.graphics.Point(460000, 5550000), true);
		// The scale is read back rather than compared with 0.001, and the restored view must match
		// it.
		double scale = GdbServiceApp.mapView.getScale();
		// The second item of the Domů drop-down menu stores the current view as home; Ctrl+H then
		// restores it.
		GdbServiceApp.homeItem.getParent().getItems()[1].notifyListeners(SWT.Selection, new Event());
		GdbServiceApp.mapView.setScale(0.0005, new org.eclipse.swt.graphics.Point(470000, 5560000), true);
		key('h', 'h', SWT.CTRL);
		assertEquals(new org.eclipse.swt.graphics.Point(460000, 5550000), GdbServiceApp.mapView.getCenter());
		assertEquals(scale, GdbServiceApp.mapView.getScale(), 1e-12);
		// so does a click on the body of the Domů tool button
		GdbServiceApp.mapView.setScale(0.0005, new org.eclipse.swt.graphics.Point(470000, 5560000), true);
		toolBody("Domů");
		assertEquals(new org.eclipse.swt.graphics.Point(460000, 5550000), GdbServiceApp.mapView.getCenter());
	}

	/** Clicks the body (not the arrow) of the tool button with this tooltip. */
	static void toolBody(String tip) {
		// Only tool bars that are direct children of the shell are searched; the Selection event
		// has detail 0, not SWT.ARROW, so it counts as a body click, and every matching item
		// fires.
		for (Control c : GdbServiceApp.shell.getChildren())
			if (c instanceof ToolBar)
				for (ToolItem item : ((ToolBar) c).getItems())
					if (tip.equals(item.getToolTipText()))
						item.notifyListeners(SWT.Selection, new Event());
	}

	@Test
	@Order(6)
	void dropDownToolButtonBodiesFireTheirMenusDefaultItems() throws Exception {
		// Přidat opens the address picker, Tisk the route report's print preview (Domů: see the home view test)
		track(A, C);
		List<String> opened = new ArrayList<String>();
		// Records the title of each visible shell other than the main window and closes it.
		Runnable closeDialog = () -> {
			for (Shell s : display.getShells())
				if (s != GdbServiceApp.shell && s.isVisible()) {
					opened.add(s.getText());
					s.close();
				}
		};
		// Each timer is scheduled before the click whose dialog it closes; the print preview gets
		// 1500 ms.
		display.timerExec(500, closeDialog);
		toolBody("Přidat");
		display.timerExec(1500, closeDialog);
		toolBody("Tisk");
		assertEquals(List.of("Adresa", "Náhled tisku"), opened);
	}

	@Test
	@Order(7)
	void addressBookEntryOfTheRegisterGetsTheAddressUtmPositionWhenTheBookCloses() throws Exception {
		// An address book entry of type 3 that points at register address 1003 and has no UTM
		// position yet.
		GdbServiceApp.workingDatabase.executeUpdate("INSERT INTO TBL_ADRESY (ID, TYP, JMENO, ADRESA_ID) VALUES (?, ?, ?, ?)",
				new Object[] { 77, 3, "Ordinace", 1003 });
		display.timerExec(500, () -> {
			for (Shell s : display.getShells())
				if (s != GdbServiceApp.shell && s.isVisible())
					s.close();
		});
		menuItem("Adresář").notifyListeners(SWT.Selection, new Event());
		cz.jalrofen.geo.Point p = cz.jalrofen.geo.Utm.toUtm(14.68890, 49.78010);
		// After the book closes, the entry's UTM columns must hold the position of register
		// address 1003, joined as "easting|northing".
		assertEquals(p.easting + "|" + p.northing, GdbServiceApp.workingDatabase.queryString(
				"SELECT ADRESA_UTMX || '|' || ADRESA_UTMY FROM TBL_ADRESY WHERE ID = 77", null));
	}

	@Test
	@Order(8)
	void aMapClickNearARegisterAddressKeepsTheAddressCoordinates() throws Exception {
		track();
		cz.jalrofen.geo.Point p = cz.jalrofen.geo.Utm.toUtm(14.65680, 49.77930);
		GdbServiceApp.mapView.setScale(GdbServiceApp.mapView.maxScale, new org.eclipse.swt.graphics.Point(p.easting, p.northing), true);
		key(SWT.CTRL, (char) 0, 0);
		Event click = new Event();
		click.button = 1;
		// The click is 3 pixels off centre yet still takes address 1006, and the point keeps that
		// address's exact coordinates rather than the clicked ones.
		click.x = GdbServiceApp.mapView.viewWidth / 2 + 3;
		click.y = GdbServiceApp.mapView.viewHeight / 2 + 3;
		GdbServiceApp.mapView.notifyListeners(SWT.MouseDown, click);
		GdbServiceApp.mapView.notifyListeners(SWT.MouseUp, click);
		Event release = new Event();
		release.keyCode = SWT.CTRL;
		GdbServiceApp.trackTable.notifyListeners(SWT.KeyUp, release);
		assertEquals(1006, GdbServiceApp.trackPoints.get(0).recordId);
		assertEquals(14.65680, GdbServiceApp.trackPoints.get(0).longitude, 1e-9);
		assertEquals(49.77930, GdbServiceApp.trackPoints.get(0).latitude, 1e-9);
		track();
	}

	@Test
	@Order(9)
	void optimisePathsOfEqualCostCompareAsEqual() {
		// c extends a with cost 5; the roots a and b must compare as equal, and c as greater than
		// a in both directions.
		PathNode a = new PathNode(new Address(A)), b = new PathNode(new Address(B)), c = new PathNode(a, new Address(C), 5);
		assertEquals(0, a.compareTo(a));
		assertEquals(0, a.compareTo(b));
		assertEquals(0, b.compareTo(a));
		assertTrue(a.compareTo(c) < 0 && c.compareTo(a) > 0);
	}
}
