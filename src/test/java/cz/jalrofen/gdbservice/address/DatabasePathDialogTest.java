/*
 * Drives the dialog that picks the system register database through its real event loop and checks
 * what it writes to the settings. pressOk opens the dialog and, from a timer that fires while
 * open() runs the event loop, fills the path field and the download checkbox and then presses OK.
 * The test points user.home at a temporary folder so the settings start empty. It serves a zip
 * holding one register entry from a local HTTP server and sends HTTP through that server with the
 * proxy properties, so the download stays on this machine.
 */
package cz.jalrofen.gdbservice.address;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import cz.jalrofen.app.AppConfig;
import cz.jalrofen.gdbservice.GdbServiceApp;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

class DatabasePathDialogTest {

	/** opens the dialog as the program does, fills it in from a timer and presses OK */
	static int pressOk(String path, boolean download) {
		// Built before the timer is scheduled, so the lambda can reach its widgets once open() is
		// running the event loop.
		DatabasePathDialog dialog = new DatabasePathDialog(null);
		Display.getDefault().timerExec(300, () -> {
			dialog.pathField.setText(path);
			dialog.downloadButton.setSelection(download);
			// Looks only at the direct children of the shell for the button whose text is &OK;
			// once it is notified, the dialog closes and open() returns its result.
			for (Control c : dialog.shell.getChildren())
				if (c instanceof Button && "&OK".equals(((Button)c).getText())) {
					c.notifyListeners(13, new org.eclipse.swt.widgets.Event());
					return;
				}
		});
		return dialog.open();
	}

	@Test
	void choosesTheRegisterFileOrDownloadsAndUnpacksIt() throws Exception {
		File dir = Files.createTempDirectory("sysdb").toFile();
		System.setProperty("user.home", dir.getPath());
		// Deleting the settings file under the new home makes the config built next start with no
		// saved values.
		new File(cz.jalrofen.config.AppConfig.resolveAppDataDir("gabo-test"), "app.cfg").delete();   // a new user
		AppConfig.settings = new cz.jalrofen.config.AppConfig("gabo-test");
		GdbServiceApp.systemDbPath = new File(dir, "default.db").getPath();

		byte[] register = "SQLite format 3\0 register".getBytes("UTF-8");
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream zos = new ZipOutputStream(zip)) {
			zos.putNextEntry(new ZipEntry("system.db"));
			zos.write(register);
		}
		// Port 0 lets the system pick a free port. The handler announces the zip size in
		// Content-Length either way, then answers HEAD with headers only (length -1) and GET with
		// the whole zip.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/system.db.zip", ex -> {
			ex.getResponseHeaders().set("Content-Length", String.valueOf(zip.size()));
			boolean head = "HEAD".equals(ex.getRequestMethod());
			ex.sendResponseHeaders(200, head ? -1 : zip.size());
			try (OutputStream os = ex.getResponseBody()) {
				if (!head)
					os.write(zip.toByteArray());
			}
		});
		server.start();
		// With these proxy properties, HTTP requests made through the standard URL connection go
		// to this server whatever host their URL names.
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		try {
			// a file chosen without download: only the settings change
			File chosen = new File(dir, "chosen.db");
			assertEquals(1, pressOk(chosen.getPath(), false));
			assertEquals(chosen.getPath(), AppConfig.settings.getString("system.db.path", null));
			assertFalse(chosen.exists());

			// with download: fetched through the proxy, unpacked, the zip removed
			File fetched = new File(dir, "system.db");
			assertEquals(1, pressOk(fetched.getPath(), true));
			assertArrayEquals(register, Files.readAllBytes(fetched.toPath()));
			assertFalse(new File(fetched.getPath() + ".zip").exists());
			assertEquals(fetched.getPath(), AppConfig.settings.getString("system.db.path", null));
			assertEquals("jdbc:sqlite:" + fetched.getPath(), AppConfig.settings.getString("system.db.url", null));
			// The packed size saved must equal the byte count of the served zip.
			assertEquals(zip.size(), AppConfig.settings.getInt("system.database.packed.size", -1));
		} finally {
			server.stop(0);
			System.clearProperty("http.proxyHost");
		}
	}
}
