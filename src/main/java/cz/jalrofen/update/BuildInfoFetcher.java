/*
 * Thread that asks the update server for the latest build name of the owner's app. It leaves the
 * first response line, trimmed, in latestBuild, or the exception in error.
 */
package cz.jalrofen.update;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Vlakno pro stazeni posledni verze z webu.
 */
final class BuildInfoFetcher extends Thread {

	private AppUpdater owner;

	public String latestBuild = "";
	public Exception error = null;

	BuildInfoFetcher(AppUpdater owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		try {
			String address = "http://www.updates.example/" + AppUpdater.site + "/_lastbuild.php"
				+ "?app=" + AppUpdater.getAppParam() + owner.getAppName();
			URL url = new URL(address);

			HttpURLConnection conn = (HttpURLConnection)url.openConnection();
			conn.setConnectTimeout(2500);

			BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			try {
				// An empty body makes readLine return null, so trim throws and that exception is
				// stored in error.
				latestBuild = in.readLine().trim();
			} finally {
				try {
					in.close();
				} catch (Exception ignore) {
				}
			}
		} catch (Exception e) {
			error = e;
		}
	}
}
