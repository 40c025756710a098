/*
 * Worker thread that reads the first line of a closure service page, whose URL contains
 * AppUpdater.site, and leaves the trimmed line in closureLine or the thrown exception in error for
 * the caller to read after the thread ends.
 */
package cz.jalrofen.gdbservice;

import cz.jalrofen.update.AppUpdater;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Vlákno pro stažení informace o uzavírkách.
 */
final class ClosuresFetcher extends Thread {
    /**
     * Stays null on success and is set when building the URL, connecting or reading throws.
     */
    public Exception error = null;
    public String closureLine = null;

    @Override
    public void run() {
        try {
            String closureServiceUrl = "http://www.routeinfo.example/" + AppUpdater.site + "/_closures.php";
            URL url = new URL(closureServiceUrl);

            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Only connecting is limited, to 2200 ms; no read timeout is set.
            connection.setConnectTimeout(2200);
            BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            try {
                closureLine = br.readLine();
                if (closureLine != null)
                    closureLine = closureLine.trim();
            } finally {
                try {
                    br.close();
                } catch (Exception ex) {
                }
            }
        } catch (Exception ex) {
            error = ex;
        }
    }
}
