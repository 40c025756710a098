/*
 * Streams the address-database archive from a fixed HTTP address into downloadPath + ".zip".
 * DatabasePathDialog.downloadDatabase runs it inside a ProgressDialog. Bytes written are added to
 * the progress value when a maximum is known. Any exception is stored in progress.failure instead
 * of being thrown, and whatever was already written stays on disk.
 */
package cz.jalrofen.gdbservice.address;

import cz.jalrofen.address.ProgressDialog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Stahne databazi adresnich mist.
 */
final class SystemDbDownloader
    implements Runnable
{
    private String path;
    private ProgressDialog progress;

    SystemDbDownloader ( DatabasePathDialog owner, String downloadPath,
                         ProgressDialog progress)
    {
        this.path = downloadPath;
        this.progress = progress;
    }

    @Override
    public final void run()
    {
        InputStream is = null;
        OutputStream os = null;
        try {
            // The output file is created before the connection is opened, so a failed connection
            // still leaves an empty .zip file behind.
            os = new BufferedOutputStream( new FileOutputStream( path + ".zip"), 65536);

            // stahnout
            URL url = new URL( "http://downloads.example/system.db.zip");
            URLConnection connection = url.openConnection();
            // With a 5000 ms connect timeout and a 15000 ms read timeout, a stalled server ends
            // the copy with an exception instead of blocking it indefinitely.
            connection.setConnectTimeout( 5000);
            connection.setReadTimeout( 15000);
            is = new BufferedInputStream( connection.getInputStream(), 65536);

            int cb = 0;
            byte[] buffer = new byte[65536];
            // Copies in 64 KiB chunks until read returns -1 at the end of the stream.
            while ( (cb = is.read( buffer)) > 0) {
                os.write( buffer, 0, cb);
                // When the size is unknown, the maximum is -1 and the byte count is not advanced.
                if ( progress.state.maximum > 0)
                    progress.state.value += cb;
            }
        }
        catch ( Exception ex) {
            progress.failure = ex;
        }
        finally {
            try {
                // os or is may still be null if the file or the connection could not be opened,
                // and the close attempt's exception is caught here.
                os.close();
            }
            catch ( Exception ignored) {
            }
            try {
                is.close();
            }
            catch ( Exception ignored) {
            }
        }
    }
}
