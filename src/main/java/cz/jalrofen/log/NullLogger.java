/*
 * Implements every Logger method as a no-op. PrefixedLogger falls back to it when given a null
 * logger, so callers never need a null check.
 */
package cz.jalrofen.log;

/**
 * A logger that discards all messages.
 */
public final class NullLogger implements Logger {
	@Override
	public final void log(final String pkg, final Level level, final Object info, final Throwable exc) {}
	
	@Override
	public final void error(final Object info, final Throwable exc) {}
	@Override
	public final void error(final Object info) {}

	@Override
	public final void warn(final Object info, final Throwable exc) {}
	@Override
	public final void warn(final Object info) {}
	
	@Override
	public final void info(final Object info, final Throwable exc) {}
	@Override
	public final void info(final Object info) {}
	
	@Override
	public final void debug(final Object info, final Throwable exc) {}
	@Override
	public final void debug(final Object info) {}
	
	/**
	 * Reports debug as disabled, so callers that guard costly debug messages skip building them.
	 */
	@Override
	public final boolean isDebugEnabled() { return false; }

	@Override
	public final void trace(final Object info, final Throwable exc) {}
}
