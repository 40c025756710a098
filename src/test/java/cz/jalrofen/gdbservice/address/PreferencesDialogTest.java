/*
 * Opens the settings dialog with its real event loop and checks the routing profile spinners, the
 * Cancel path and saving a WMS map source. settings() gives each test a fresh temporary user.home
 * and an empty settings file. open() schedules a polling timer before calling dialog.open(), so
 * the checks run inside the dialog's own loop once the shell is ready. Any failure there is kept
 * in failure and the shell is disposed to end the loop; the failure is thrown after open()
 * returns. button, press and firstText search the widget tree and push events through the display.
 */
package cz.jalrofen.gdbservice.address;

import static org.junit.jupiter.api.Assertions.*;

import cz.jalrofen.app.AppConfig;
import cz.jalrofen.address.SampleRegister;
import cz.jalrofen.gdbservice.GdbServiceApp;
import cz.jalrofen.gdbservice.GdbServiceAppTest;
import cz.jalrofen.gdbservice.RoutingProfile;
import cz.jalrofen.gdbservice.WorkingDatabase;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The settings dialog "Nastavení" opened as PreferencesListener opens it, driven on screen. */
class PreferencesDialogTest {

	/**
	 * Holds a failure from the checks so it can be rethrown once the dialog's loop has ended.
	 */
	Throwable failure;

	@BeforeEach
	void settings() throws Exception {
		// A new temporary home for each test keeps settings saved by other tests out.
		System.setProperty("user.home", Files.createTempDirectory("gapz-pref").toString());
		// the test's own settings, without the values saved by the test before
		Files.deleteIfExists(new File(cz.jalrofen.config.AppConfig.resolveAppDataDir("gapz-pref"), "app.cfg").toPath());
		AppConfig.settings = new cz.jalrofen.config.AppConfig("gapz-pref");
	}

	/**
	 * Opens the dialog and, once open() has fired the restored tab's Selection by hand and the dialog is ready
	 * (or after 15 s), runs the checks from its event loop.
	 */
	int open(PreferencesDialog dialog, Predicate<PreferencesDialog> ready, Consumer<PreferencesDialog> checks) throws Throwable {
		Display display = Display.getDefault();
		long deadline = System.currentTimeMillis() + 15000;
		boolean[] fired = { false };
		// Counts a TabFolder Selection as fired by hand only when the current stack holds no
		// runDeferredEvents frame; through |= the flag stays true once set.
		Listener byHand = e -> fired[0] |= e.widget instanceof TabFolder
				&& !Arrays.toString(new Throwable().getStackTrace()).contains("runDeferredEvents");
		display.addFilter(SWT.Selection, byHand);
		Runnable[] poll = new Runnable[1];
		poll[0] = () -> {
			// Because && binds tighter than ||, this reschedules every 200 ms until a hand-fired
			// selection was seen and ready holds, or until the 15 s deadline passes; after the
			// deadline the checks run anyway.
			if (!(fired[0] && ready.test(dialog) || System.currentTimeMillis() > deadline)) {
				display.timerExec(200, poll[0]);
				return;
			}
			try {
				checks.accept(dialog);
			} catch (Throwable t) {
				failure = t;
				dialog.shell.dispose();
			}
		};
		display.timerExec(200, poll[0]);
		int result;
		try {
			result = dialog.open();
		} catch (Throwable t) {
			// A failure from the checks takes precedence over any exception open() throws, e.g.
			// one caused by the disposed shell.
			throw failure != null ? failure : t;
		} finally {
			display.removeFilter(SWT.Selection, byHand);
		}
		if (failure != null) throw failure;
		return result;
	}

	/**
	 * Depth-first search over the widget tree; returns the first Button whose text matches
	 * exactly, or null.
	 */
	static Button button(Composite root, String text) {
		for (Control c : root.getChildren()) {
			if (c instanceof Button && text.equals(((Button) c).getText())) return (Button) c;
			if (c instanceof Composite) {
				Button found = button((Composite) c, text);
				if (found != null) return found;
			}
		}
		return null;
	}

	static void press(Button b) {
		b.notifyListeners(SWT.Selection, new Event());
		// Drains pending events, so work posted by the listener finishes before the next check.
		while (Display.getDefault().readAndDispatch()) { }
	}

	@Test
	void staysOpenChecksSpeedsAndWeightsAndCancelKeepsTheSettings() throws Throwable {
		AppConfig.settings.setString("map.wms.url", "http://wms.example/wms?SERVICE=WMS");
		// Cancel makes open() return 0.
		assertEquals(0, open(new PreferencesDialog(null), d -> d.shell.isVisible(), d -> {
			// selecting the restored tab at open does not close the dialog
			assertFalse(d.shell.isDisposed());
			RoutingProfile p = d.profiles.get(d.selectedProfile);
			assertEquals(String.valueOf(p.velocities[0]), d.roadSpinners[0].getText());
			assertEquals(PreferencesDialog.numberFormat.format(p.weights[0]), d.weightSpinners[0].getText());
			// speeds keep digits only; weights must lie in 0.01..9.99
			d.roadSpinners[0].setText("1x5");
			assertEquals("15", d.roadSpinners[0].getText());
			d.weightSpinners[1].setText("12.5");
			assertEquals(PreferencesDialog.numberFormat.format(p.weights[1]), d.weightSpinners[1].getText());
			d.weightSpinners[1].setText("2.5");
			assertEquals("2.5", d.weightSpinners[1].getText());
			// The defaults button must reset the first speed to the profile's default value.
			press(button(d.shell, "Nastavit výchozí hodnoty profilu"));
			assertEquals(String.valueOf(RoutingProfile.defaultVelocity(0)), d.roadSpinners[0].getText());
			press(button(d.shell, cz.jalrofen.dialog.LocalisedUi.localise("&Cancel")));
			assertTrue(d.shell.isDisposed());
		}));
		// After Cancel the stored URL is unchanged and map.opt was never written.
		assertEquals("http://wms.example/wms?SERVICE=WMS", AppConfig.settings.getString("map.wms.url", null));
		assertNull(AppConfig.settings.getString("map.opt", null));
	}

	/**
	 * Returns the first Text found depth-first; the test below edits it as the WMS URL field.
	 */
	static Text firstText(Composite root) {
		for (Control c : root.getChildren()) {
			if (c instanceof Text) return (Text) c;
			if (c instanceof Composite) {
				Text found = firstText((Composite) c);
				if (found != null) return found;
			}
		}
		return null;
	}

	@Test
	void okSavesTheWmsSourceAndTheMapShowsTheServersImage() throws Throwable {
		// the stand-in server answers WMS GetMap with a plain image; the main window is opened behind the check
		int port;
		// Binding port 0 and closing the socket at once yields a free port to hand to the server
		// process.
		try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
		// The server runs as its own java process launched from a source file, given a new
		// temporary folder and the chosen port.
		Process server = new ProcessBuilder("java", "stubs/server/StandInServer.java", Files.createTempDirectory("gapz-srv").toString(),
				String.valueOf(port)).redirectErrorStream(true).start();
		try {
			// Reading the first line blocks until the server prints it, and its banner is checked
			// before any request is made.
			assertTrue(new BufferedReader(new InputStreamReader(server.getInputStream())).readLine().startsWith("stand-in server"));
			System.setProperty("http.proxyHost", "localhost");
			System.setProperty("http.proxyPort", String.valueOf(port));
			// The databases, the library and the main window are set up as at start, so the map
			// can reload after OK.
			GdbServiceApp.systemDatabase = SampleRegister.open();
			GdbServiceApp.workingDatabase = new WorkingDatabase(AppConfig.logger);
			GdbServiceApp.workingDatabase.configure("org.sqlite.JDBC", "jdbc:sqlite::memory:", null, null);
			GdbServiceApp.workingDatabase.open();
			GdbServiceApp.initLibrary(true);
			GdbServiceApp.openMainWindow();

			// OK makes open() return 1.
			assertEquals(1, open(new PreferencesDialog(GdbServiceApp.shell), d -> d.shell.isVisible(), d -> {
				d.gdbRadio.setSelection(true);
				d.wmsRadio.setSelection(false);
				// editing the URL picks the WMS source
				firstText(d.shell).setText("http://wms.example/wms?SERVICE=WMS");
				assertTrue(d.wmsRadio.getSelection());
				assertFalse(d.gdbRadio.getSelection());
				press(button(d.shell, "&OK"));
			}));
			// saved to the settings file
			cz.jalrofen.config.AppConfig saved = new cz.jalrofen.config.AppConfig(AppConfig.settings.appKey);
			assertEquals("http://wms.example/wms?SERVICE=WMS", saved.getString("map.wms.url", null));
			assertEquals(0, saved.getInt("map.opt", -1));
			// the reloaded map shows the server's plain image
			GdbServiceAppTest.spin(700);
			ImageData map = GdbServiceApp.getMapImage();
			// Samples the pixel at one third of the width and height; each channel may differ from
			// the expected value by less than 12.
			RGB rgb = map.palette.getRGB(map.getPixel(map.width / 3, map.height / 3));
			assertTrue(Math.abs(rgb.red - 0xDD) < 12 && Math.abs(rgb.green - 0xE8) < 12 && Math.abs(rgb.blue - 0xD0) < 12, rgb.toString());
		} finally {
			server.destroy();
			System.clearProperty("http.proxyHost");
			if (GdbServiceApp.shell != null) GdbServiceApp.shell.dispose();
		}
	}
}
