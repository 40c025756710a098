package cz.jalrofen.gdbservice;

import cz.jalrofen.address.ProgressDialog;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

final class WmsImageLoader implements Runnable {
	
	private MapView mapView;
	private ProgressDialog progress;
	
	
	WmsImageLoader(MapView mapView, ProgressDialog progress) {
		this.mapView = mapView;
		this.progress = progress;
	}
	
	
	/**
	 * Stahni WMS obrazek mapoveho pozadi
	 */
	public final void run() {
		try {
			// rename task
			try { Thread.currentThread().setName("WmsTask"); } catch (Exception ex) {}
			// indicate operating task
			synchronized (mapView.renderLock) {
				// renderLock[1] counts running loaders. The outer finally decrements it, so the
				// count stays balanced even on exceptions.
				mapView.renderLock[1]++;
			}
			// fetch current WMS request
			URL url = null;
			// Refetches while mapView.wmsUrl changes during a download. It compares references, so
			// only a new URL object causes another fetch.
			while (true) {
				// quit when the current WMS request has already been fetched
				InputStream stream = null;
				synchronized (mapView.renderLock) {
					if (url == mapView.wmsUrl) {
						break; // current WMS has been rendered
					}
					url = mapView.wmsUrl;
				}
				// kontaktuj server
				try {
					MapView.log.debug("WMS map URL: " + url);
					URLConnection conn = url.openConnection();
					try {
						// The cast fails for non-HTTP URLs. Throwable is caught, so only this log
						// line is skipped.
						if (((HttpURLConnection) conn).usingProxy()) {
							MapView.log.debug("via HTTP proxy " + System.getProperty("http.proxyHost") + ":" + System.getProperty("http.proxyPort", "80"));
						}
					} catch (Throwable tt) {}
					// Connect timeout is 5 s and read timeout is 15 s.
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(15000);
					// preneseni obrazku
					stream = new BufferedInputStream(conn.getInputStream(), 1024 * 1024);
					mapView.wmsBuffer = new org.eclipse.swt.graphics.ImageData(stream);
					MapView.log.debug("map background image downloaded");
				} catch (Exception ex) {
					// predani vyjimky do stavu ulohy
					progress.failure = ex;
				} finally {
					try { if (stream != null) stream.close(); } catch (Exception ooo) {}
				}
			}
		} finally {
			// indicate finished task
			synchronized (mapView.renderLock) {
				mapView.renderLock[1]--;
			}
		}
	}
	
}
