/*
 * Builds a map view laid out as the main window lays it out: a horizontal sash holds the view and
 * an empty composite, with a status bar below. It then loads a small map file and checks drawing,
 * zooming, panning and the coordinate display by sending synthetic events to the view and its zoom
 * controls. GdbServiceApp.mapView, statusBar and initialized are set before loadMap, because the
 * coordinate listener and the scale display report through those static fields. Each check runs
 * after spin has let the display finish pending layout and paints. The shell is disposed in a
 * finally block, so a failed assertion does not leave it open for later tests.
 */
package cz.jalrofen.gdbservice;

import static org.junit.jupiter.api.Assertions.*;

import cz.jalrofen.app.AppConfig;
import cz.jalrofen.geo.Utm;

import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The map view built as the main window builds it, on a map file drawn by the native stand-in.
 */
class MapViewTest {

	/**
	 * Because the field is static, JUnit creates this directory once for the class. It also
	 * becomes user.home, so the settings file is written there.
	 */
	@TempDir
	static Path dir;

	/**
	 * Drains the SWT event queue in 50 rounds with a 10 ms pause between them, about half a second
	 * in all, so that work posted to the display is done before the view is read. An interrupt
	 * only cuts one pause short; the loop still runs all its rounds.
	 */
	static void spin(Display display) {
		for (int i = 0; i < 50; i++) {
			while (display.readAndDispatch()) {
			}
			try { Thread.sleep(10); } catch (InterruptedException e) {}
		}
	}

	/**
	 * Delivers the event straight to the view's listeners, so x and y are view pixels and the OS
	 * cursor never moves. count is the click count for buttons; on the vertical wheel a count of 1
	 * doubles the scale, as asserted below.
	 */
	static void mouse(MapView view, int type, int x, int y, int button, int count) {
		Event e = new Event();
		e.x = x;
		e.y = y;
		e.button = button;
		e.count = count;
		view.notifyListeners(type, e);
	}

	@Test
	void mapViewOpensDrawsPansZoomsAndShowsCoordinates() throws Exception {
		// Set before the settings object is created, so that object resolves its data directory
		// under the temporary folder.
		System.setProperty("user.home", dir.toString());
		AppConfig.settings = new cz.jalrofen.config.AppConfig("gscore-test");
		// Three arbitrary bytes are enough for this test: the view still computes a positive scale
		// and paints the map background from it.
		Path gdb = Files.write(dir.resolve("cr.gdb"), new byte[] {1, 2, 3});
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		shell.setLayout(new GridLayout(1, false));
		SashForm sash = new SashForm(shell, SWT.HORIZONTAL);
		sash.setLayoutData(new GridData(GridData.FILL_BOTH));
		// The same object is kept locally and published in GdbServiceApp.mapView, where the status
		// and scale code look it up.
		MapView view = GdbServiceApp.mapView = new MapCanvasAdapter(sash, SWT.BORDER);
		view.addMouseMoveListener(new CoordinateStatusListener());
		new Composite(sash, SWT.NONE);
		GdbServiceApp.statusBar = new StatusBar(shell, SWT.NONE);
		GdbServiceApp.statusBar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		GdbServiceApp.initialized = true;
		view.loadMap("", gdb.toString(), false);
		view.setMode(MapMode.MOVE);
		try {
			shell.setSize(900, 600);
			shell.open();
			spin(display);

			// drawn: the whole map at the smallest scale, in the map's background colour
			double scale = view.getScale();
			assertTrue(scale > 0);
			// Status slot 3 shows the scale as 1:N, where N is 1/scale rounded to the nearest
			// integer; for example, a scale of 0.0001 gives "M 1:10000".
			assertEquals("M 1:" + (int) (1 / scale + 0.5), GdbServiceApp.statusBar.getStatus(3));
			// Copies the view's on-screen pixels into an image of the view's size. getPixel
			// returns a raw pixel value, so the palette converts it to an RGB before it is
			// compared.
			Image shot = new Image(display, view.viewWidth, view.viewHeight);
			GC gc = new GC(view);
			gc.copyArea(shot, 0, 0);
			gc.dispose();
			ImageData data = shot.getImageData();
			shot.dispose();
			assertEquals(new RGB(0xF2, 0xEF, 0xE9), data.palette.getRGB(data.getPixel(view.viewWidth / 3, view.viewHeight / 2)));

			// zoom by buttons and wheel
			view.zoomInButton.notifyListeners(SWT.Selection, new Event());
			// Each zoom step doubles or halves the scale. The tolerance is relative, a billionth
			// of the starting scale.
			assertEquals(2 * scale, view.getScale(), scale * 1e-9);
			mouse(view, SWT.MouseVerticalWheel, view.viewWidth / 2, view.viewHeight / 2, 0, 1);
			assertEquals(4 * scale, view.getScale(), scale * 1e-9);
			view.zoomOutButton.notifyListeners(SWT.Selection, new Event());
			assertEquals(2 * scale, view.getScale(), scale * 1e-9);
			// the slider: its middle is the geometric middle of the scale range
			view.zoomSlider.setSelection(50);
			view.zoomSlider.notifyListeners(SWT.Selection, new Event());
			// Slider position 50 must give sqrt(minScale * maxScale); for example, a minimum of
			// 1e-6 and a maximum of 1e-2 give 1e-4. The looser 1e-6 tolerance allows for slider
			// rounding.
			assertEquals(Math.sqrt(view.minScale * view.maxScale), view.getScale(), scale * 1e-6);

			// pan by drag: the grabbed point follows the mouse
			Point grabbed = view.screenToMap(400, 300);
			// In MOVE mode a press at (400,300) and a release at (300,250), with no move events
			// between them, must pan the map so the grabbed point ends under the release point.
			// The pan therefore follows from the two positions alone, within 2 map units.
			mouse(view, SWT.MouseDown, 400, 300, 1, 1);
			mouse(view, SWT.MouseUp, 300, 250, 1, 1);
			Point now = view.screenToMap(300, 250);
			assertEquals(grabbed.x, now.x, 2);
			assertEquals(grabbed.y, now.y, 2);

			// pan by arrow keys: 7 steps of a tenth of the view, 1 with Ctrl
			int step = (view.screenToMap(view.getSize().x, 0).x - view.screenToMap(0, 0).x) / 10;
			int x = view.getCenter().x;
			Event key = new Event();
			key.keyCode = SWT.ARROW_RIGHT;
			view.notifyListeners(SWT.KeyDown, key);
			assertEquals(x + 7 * step, view.getCenter().x);
			// The same Event is reused, so Ctrl is added only after the first press has been
			// dispatched. The first press therefore moves 7 steps and the second moves 1 back.
			key.stateMask = SWT.CTRL;
			key.keyCode = SWT.ARROW_LEFT;
			view.notifyListeners(SWT.KeyDown, key);
			assertEquals(x + 6 * step, view.getCenter().x);

			// zoom by rectangle: its middle becomes the centre and it fills the view
			view.setMode(MapMode.AREA_MOVE);
			scale = view.getScale();
			// The rectangle from (100,100) to (300,250) has its middle at (200,175) and measures
			// 200 by 150 pixels. The new scale is the old one times the smaller of viewWidth/200
			// and viewHeight/150; for example, an 880×560 view gives min(4.4, 3.73) = 3.73.
			Point middle = view.screenToMap(200, 175);
			mouse(view, SWT.MouseDown, 100, 100, 1, 1);
			mouse(view, SWT.MouseUp, 300, 250, 1, 1);
			assertEquals(middle.x, view.getCenter().x, 1);
			assertEquals(scale * Math.min(view.viewWidth / 200.0, view.viewHeight / 150.0), view.getScale(), scale * 1e-9);

			// status bar: WGS84 coordinates under the mouse
			mouse(view, SWT.MouseMove, 120, 80, 0, 0);
			String lon = GdbServiceApp.statusBar.getStatus(1), lat = GdbServiceApp.statusBar.getStatus(2);
			assertTrue(lon.startsWith("X: ") && lat.startsWith("Y: "), lon + " " + lat);
			// Status slots 1 and 2 read "X: " and "Y: " followed by a decimal longitude and
			// latitude. substring(3) strips the prefix, and converting back with Utm.toUtm must
			// land within 2 units of the map point under the cursor, which ties map coordinates to
			// UTM metres.
			cz.jalrofen.geo.Point utm = Utm.toUtm(Double.parseDouble(lon.substring(3)), Double.parseDouble(lat.substring(3)));
			Point under = view.screenToMap(120, 80);
			assertEquals(under.x, utm.easting, 2);
			assertEquals(under.y, utm.northing, 2);
		} finally {
			// Dispose runs even after a failed check, so the shell does not remain on the shared
			// default Display.
			shell.dispose();
		}
	}
}
