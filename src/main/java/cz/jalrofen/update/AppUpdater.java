/*
 * Runs a background thread that, while AppConfig.enabled holds and automatic update is on, asks
 * the update server for the latest build name at most once an hour. It compares the time encoded
 * in that name with the subclass's own build time and downloads a newer build into the temp
 * directory. The network work runs on short-lived BuildInfoFetcher and BuildDownloader threads;
 * the loop joins each with a timeout and rethrows the error it stored. After a successful download
 * the install stays pending, and onUpdateReady is called on every pass until postponeInstall
 * clears the flag. Subclasses supply the app name, the file extension and the build time.
 */
package cz.jalrofen.update;

import cz.jalrofen.app.AppConfig;
import cz.jalrofen.log.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Automaticka aktualizace aplikace.
 */
public abstract class AppUpdater extends Thread {

	/** Název serveru pro update. */
	public static String site = "portal.example";

	/**
	 * Time of the last server query in epoch ms; the starting 0 makes the first loop pass query at
	 * once.
	 */
	private long lastCheck;
	private final long currentBuild;
	/**
	 * Build time of the newer server build found by the last check, or 0 when the server build was
	 * not newer; it is passed to downloadBuild.
	 */
	protected long newBuild = 0;
	private volatile boolean autoUpdate;
	/**
	 * Set by the update thread after a download and cleared by postponeInstall from another
	 * thread; while it is true, no new checks or downloads happen.
	 */
	private volatile boolean installPending = false;

	public final Logger log;

	/**
	 * Smaze drive stazeny soubor a spusti vlakno.
	 */
	private AppUpdater(boolean autoUpdate, Logger log, boolean ignored) {
		this.log = log;
		this.autoUpdate = autoUpdate;
		lastCheck = 0;
		currentBuild = getBuildTime();
		// Removes a file left at the download path by an earlier run; a failure is only logged, so
		// the thread still starts.
		try {
			File file = new File(getLocalPath());
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
			log.info("unexpected error", e);
		}
		// The thread starts here, so the loop begins as soon as any constructor returns.
		start();
	}

	public AppUpdater(boolean autoUpdate, Logger log) {
		this(autoUpdate, log, false);
	}

	/** Parametr aplikace pro dotaz na posledni build. */
	protected static String getAppParam() {
		return "";
	}

	public abstract String getAppName();

	protected final String getLocalPath() {
		return System.getProperty("java.io.tmpdir") + "/"
		+ getAppName() + getExtension();
	}
	public abstract String getExtension();
	public abstract long getBuildTime();
	/** true, pokud je novy update pripraven k instalaci. */
	public final synchronized boolean isInstallReady() {
		return installPending && autoUpdate;
	}
	/** Odlozi install na priste. */
	public final synchronized void postponeInstall() {
		// The loop resumes checking after this, but a new download waits until the next hourly
		// check finds a newer build.
		installPending = false;
		log.info("new update installation delayed");
	}
	/**
	 * Obsluha udalosti pri instalaci.
	 */
	public void onUpdateReady() {};
	
	/**
	 * Stahne build k datumu a casu, vraci cestu ke stazenemu souboru.
	 */
	private String downloadBuild(long lastBuildTime) throws Exception {
		BuildDownloader downloader = new BuildDownloader(this);
		downloader.localPath = getLocalPath();
		try {
			new File(downloader.localPath).delete();
		} catch (Exception ignore) {
		}
		// The requested name is the app name, an underscore, the build time as two-digit year,
		// month, day and hour, then the extension, which is the same shape that run parses.
		downloader.buildName = getAppName() + "_"
			+ new SimpleDateFormat("yyMMddHH").format(new Date(lastBuildTime))
			+ getExtension();
		log.debug(downloader.buildName + ": try download");

		try {
			downloader.start();
			// Waits at most 50 s; a downloader still running after that is reported as a timeout
			// and is interrupted in the finally block.
			downloader.join(50000L);
			if (downloader.isAlive()) {
				throw new Exception("build download timeout [" + downloader.buildName + "]");
			}
		} finally {
			try {
				downloader.interrupt();
			} catch (Exception ignore) {
			}
		}

		if (downloader.error != null) {
			throw downloader.error;
		} else {
			log.info(downloader.buildName + ": downloaded to " + downloader.localPath);
			return downloader.localPath;
		}
	}
	

	@Override
	public void run() {
		try {
			setName("update");
			log.debug(getAppName() + " updater started");
			log.info("automatic update " + (this.autoUpdate ? "enabled" : "disabled"));
			while (AppConfig.enabled) {
				try {
					if (!installPending) {
						if (autoUpdate) {
							boolean newBuildFound = false;

							// 3600000 ms is one hour between queries; lastCheck is updated before
							// the query, so a failed query is also not retried for an hour.
							if (lastCheck + 3600000L < System.currentTimeMillis()) {
								// je cas pro kontrolu nove verze
								lastCheck = System.currentTimeMillis(); // zapamatovat cas
								log.info("check for update");

								BuildInfoFetcher fetcher = new BuildInfoFetcher(this);

								try {
									fetcher.start();
									fetcher.join(5000L);
									if (fetcher.isAlive()) {
										throw new Exception("last build info download timeout");
									}
								} finally {
									try {
										fetcher.interrupt();
									} catch (Exception ignore) {
									}
								}

								if (fetcher.error != null) {
									throw fetcher.error;
								} else {
									long lastBuild = currentBuild;
									// A reply without the app-name prefix is ignored; continue
									// skips the install check and the sleep, and the next pass
									// does not query again because lastCheck is already set.
									if (!fetcher.latestBuild.startsWith(getAppName() + "_")) {
										continue;
									} else {
										String buildStr = fetcher.latestBuild.substring((getAppName() + "_").length());
										
										Calendar buildTime = Calendar.getInstance();
										// Reads the eight characters after the prefix as yyMMddHH:
										// the year is added to 2000 and the month is made
										// zero-based for Calendar; minutes, seconds and
										// milliseconds are then zeroed.
										buildTime.set(
											Integer.parseInt(buildStr.substring(0, 2)) + 2000,
											Integer.parseInt(buildStr.substring(2, 4)) - 1,
											Integer.parseInt(buildStr.substring(4, 6)),
											Integer.parseInt(buildStr.substring(6, 8)), 0, 0);
										buildTime.set(Calendar.MILLISECOND, 0);
										long lastBuildTime = buildTime.getTimeInMillis();
										// Only a strictly later build leads to a download; an
										// equal or older build resets newBuild to 0.
										if (lastBuild < lastBuildTime) {
											log.info("new build found ["
												+ fetcher.latestBuild
												+ ", current=" + new Date(currentBuild)
												+ ", new=" + new Date(buildTime.getTimeInMillis()) + "]");
											newBuildFound = true;
											newBuild = buildTime.getTimeInMillis();
										} else {
											log.info("old build found ["
												+ fetcher.latestBuild
												+ ", current=" + new Date(currentBuild)
												+ ", new=" + new Date(buildTime.getTimeInMillis()) + "]");
											newBuild = 0;
										}
									}
								}
							}

							if (newBuildFound) {
								// je tu novy build a cas ho stahnout
								String localPath = downloadBuild(newBuild);
								if (localPath != null) {
									installPending = true;
								}
							}
						} // if autoUpdate
					}

					// This check runs on every pass, so onUpdateReady repeats every 5 s until the
					// install is postponed; its exceptions are logged and the loop continues.
					if (isInstallReady()) {
						try {
							onUpdateReady();
						} catch (Exception e) {
							log.warn("update event error", e);
						}
					}
					
					Thread.sleep(5000L);
				} catch (InterruptedException e) {
					// An interrupt during the sleep or during either join ends the loop and the
					// thread.
					break;
				} catch (Exception e) {
					// Other failures, including fetch or download errors and timeouts, are logged
					// and skip the sleep, so the next pass follows at once; a new query still
					// waits for the hourly interval.
					log.warn("check update fatal error", e);
				}
			} // while
		} catch (Throwable e) {
			log.error("updater failed", e);
		} finally {
			log.debug("updater stopped");
		}
	} // run
}
