/*
 * Builds the route report and the itinerary report against the open main window and inspects the
 * generated document tree. build runs a builder's build method by reflection, closes the print
 * preview from a timer and reads the builder's private document field. sections and texts turn
 * that document into lists of texts grouped by section type. The tests fill GdbServiceApp's shared
 * track points, itinerary rows and current route directly, so each test clears them first.
 */
package cz.jalrofen.gdbservice.address;

import static org.junit.jupiter.api.Assertions.*;

import cz.jalrofen.gdbservice.ItineraryRow;
import cz.jalrofen.gdbservice.GdbServiceApp;
import cz.jalrofen.gdbservice.Route;
import cz.jalrofen.geo.Address;
import cz.jalrofen.geo.Point;
import cz.jalrofen.model.ElementFactory;
import cz.jalrofen.model.TreeNode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The route report (Ctrl+P) and the itinerary report (Ctrl+I), built the way the main window builds them. */
class ReportBuilderTest {

	/**
	 * The default display, used by the timer in build.
	 */
	static Display display;

	/** The main window, opened behind the registration check as the start opens it. */
	@BeforeAll
	static void mainWindow() throws Exception {
		cz.jalrofen.gdbservice.GdbServiceAppTest.openBehindTheCheck();
		display = Display.getDefault();
	}

	@AfterAll
	static void close() {
		GdbServiceApp.shell.dispose();
	}

	/**
	 * Longitude and latitude may be null, for a point known only by its record id.
	 */
	static Address point(String name, Double lon, Double lat, int id) {
		Address a = new Address();
		a.name = name;
		a.longitude = lon;
		a.latitude = lat;
		a.recordId = id;
		return a;
	}

	/** Builds the report, closes its preview once it shows, and returns the document. */
	static ElementFactory build(Object builder) throws Exception {
		// After 1.5 s the timer closes any shell titled Náhled tisku, the print preview the
		// builder shows.
		display.timerExec(1500, () -> {
			for (Shell s : display.getShells())
				if ("Náhled tisku".equals(s.getText()))
					s.close();
		});
		// Reflection lets one helper serve both ReportBuilder and MapaReportBuilder; build must
		// return 1, and document is read from the builder's private field.
		assertEquals(1, (int) builder.getClass().getMethod("build").invoke(builder));
		Field f = builder.getClass().getDeclaredField("document");
		f.setAccessible(true);
		return (ElementFactory) f.get(builder);
	}

	/** The sections of one type (0 page header, 1 body, 2 page footer), in document order. */
	static List<TreeNode> sections(ElementFactory doc, int type) {
		List<TreeNode> sections = new ArrayList<>();
		// Elements are numbered from 1 to getElementCount inclusive.
		for (int i = 1; i <= doc.getElementCount(); i++)
			if (doc.getElement(i).findEntry("type").intValue == type) sections.add(doc.getElement(i));
		return sections;
	}

	/** The texts of the labels and fields of one section, in order. */
	static List<String> texts(TreeNode section) {
		List<String> texts = new ArrayList<>();
		for (Object child : section.children) {
			TreeNode node = (TreeNode) child;
			// A data source entry is taken before a text entry; children with neither entry add
			// nothing.
			if (node.findEntry("data source") != null) texts.add(node.findEntry("data source").stringValue);
			else if (node.findEntry("text") != null) texts.add(node.findEntry("text").stringValue);
		}
		return texts;
	}

	@Test
	void routeReportHasHeaderMapTotalsOnePartPerPointAndFooter() throws Exception {
		GdbServiceApp.trackPoints.clear();
		GdbServiceApp.trackPoints.add(point("Nemocnice", 14.68625, 49.7817, 1001));
		GdbServiceApp.trackPoints.add(point("Zastávka", 14.6892, 49.7803, 1004));
		// The last point has no coordinates, so its line must show its record id instead.
		GdbServiceApp.trackPoints.add(point("Cíl", null, null, 2001));
		GdbServiceApp.updateTrack(false);
		ItineraryRow[] rows = GdbServiceApp.getItineraryRows();

		ElementFactory doc = build(new ReportBuilder(GdbServiceApp.shell));
		// page header, page footer, and as body the map, the totals and one part per route point
		String date = GdbServiceApp.dateFormat.format(GdbServiceApp.getTrackCalendar().getTime());
		assertEquals(List.of(" RoutePrint.example", "ke dni " + date, "profil: " + GdbServiceApp.getSelectedProfile()),
				texts(sections(doc, 0).get(0)));
		List<String> footer = texts(sections(doc, 2).get(0));
		assertEquals("Stranka_PAGE/PAGES()", footer.get(1));
		List<TreeNode> body = sections(doc, 1);
		// Five body sections: the map, the totals, and one part for each of the three points.
		assertEquals(5, body.size());
		TreeNode picture = (TreeNode) body.get(0).children.get(0);
		assertTrue(picture.findEntry("height").doubleValue > 0);
		assertTrue(texts(body.get(1)).get(0).startsWith("Celková délka: "), texts(body.get(1)).toString());
		assertTrue(rows.length > 0);
		assertEquals(List.of("START:", "P1:", "CÍL:"), List.of(texts(body.get(2)).get(0), texts(body.get(3)).get(0), texts(body.get(4)).get(0)));
		// Points with coordinates print latitude then longitude, with a no-break space after the
		// comma.
		assertTrue(texts(body.get(2)).get(1).endsWith(" [49.7817N,\u00a014.68625E]"), texts(body.get(2)).get(1));
		assertTrue(texts(body.get(4)).get(1).endsWith(" [ID:\u00a02001]"), texts(body.get(4)).get(1));
	}

	@Test
	void itineraryReportHasOneRowPerItineraryRowWithItsColumns() throws Exception {
		GdbServiceApp.itineraryRows.clear();
		// Distances are in metres and times in seconds: 1200 m prints as 1.2 km and 95 s as
		// 0:01:35.
		GdbServiceApp.itineraryRows.add(row(1200, 1200, 95, "Tyršova"));
		GdbServiceApp.itineraryRows.add(row(12345, 11145, 3725, "silnice II/107"));

		ElementFactory doc = build(new MapaReportBuilder(GdbServiceApp.shell));
		// body: the headings with the first row, then one section per further row
		List<TreeNode> body = sections(doc, 1);
		assertEquals(2, body.size());
		List<String> first = texts(body.get(0)), second = texts(body.get(1));
		assertEquals(List.of("Ujeto", "Čas", "Místo", "Úsek"), first.subList(0, 4));
		// distance so far and section in km, time as h:mm:ss from the row's seconds
		String km = GdbServiceApp.distanceFormat.format(1.2) + " km";
		assertEquals(List.of(km, "0:01:35", "Tyršova", km), first.subList(4, 8));
		// For the second row, 3725 s is 1 h 2 min 5 s, giving 1:02:05, and 12345 m prints as
		// 12.345 km.
		assertEquals(List.of(GdbServiceApp.distanceFormat.format(12.345) + " km", "1:02:05", "silnice II/107",
				GdbServiceApp.distanceFormat.format(11.145) + " km"), second.subList(0, 4));
		assertEquals("Stranka_PAGE/PAGES()", texts(sections(doc, 2).get(0)).get(1));
	}

	static ItineraryRow row(double total, double step, int seconds, String name) {
		ItineraryRow r = new ItineraryRow();
		r.distance = total;
		r.step = step;
		r.seconds = seconds;
		r.name = name;
		return r;
	}

	@Test
	void totalsRoundTheLengthToTenthsOfAKilometreAndPadTheTime() throws Exception {
		Address a = point("A", 14.68625, 49.7817, 1001), b = point("B", 14.6892, 49.7803, 1004);
		GdbServiceApp.trackPoints.clear();
		GdbServiceApp.trackPoints.add(a);
		GdbServiceApp.trackPoints.add(b);
		// Each case lists the route length in metres, the itinerary seconds, the expected
		// kilometres and the expected time. 12349 m rounds down to 12.3, 12350 m rounds up to 12.4
		// and 49 m gives 0.0; 360000 s gives 100:00:00, since hours do not wrap at 24.
		String[][] cases = { { "12349", "59", "12.3", "0:00:59" }, { "12350", "3600", "12.4", "1:00:00" },
				{ "49", "360000", "0.0", "100:00:00" } };
		for (String[] c : cases) {
			// The case's length is passed as the route's seventh constructor argument; the time
			// comes from the single itinerary row added next.
			GdbServiceApp.currentRoute = new Route(a, b, null, 0, new Point[0], new ArrayList(), Long.parseLong(c[0]), 0);
			GdbServiceApp.itineraryRows.clear();
			GdbServiceApp.itineraryRows.add(row(0, 0, Integer.parseInt(c[1]), "x"));
			ElementFactory doc = build(new ReportBuilder(GdbServiceApp.shell));
			assertEquals("Celková délka: " + GdbServiceApp.distanceFormat.format(Double.parseDouble(c[2]))
					+ " km                Čas: " + c[3], texts(sections(doc, 1).get(1)).get(0));
		}
		// no itinerary: the time prints as 0:00:00
		GdbServiceApp.itineraryRows.clear();
		assertTrue(texts(sections(build(new ReportBuilder(GdbServiceApp.shell)), 1).get(1)).get(0).endsWith("Čas: 0:00:00"));
	}
}
