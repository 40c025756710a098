/*
 * Extracts the single file in downloadPath + ".zip" to downloadPath itself, after
 * SystemDbDownloader has run. It rejects archives that do not hold exactly one non-directory
 * entry. When a maximum is set, each written chunk is added to the unzip progress value. Any
 * exception is reported through unzipProgress.failure rather than thrown.
 */
package cz.jalrofen.gdbservice.address;

import cz.jalrofen.address.ProgressDialog;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Rozbali zip soubor se systemovou databazi.
 */
final class SystemDbUnzipper
    implements Runnable
{
    private String path;
    private ProgressDialog unzipProgress;
    private ProgressDialog downloadProgress;

    SystemDbUnzipper ( DatabasePathDialog owner, String downloadPath,
                        ProgressDialog unzipProgress, ProgressDialog downloadProgress)
    {
        this.path = downloadPath;
        this.unzipProgress = unzipProgress;
        this.downloadProgress = downloadProgress;
    }

    @Override
    public final void run()
    {
        ZipFile zipFile = null;
        InputStream zis = null;
        OutputStream os = null;
        try {
            // Opening throws if the download left no file or a damaged one, and that exception
            // ends up in failure.
            zipFile = new ZipFile( path + ".zip");

            // archiv musi obsahovat prave jeden soubor
            Enumeration entries = zipFile.entries();
            // On an archive with no entries, nextElement throws NoSuchElementException. An archive
            // with two entries, or a directory entry, fails the check below instead.
            ZipEntry entry = (ZipEntry) entries.nextElement();
            if ( entry.isDirectory() || zipFile.size() != 1)
                throw new Exception( "system.db.zip corrupted");

            zis = zipFile.getInputStream( entry);
            // The target file is opened only after the entry check passes, so a rejected archive
            // leaves any existing database at path untouched.
            os = new BufferedOutputStream( new FileOutputStream( path), 65536);
            int cb = 0;
            byte[] buffer = new byte[65536];
            while ( (cb = zis.read( buffer)) > 0) {
                os.write( buffer, 0, cb);
                // Uncompressed bytes are counted against a maximum that downloadDatabase set from
                // the packed archive size.
                if ( unzipProgress.state.maximum > 0)
                    unzipProgress.state.value += cb;
            }
        }
        catch ( Exception ex) {
            unzipProgress.failure = ex;
        }
        finally {
            try {
                os.close();
            }
            catch ( Exception ignored) {
            }
            try {
                // zis is checked for null because it is only set once the checks pass. The os and
                // zipFile closes rely on the catch when those objects were never created.
                if ( zis != null)
                    zis.close();
            }
            catch ( Exception ignored) {
            }
            try {
                zipFile.close();
            }
            catch ( Exception ignored) {
            }
        }
    }
}
