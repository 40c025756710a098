/*
 * Thread that sends an HTTP HEAD request to url and writes the length reported by the server into
 * lengths[0]. It adds 200 ms to lengths[1] and uses the result as the connect timeout. Any failure
 * is kept in error.
 */
package cz.jalrofen.update;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Zjisti velikost souboru na serveru.
 */
public final class ContentLengthProbe extends Thread {

	/** URL. */
	private URL url;
	/** Pole navrat. hodnot (0 = velikost, 1 = timeout spojeni). */
	private int[] lengths;

	public Exception error = null;

	public ContentLengthProbe(URL url, int[] lengths) {
		super();
		this.url = url;
		this.lengths = lengths;
	}

	@Override
	public final void run() {
		HttpURLConnection httpConnection = null;
		try {
			httpConnection = (HttpURLConnection)url.openConnection();
			httpConnection.setConnectTimeout(lengths[1] + 200);
       		httpConnection.setRequestMethod("HEAD");
       		httpConnection.getInputStream();
           	// getContentLength gives -1 when the server sends no length.
           	lengths[0] = httpConnection.getContentLength();
		} catch (Exception e) {
			error = e;
		} finally {
			// The connection is released whether or not the request succeeded.
			if (httpConnection != null) {
				httpConnection.disconnect();
			}
		}
	}
}
