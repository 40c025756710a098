/*
 * Formats each accepted message as one line and prints it to standard output: the time, a
 * fixed-width level tag, the thread name in brackets, the message text and an optional stack
 * trace. Messages below the configured level return before any locking. Each instance reuses one
 * StringWriter buffer, so formatting and printing happen inside a lock on the instance. The time
 * formatter is shared by all instances and is locked separately. The level-named methods all route
 * through log, with the prefix field passed as the package name.
 */
package cz.jalrofen.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A logger that writes messages at or above the configured level to the console output. 
 */
public final class ConsoleLogger implements Logger {
	/**
	 * SimpleDateFormat keeps mutable state, so every use below is synchronized on this shared
	 * instance.
	 */
	private final static SimpleDateFormat timeFormat;
	
	static {
		timeFormat = new SimpleDateFormat("HH:mm:ss.SSS");
	}
	
	/** Writer and buffer for console messages. */
	private final StringWriter writer = new StringWriter(8192);
	
	/**
	 * This is the same buffer the writer appends to, so truncating it empties the writer before
	 * each message.
	 */
	private final StringBuffer lineBuffer = writer.getBuffer();
	
	private final PrintWriter printWriter = new PrintWriter(writer, false);
	
	/** Minimal level of log events to log */
	private volatile Level level = Level.OFF;

	/** Log entry prefix; never set for the console logger. */
	private final String prefix = null;
	
	private ConsoleLogger(final String prefix) {
	}
	
	private ConsoleLogger(final Level level, final String prefix) {
		this.level = level;
	}

	/**
	 * Instantiate a logger that logs messages at or above the given level to the console.
	 */
	public ConsoleLogger(final Level level) {
		this(level, null);
	}

	/**
	 * Instantiate a logger with the default level OFF.
	 */
	public ConsoleLogger() {
		// The cast picks the one-argument private constructor, so the level keeps its OFF default.
		this((String)null);
	}
	
	@Override
	public final void log(final String pkgName, final Level level, final Object message, final Throwable exception) {
		try {
			// Read without locking; the field is volatile, so a level change is seen by later
			// calls.
			if (level.value < this.level.value) return; 
			synchronized (this) {
				lineBuffer.setLength(0);
				synchronized (timeFormat) { writer.write(timeFormat.format(new Date())); }
				writer.write(' ');
				switch (level) {
					case OFF: writer.write("OFF   "); break; 
					case FATAL: writer.write("FATAL "); break; 
					case ERROR: writer.write("ERROR "); break;
					case WARN:  writer.write("WARN  "); break;
					case INFO:  writer.write("INFO  "); break;					
					case DEBUG: writer.write("DEBUG "); break;
					case TRACE: writer.write("TRACE "); break;
				}
				if (prefix != null) 
					writer.write(pkgName);
				writer.write('[');
				writer.write(Thread.currentThread().getName());
				writer.write("]: ");
				if (message != null) 
					writer.write(message.toString());
				writer.write('\n');
				if (exception != null) {
					exception.printStackTrace(printWriter);
					writer.write('\n');
				}
				// The whole line goes out in one print while the lock is held, so lines from
				// concurrent callers of this instance do not mix.
				System.out.print(writer.toString());
			}
		} catch (final Throwable t) {}
	}

	@Override
	public final void error(final Object info, final Throwable exc) {
		log(prefix, Level.ERROR, info, exc);
	}
	@Override
	public final void error(final Object info) {
		log(prefix, Level.ERROR, info, null);
	}

	@Override
	public final void warn(final Object info, final Throwable exc) {
		log(prefix, Level.WARN, info, exc);
	}
	@Override
	public final void warn(final Object info) {
		log(prefix, Level.WARN, info, null);
	}
	
	@Override
	public final void info(final Object info, final Throwable exc) {
		log(prefix, Level.INFO, info, exc);
	}
	@Override
	public final void info(final Object info) {
		log(prefix, Level.INFO, info, null);
	}

	@Override
	public final void debug(final Object info, final Throwable exc) {
		log(prefix, Level.DEBUG, info, exc);
	}
	@Override
	public final void debug(final Object info) {
		log(prefix, Level.DEBUG, info, null);
	}
	@Override
	public final boolean isDebugEnabled() {
		return level.value <= Level.DEBUG.value ? true : false;
	}

	@Override
	public final void trace(final Object info, final Throwable exc) {
		log(prefix, Level.TRACE, info, exc);
	}
}
