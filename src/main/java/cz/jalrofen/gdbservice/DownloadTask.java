/*
 * Copies the contents of a URL into a local file in 64 KiB blocks, as a Runnable. It reports back
 * only through the given progress dialog. Bytes read are added to its state value when a maximum
 * is set, and any exception is stored in its failure field instead of being thrown. Both streams
 * are closed at the end, whatever happened.
 */
package cz.jalrofen.gdbservice;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import cz.jalrofen.address.ProgressDialog;

final class DownloadTask implements Runnable {
    private ProgressDialog progress;

    private String targetFile;

    private String sourceUrl;

    DownloadTask(final String pTarget, final String pUrl, final ProgressDialog pDialog) {
        targetFile = pTarget;
        sourceUrl = pUrl;
        progress = pDialog;
    }

    @Override
    public final void run() {
        InputStream source = null;
        OutputStream destination = null;
        try {
            // The target file is opened before the connection, so it is created or truncated even
            // when the URL cannot be reached.
            destination = new BufferedOutputStream(new FileOutputStream(targetFile), 64 * 1024);
            URL url = new URL(sourceUrl);
            URLConnection connection = url.openConnection();
            // The connection may take up to 5 s to open, and each read may wait up to 15 s;
            // exceeding either ends up in the failure field.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(15000);
            source = new BufferedInputStream(connection.getInputStream(), 64 * 1024);
            byte[] block = new byte[64 * 1024];
            int length = 0;
            while ((length = source.read(block)) > 0) {
                destination.write(block, 0, length);
                // Progress is counted only when the dialog has a maximum above zero; otherwise
                // value is left untouched.
                if (progress.state.maximum > 0) {
                    progress.state.value += length;
                }
            } // while
        }
        catch (Exception x) {
            // The exception is handed to the dialog rather than propagated, because run cannot
            // throw checked exceptions.
            progress.failure = x;
        }
        finally {
            // Errors on close are swallowed, so that closing the source stream is still attempted.
            try {
                if (destination != null) {
                    destination.close();
                }
            }
            catch (Exception xx) {
                ; // nic
            }
            try {
                if (source != null) {
                    source.close();
                }
            }
            catch (Exception xx) {
                ; // nic
            }
        } // finally
    } // run
}
