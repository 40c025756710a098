package cz.jalrofen.log;

import cz.jalrofen.app.NotImplementedException;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A logger that writes messages to a log file switched to a new one every day.
 */
public final class FileLogger implements Logger {
	/**
	 * These formats are static and shared by all file loggers.
	 */
	private static SimpleDateFormat dayFormat;
	
	private static SimpleDateFormat timeFormat;
	
	private static boolean echoToConsole = false;
	
	/**
	 * This is the padding width of logger names, also used by PrefixedLogger. A negative value
	 * disables name prefixes.
	 */
	protected static int maxNameLength = 15;
	
	static {
		dayFormat = new SimpleDateFormat("yyMMdd");
		timeFormat = new SimpleDateFormat("HH:mm:ss.SSS");
	}

	/** Enable/disable mirroring of log entries to a console. */
	public static void setConsoleEcho(final boolean enable) {
			// This setting is static, so it affects every file logger at once.
			echoToConsole = enable;
	}

	/** Base path of the log files. */
	private String basePath = null;
	
	/** Currently active log file. */
	private String currentFile = null;

	/** Next log day roll-over time. */
	private long rolloverTime = 0;
	
	/** A stream that the separate file is written to. */
	private OutputStream stream = null;
	
	/** Line buffer for file messages. */
	private final StringBuilder lineBuffer = new StringBuilder(8192);

	/** Stack trace output stream. */
	private final ByteArrayOutputStream stackBuffer = new ByteArrayOutputStream(8192);

	private final PrintStream stackPrinter = new PrintStream(stackBuffer);

	/** Minimal level of log events to log */
	private volatile Level level = Level.OFF;

	/** Short logger name padded to a fixed width, or null. */
	private final String loggerName;

	/** Instantiates a file logger; the level is only set when a base path is given. */
	private FileLogger(String basePath, final Level level, final String prefix) {
		// The base path is normalised to end with a dot: "app.log" and "app" both become "app.",
		// and files are then named "app.yyMMdd.log".
		if (basePath != null) {
			// Create and setup base path
			if (basePath.endsWith(".log"))
				basePath = basePath.substring(0, basePath.length() - 3);
			if (!basePath.endsWith("."))
				basePath = basePath + ".";
			// The level is set only when a base path is given. Otherwise it stays OFF.
			this.level = level;
		}
		this.basePath = basePath;
		
		// The current file starts as yesterday's name. Because rolloverTime starts at 0, the first
		// logged entry always rotates.
		Calendar day = Calendar.getInstance(); 
		day.add(Calendar.DAY_OF_YEAR, -1);
		synchronized (dayFormat) { this.currentFile = basePath + dayFormat.format(day.getTime()) + ".log"; }
		// Adjust log name to a unique prefix
		String prefixNormalized = null;
		// Same name shortening and padding as in PrefixedLogger.
		if (maxNameLength >= 0) {
			prefixNormalized = prefix;
			if ((prefix != null) && (prefix.lastIndexOf('.') > 0)) {
				prefixNormalized = prefixNormalized.substring(prefix.lastIndexOf('.')+1);
			}
			if (prefixNormalized != null) prefixNormalized = prefixNormalized + " "; 
			while ((prefixNormalized != null) && (prefixNormalized.length() < (maxNameLength+1)))
				prefixNormalized = prefixNormalized + " ";
		}
		this.loggerName = prefixNormalized;
	}

	/**
	 * Instantiate a file logger with given base path; the date and the .log extension
	 * are appended to it. Only messages that satisfy supplied level are logged.
	 */
	public FileLogger(final String filePrefix, final Level level, final Class<?> name) {
		this(filePrefix, level, name.getName());
	}

	/** Opens the log file of the current day when the day has changed. */
	private synchronized boolean rotateIfNeeded() throws FileNotFoundException {
		final Date now = new Date();
		if (now.getTime() >= rolloverTime) {
			final String archivedFile = currentFile;
			synchronized (dayFormat) { currentFile = basePath + dayFormat.format(now) + ".log"; }
			try {
				// Directory creation failures are ignored. A path without a parent directory
				// throws here and is ignored too.
				new File(currentFile).getParentFile().mkdirs();
			} catch (Throwable t) {}
			// Set rollover time to next day heading
			final Calendar c = Calendar.getInstance();
			// The next rollover is the coming local midnight.
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			c.add(Calendar.DAY_OF_YEAR, 1);
			// Open next rollover file
			try {
				if (stream != null) stream.close();
			} catch (final Exception e) {}
			// Opened in append mode, so a restart on the same day continues the existing file.
			stream = new FileOutputStream(currentFile, true);
			rolloverTime = c.getTimeInMillis();
			// Archive the old file if any
			if (archivedFile != null) {
				// currentFile is never null after construction, so every rotation reaches this
				// branch and returns true.
				try {
					final File archive = new File(archivedFile);
					if (archive.exists()) {
						// Archiving of the previous file is not implemented
						throw new NotImplementedException();
					}
				} catch (NotImplementedException e) {
					
				} catch (Exception e) {
					// error() calls log again, which runs this method once more. rolloverTime has
					// already advanced and the lock is reentrant, so it does not rotate again.
					error("log file archiving failed [" + archivedFile + "]", e);
				}
				return true;
			}
		}
		return false;
	}

	@Override
	public final void log(final String pkgName, final Level level, final Object message, final Throwable exception) {
		try {
			// The level is checked before taking the lock so filtered entries cost little.
			if (level.value < this.level.value) return;
			synchronized (this) {
				// Check for a backup needed
				rotateIfNeeded();
				lineBuffer.setLength(0);
				synchronized (timeFormat) { lineBuffer.append(timeFormat.format(new Date())); }
				lineBuffer.append(' ');
				switch (level) {
					case OFF:
						lineBuffer.append("OFF   ");
						break;
					case FATAL:
						lineBuffer.append("FATAL ");
						break;
					case ERROR:
						lineBuffer.append("ERROR ");
						break;
					case WARN:
						lineBuffer.append("WARN  ");
						break;
					case INFO:
						lineBuffer.append("INFO  ");
						break;
					case DEBUG:
						lineBuffer.append("DEBUG ");
						break;
					case TRACE:
						lineBuffer.append("TRACE ");
						break;
					default:
						break;
				}
				// The package name is written only when this logger has a name. Its own methods
				// pass that name as pkgName.
				if (loggerName != null)
					lineBuffer.append(pkgName);
				lineBuffer.append('[');
				lineBuffer.append(Thread.currentThread().getName());
				lineBuffer.append("]: ");
				if (message != null)
					lineBuffer.append(message.toString());
				lineBuffer.append('\n');
				if (exception != null) {
					// The stack buffer is reset per entry, and the trace follows the message line.
					stackBuffer.reset();
					exception.printStackTrace(stackPrinter);
					lineBuffer.append(stackBuffer.toString());
				}
				// getBytes uses the platform default charset.
				final String logLine = lineBuffer.toString(); 
				if (echoToConsole) System.out.print(logLine);
				// Output the line to a log file
				stream.write(logLine.getBytes());
				// Flushed after every entry so each line reaches the file immediately.
				stream.flush();
			}
		} catch (final Throwable t) {
			
		}
	}

	@Override
	public final void error(final Object info, final Throwable exc) {
		// The instance's own methods use its padded name as the package name.
		log(this.loggerName, Level.ERROR, info, exc);
	}
	@Override
	public final void error(final Object info) {
		log(this.loggerName, Level.ERROR, info, null);
	}

	@Override
	public final void warn(final Object info, final Throwable exc) {
		log(this.loggerName, Level.WARN, info, exc);
	}
	@Override
	public final void warn(final Object info) {
		log(this.loggerName, Level.WARN, info, null);
	}
	
	@Override
	public final void info(final Object info, final Throwable exc) {
		log(this.loggerName, Level.INFO, info, exc);
	}
	@Override
	public final void info(final Object info) {
		log(this.loggerName, Level.INFO, info, null);
	}

	@Override
	public final void debug(final Object info, final Throwable exc) {
		log(this.loggerName, Level.DEBUG, info, exc);
	}
	@Override
	public final void debug(final Object info) {
		log(this.loggerName, Level.DEBUG, info, null);
	}
	@Override
	public final boolean isDebugEnabled() {
		// Debug is enabled when the configured level's value is at or below DEBUG's.
		return level.value <= Level.DEBUG.value ? true : false;
	}

	@Override
	public final void trace(final Object info, final Throwable exc) {
		log(this.loggerName, Level.TRACE, info, exc);
	}
}
