/*
 * Thread that downloads buildName from the update server into localPath, both of which AppUpdater
 * sets before start. On failure it stores the exception in error, and the owner rethrows it after
 * join.
 */
package cz.jalrofen.update;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Vlakno pro download aplikace z web serveru.
 */
final class BuildDownloader extends Thread {

	private AppUpdater owner;

	public String buildName;
	public String localPath;
	public Exception error = null;

	BuildDownloader(AppUpdater owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		try {
			HttpURLConnection conn = (HttpURLConnection)new URL("http://www.updates.example/"
					+ AppUpdater.site + "/_update" + "/" + buildName).openConnection();
			// The connect is limited to 5 s and each read to 15 s, both inside the owner's 50 s
			// join.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(15000);

			BufferedInputStream in = null;
			BufferedOutputStream out = null;

			try {
				in = new BufferedInputStream(conn.getInputStream());
				out = new BufferedOutputStream(new FileOutputStream(localPath));
				int count;
				byte[] block = new byte[65536];
				// Copies in 64 KiB blocks until read returns -1 at the end of the stream.
				while ((count = in.read(block)) > 0) {
					out.write(block, 0, count);
				}
			} finally {
				try {
					in.close();
				} catch (Exception ignore) {
				}
				try {
					out.close();
				} catch (Exception ignore) {
				}
			}
			// Paths ending in exe skip the permission change; other files get mode 644 through an
			// external command, and a failure there is only logged.
			if (localPath.endsWith("exe")) {
				return;
			} else {
				try {
					// nastaveni prav na soubor
					String command = "chmod 644 " + localPath;
					Runtime.getRuntime().exec(command);
				} catch (Exception e) {
					//pri chybe to neva
					owner.log.warn("chmod failed", e);
				}
			}
		} catch (Exception e) {
			error = e;
		}
	}
}
