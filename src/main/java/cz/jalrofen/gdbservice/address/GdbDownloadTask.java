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
 * File download task
 */
final class GdbDownloadTask implements Runnable
{
    /** destination file path */
    private String targetPath;
    /** progress dialog displayed to user */
    private ProgressDialog downloadProgress;
    
    /**
     * Construct GDB file download task
     *
     * @param parent download owner
     * @param targetPath destination file path
     * @param downloadProgress progress dialog updated while downloading
     */
    GdbDownloadTask(final GdbDownloadListener parent,
        final String targetPath, final ProgressDialog downloadProgress)
    {
        this.targetPath = targetPath;
        this.downloadProgress = downloadProgress;
    }
    
    @Override
    public final void run()
    {
        InputStream in = null;
        OutputStream os = null;
        try {
            // create destination file with big buffer
            os = new BufferedOutputStream(new FileOutputStream(
                targetPath + ".zip"), 64 * 1024);
            // open url
            URL url = new URL(
                "http://downloads.example/mapacz.info/mapacz.gdb.zip");
            URLConnection connection = url.openConnection();
            connection.setConnectTimeout(5 * 1000);
            connection.setReadTimeout(15 * 1000);
            // get response stream
            in = new BufferedInputStream(connection.getInputStream(),
                64 * 1024);
            // read it
            byte[] buffer = new byte[64 * 1024];
            int n = 0;
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n); // copy data to disk
                // update progress bar
                if (downloadProgress.state.maximum > 0) {
                    downloadProgress.state.value += n;
                }
            }
        }
        catch (Exception err) {
            downloadProgress.failure = err;
        }
        finally {
            if (os != null) {
                try {
                    os.close();
                }catch (Exception ignore) {}
            }
            if (in != null) {
                try {
                    in.close();
                }catch (Exception ignore) {}
            }
        }
    }
}
