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
 * Zip file extraction task
 */
final class GdbUnzipTask implements Runnable
{
    /** destination file path */
    private String targetPath;
    /** progress dialog updated while saving */
    private ProgressDialog saveProgress;
    /** download progress dialog (not used) */
    private ProgressDialog downloadProgress;
    
    /**
     * Construct GDB file unzip task
     *
     * @param parent download owner
     * @param targetPath destination file path
     * @param saveProgress progress dialog updated while saving
     * @param downloadProgress download progress dialog (not used)
     */
    GdbUnzipTask(final GdbDownloadListener parent,
        final String targetPath,
        final ProgressDialog saveProgress,
        final ProgressDialog downloadProgress)
    {
        this.targetPath = targetPath;
        this.saveProgress = saveProgress;
        this.downloadProgress = downloadProgress;
    }
    
    @Override
    public final void run()
    {
        ZipFile zipFile = null;
        InputStream is = null;
        OutputStream os = null;
        try {
            // check zip file
            zipFile = new ZipFile(targetPath + ".zip");
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            ZipEntry entry = entries.nextElement();
            if (entry.isDirectory() ||
                zipFile.size() != 1) {
                throw new Exception("mapacz.gdb.zip corrupted");
            }
            
            // unzip file
            is = zipFile.getInputStream(entry);
            os = new BufferedOutputStream(new FileOutputStream(
                targetPath), 64 * 1024);
            // copy stream
            byte[] buffer = new byte[64 * 1024];
            int n = 0;
            while ((n = is.read(buffer)) > 0) {
                os.write(buffer, 0, n); // copy data to disk
                // update progress bar
                if (saveProgress.state.maximum > 0) {
                    saveProgress.state.value += n;
                }
            }
        }
        catch (Exception err) {
            saveProgress.failure = err;
        }
        finally {
            if (os != null) {
                try {
                    os.close();
                }catch (Exception ignore) {}
            }
            if (is != null) {
                try {
                    is.close();
                }catch (Exception ignore) {}
            }
            if (zipFile != null) {
                try {
                    zipFile.close();
                }catch (Exception ignore) {}
            }
        }
    }
}
