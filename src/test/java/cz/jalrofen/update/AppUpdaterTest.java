package cz.jalrofen.update;

import static org.junit.jupiter.api.Assertions.*;

import cz.jalrofen.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

/** The automatic update against the stand-in update server (stubs/server) reached as the HTTP proxy. */
class AppUpdaterTest {

	static volatile long currentBuild;
	static volatile String appName = "gapztest_1.0", extension = ".exe";

	static class Updater extends AppUpdater {
		volatile boolean ready;

		Updater(Logger log) {
			super(true, log);
		}

		@Override public String getAppName() { return appName; }
		@Override public String getExtension() { return extension; }
		@Override public long getBuildTime() { return currentBuild; }
		@Override public void onUpdateReady() { ready = true; }
	}

	static long time(int year, int month, int day, int hour) {
		Calendar c = Calendar.getInstance();
		c.set(year, month - 1, day, hour, 0, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/** Runs one update check with the given current build; returns the updater once it is ready or its check is logged. */
	static Updater check(long build, List<String> messages) throws Exception {
		currentBuild = build;
		messages.clear();
		Logger log = (Logger) Proxy.newProxyInstance(Logger.class.getClassLoader(), new Class[] { Logger.class }, (p, m, a) -> {
			if (a != null && a.length > 0) messages.add(m.getName() + ": " + a[0]);
			return m.getReturnType() == boolean.class ? false : null;
		});
		Updater updater = new Updater(log);
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && !updater.ready
				&& messages.stream().noneMatch(s -> s.contains("old build found") || s.startsWith("warn")); )
			Thread.sleep(100);
		updater.interrupt();
		return updater;
	}

	/** Starts the stand-in server as the HTTP proxy, with these builds (name, then content) on the update site. */
	static Process serve(String... builds) throws Exception {
		File folder = Files.createTempDirectory("gapz-update").toFile();
		File updates = new File(folder, AppUpdater.site + "/_update");
		updates.mkdirs();
		for (int i = 0; i < builds.length; i += 2)
			Files.writeString(new File(updates, builds[i]).toPath(), builds[i + 1]);
		int port;
		try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
		Process server = new ProcessBuilder("java", "stubs/server/StandInServer.java", folder.getPath(), String.valueOf(port))
				.redirectErrorStream(true).start();
		assertTrue(new BufferedReader(new InputStreamReader(server.getInputStream())).readLine().startsWith("stand-in server"));
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(port));
		return server;
	}

	@Test
	void aNewerBuildOnTheServerIsDownloadedAnOlderOneIsNot() throws Exception {
		Process server = serve("gapztest_1.0_26121710.exe", "new build", "gapztest_1.0_25060108.exe", "older build");
		List<String> messages = new CopyOnWriteArrayList<>();
		try {
			File local = new File(System.getProperty("java.io.tmpdir"), "gapztest_1.0.exe");

			// the server's newest build (17.12.2026 10:00) is newer than the running one: it is downloaded
			Updater updater = check(time(2026, 12, 17, 9), messages);
			assertTrue(updater.ready, messages.toString());
			assertTrue(updater.isInstallReady());
			assertEquals("new build", Files.readString(local.toPath()));

			// the same build, or a later running one, is not downloaded
			assertFalse(check(time(2026, 12, 17, 10), messages).ready, messages.toString());
			assertTrue(messages.stream().anyMatch(s -> s.contains("old build found")), messages.toString());
			assertFalse(local.exists());
		} finally {
			server.destroy();
			System.clearProperty("http.proxyHost");
		}
	}

	@Test
	void aDownloadedBuildThatIsNoExeIsNotLeftWritableForOtherUsers() throws Exception {
		Process server = serve("gapzbin_1.0_26121710.bin", "new build");
		List<String> messages = new CopyOnWriteArrayList<>();
		try {
			appName = "gapzbin_1.0";
			extension = ".bin";
			File local = new File(System.getProperty("java.io.tmpdir"), "gapzbin_1.0.bin");
			assertTrue(check(time(2026, 12, 17, 9), messages).ready, messages.toString());
			assertEquals("new build", Files.readString(local.toPath()));
			// the rights are set by a command that runs on its own: give it time
			for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end
					&& !Files.getPosixFilePermissions(local.toPath()).contains(PosixFilePermission.OTHERS_WRITE); )
				Thread.sleep(50);
			assertTrue(Files.getPosixFilePermissions(local.toPath()).contains(PosixFilePermission.OTHERS_READ));
			assertFalse(Files.getPosixFilePermissions(local.toPath()).contains(PosixFilePermission.OTHERS_WRITE));
			local.delete();
		} finally {
			appName = "gapztest_1.0";
			extension = ".exe";
			server.destroy();
			System.clearProperty("http.proxyHost");
		}
	}
}
