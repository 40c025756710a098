package cz.jalrofen.log;

/**
 * Passes a class name prefix with each message to the wrapped logger. 
 */
public final class PrefixedLogger implements Logger {
	private final Logger delegate; 
	
	private final String prefix;
	
	/**
	 * Constructs a logger that puts a class name in front of the generated messages. 
	 */
	public PrefixedLogger(Logger logger, final String name) {
		// A null logger is replaced, so delegate is never null.
		if (logger == null) logger = new NullLogger();
		// Unwrap the logger if it is already wrapped
		while (logger instanceof PrefixedLogger) {
			// Wrapped loggers are unwrapped so only one prefix is ever applied. The new name
			// replaces the inner one.
			final PrefixedLogger p = (PrefixedLogger)logger; logger = p.delegate;
		}
		// Replace hosted logger with unwrapped logger
		delegate = logger;
		// Handle case of a file logger: short name padded to a fixed width
		if (delegate instanceof FileLogger) {
			// For a file logger the prefix is the short class name plus spaces.
			// "cz.jalrofen.geo.Utm" becomes "Utm" padded to maxNameLength + 1 characters.
			// Longer names are not cut. A negative maxNameLength leaves the prefix null.
			String prefixHost = null;
			if (FileLogger.maxNameLength >= 0) {
				prefixHost = name;
				if (prefixHost != null) {
					if (prefixHost.lastIndexOf('.') > 0) {
						prefixHost = prefixHost.substring(prefixHost.lastIndexOf('.') + 1);
					}
					prefixHost = prefixHost + " ";
				}
				while ((prefixHost != null) && (prefixHost.length() < (FileLogger.maxNameLength + 1))) prefixHost += " ";
			}				
			this.prefix = prefixHost;
		} else {
			// Other delegates receive the full name unchanged.
			this.prefix = name;
		}
	}
	
	/** A convenience constructor. */
	public PrefixedLogger(final Logger logger, final Class<?> name) { this(logger, name.getName()); }
	
	@Override
	public final void warn(final Object info) { delegate.log(prefix, Level.WARN, info, null); }
	@Override
	public final void warn(final Object info, final Throwable exc) { delegate.log(prefix, Level.WARN, info, exc); }

	@Override
	public final void info(final Object info) { delegate.log(prefix, Level.INFO, info, null); }
	@Override
	public final void info(final Object info, final Throwable exc) { delegate.log(prefix, Level.INFO, info, exc); }

	@Override
	public final void debug(final Object info) {
		delegate.log(prefix, Level.DEBUG, info, null);
	}
	@Override
	public final void debug(final Object info, final Throwable exc) {
		delegate.log(prefix, Level.DEBUG, info, exc);
	}
	@Override
	public final boolean isDebugEnabled() { return delegate.isDebugEnabled(); }

	@Override
	public final void trace(final Object info, final Throwable exc) { 
		delegate.log(prefix, Level.TRACE, info, exc);
	}

	@Override
	public final void log(final String pkg, final Level level, final Object info, final Throwable exc) {
		// This method passes the caller's own pkg, not this logger's prefix.
		delegate.log(pkg, level, info, exc);
	}

	@Override
	public final void error(final Object info) {
		delegate.log(prefix, Level.ERROR, info, null);
	}

	@Override
	public final void error(final Object info, final Throwable exc) {
		delegate.log(prefix, Level.ERROR, info, exc);
	}
}
