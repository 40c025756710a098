package cz.jalrofen.log;

/**
 * Simplified logger interface.
 */
public interface Logger {
	/**
	 * Lets callers skip building debug messages that would be discarded.
	 */
	public boolean isDebugEnabled();

	/** Log a message to a log with dynamic log level and with exception. */
	public void log(final String pkg, final Level level, final Object info, final Throwable exc);

	/**
	 * These methods supply the implementation's own prefix and a fixed level to log. exc may be
	 * null.
	 */
	public void error(final Object info);
	public void error(final Object info, final Throwable exc);

	public void warn(final Object info);
	public void warn(final Object info, final Throwable exc);

	public void info(final Object info);
	public void info(final Object info, final Throwable exc);

	public void debug(final Object info);
	public void debug(final Object info, final Throwable exc);

	/**
	 * Trace exists only in the form with an exception; pass null when there is none.
	 */
	public void trace(final Object info, final Throwable exc);
}
