package cz.jalrofen.gdbservice.address;

import static org.junit.jupiter.api.Assertions.*;

import cz.jalrofen.address.SampleRegister;
import cz.jalrofen.app.AppConfig;
import cz.jalrofen.gdbservice.GdbServiceApp;
import cz.jalrofen.gdbservice.RoutingProfile;
import cz.jalrofen.gdbservice.WorkingDatabase;
import cz.jalrofen.log.NullLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The settings dialog "Nastavení" opened as PreferencesListener opens it, driven on screen. */
class PreferencesDialogTest {

	Throwable failure;

	@BeforeEach
	void settings() throws Exception {
		System.setProperty("user.home", Files.createTempDirectory("gapz-pref").toString());
		AppConfig.settings = new cz.jalrofen.config.AppConfig("gapz-pref-" + System.nanoTime());
	}

	/**
	 * Opens the dialog and, once open() has fired the restored tab's Selection by hand and the dialog is ready
	 * (or after 15 s), runs the checks from its event loop.
	 */
	int open(PreferencesDialog dialog, Predicate<PreferencesDialog> ready, Consumer<PreferencesDialog> checks) throws Throwable {
		Display display = Display.getDefault();
		long deadline = System.currentTimeMillis() + 15000;
		boolean[] fired = { false };
		Listener byHand = e -> fired[0] |= e.widget instanceof TabFolder
				&& !Arrays.toString(new Throwable().getStackTrace()).contains("runDeferredEvents");
		display.addFilter(SWT.Selection, byHand);
		Runnable[] poll = new Runnable[1];
		poll[0] = () -> {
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
			throw failure != null ? failure : t;
		} finally {
			display.removeFilter(SWT.Selection, byHand);
		}
		if (failure != null) throw failure;
		return result;
	}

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
		while (Display.getDefault().readAndDispatch()) { }
	}

	@Test
	void staysOpenChecksSpeedsAndWeightsAndCancelKeepsTheSettings() throws Throwable {
		AppConfig.settings.setString("map.wms.url", "http://wms.example/wms?SERVICE=WMS");
		assertEquals(0, open(new PreferencesDialog(null), d -> d.shell.isVisible(), d -> {
			// selecting the restored tab at open does not close the dialog
			assertFalse(d.shell.isDisposed());
			RoutingProfile p = d.profiles.get(d.selectedProfile);
			assertEquals(String.valueOf(p.velocities[0]), d.roadSpinners[0].getText());
			assertEquals(PreferencesDialog.numberFormat.format(p.weights[0]), d.weightSpinners[0].getText());
			// speeds keep digits only; weights must lie in 0.01..9.99
			d.roadSpinners[0].setText("1a20");
			assertEquals("120", d.roadSpinners[0].getText());
			d.weightSpinners[1].setText("12.5");
			assertEquals(PreferencesDialog.numberFormat.format(p.weights[1]), d.weightSpinners[1].getText());
			d.weightSpinners[1].setText("2.5");
			assertEquals("2.5", d.weightSpinners[1].getText());
			press(button(d.shell, "Nastavit výchozí hodnoty profilu"));
			assertEquals(String.valueOf(RoutingProfile.defaultVelocity(0)), d.roadSpinners[0].getText());
			press(button(d.shell, "&Cancel"));
			assertTrue(d.shell.isDisposed());
		}));
		assertEquals("http://wms.example/wms?SERVICE=WMS", AppConfig.settings.getString("map.wms.url", null));
		assertNull(AppConfig.settings.getString("map.opt", null));
	}

	@Test
	void closuresTabDownloadsTheListOnceAndShowsTheActiveClosures() throws Throwable {
		// the stand-in server holds a closures file whose closures run around today
		File folder = Files.createTempDirectory("gapz-srv").toFile();
		File site = new File(folder, "portal.example");
		site.mkdirs();
		long day = 86400L, now = System.currentTimeMillis() / 1000L;
		Files.write(new File(site, "uzavirky.20261215.txt").toPath(), List.of(
				(now - 30 * day) + "|" + (now + 60 * day) + "|478860|5513545|1|102|501|3|4|Tyršova|oprava vozovky",
				(now - 20 * day) + "|" + (now + 90 * day) + "|479067|5522339|2|201|502|1|3|silnice II/107|most",
				(now - 5 * day) + "|" + (now + 30 * day) + "|479067|5522339|3|201|502|3|3|silnice II/107|objížďka",
				(now - 90 * day) + "|" + (now - 60 * day) + "|477452|5514407|4|0|504|0|2|silnice I/3|ukončená"));
		int port;
		try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
		Process server = new ProcessBuilder("java", "stubs/server/StandInServer.java", folder.getPath(), String.valueOf(port))
				.redirectErrorStream(true).start();
		BufferedReader log = new BufferedReader(new InputStreamReader(server.getInputStream()));
		List<String> requests = new ArrayList<>();
		try {
			assertTrue(log.readLine().startsWith("stand-in server"));
			new Thread(() -> { try { for (String l; (l = log.readLine()) != null; ) requests.add(l); } catch (Exception e) { } }).start();
			System.setProperty("http.proxyHost", "localhost");
			System.setProperty("http.proxyPort", String.valueOf(port));
			GdbServiceApp.workingDatabase = GdbServiceApp.closuresDb = new WorkingDatabase(new NullLogger());
			GdbServiceApp.closuresDb.configure("org.sqlite.JDBC", "jdbc:sqlite:" + new File(folder, "working.db"), null, null);
			GdbServiceApp.closuresDb.open();
			GdbServiceApp.systemDatabase = GdbServiceApp.mapDb = SampleRegister.open();
			AppConfig.settings.setInt("preferences.last.tab", 2);

			open(new PreferencesDialog(null), d -> d.closuresTable.getItemCount() > 0, d -> {
				List<String> names = new ArrayList<>();
				for (Object o : d.closures) names.add(((RoadRecord) o).name);
				// active today, with the municipality of the street, sorted by name
				assertEquals(List.of("silnice II/107, Čerčany (#502)", "silnice II/107, Čerčany (#502)", "Tyršova, Benešov (#501)"), names);
				// the older closure of road 502 is cut to end the day before the newer one starts
				RoadRecord older = (RoadRecord) d.closures.get(0), newer = (RoadRecord) d.closures.get(1);
				assertEquals(newer.startTime - 86400000L, older.endTime);
				assertEquals(3, d.closuresTable.getItemCount());
				assertEquals("Seznam uzavírek ze dne: 15.12.2026", d.closuresLabel.getText());
				try { RegistrationDialogTest.screenshot("closures"); } catch (Exception e) { }
				// choosing the tab again reloads the list but downloads nothing
				d.tabFolder.setSelection(0);
				d.tabFolder.setSelection(2);
				d.tabFolder.notifyListeners(SWT.Selection, new Event());
				assertEquals(3, d.closures.size());
				d.shell.close();
			});
			java.sql.ResultSet rows = GdbServiceApp.closuresDb.executeQuery2("select count(*) from TBL_UZAVIRKY", null);
			assertTrue(rows.next());
			assertEquals(4, rows.getInt(1));
			assertEquals(1, requests.stream().filter(r -> r.endsWith("/uzavirky.20261215.txt")).count(), requests.toString());
		} finally {
			server.destroy();
		}
	}
}
