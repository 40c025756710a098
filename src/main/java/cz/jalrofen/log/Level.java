package cz.jalrofen.log;

/**
 * Severity of a log message, from the most detailed TRACE up to OFF. A message is logged when its
 * value is at or above the logger's threshold.
 */
public enum Level {
	TRACE(0), DEBUG(1), INFO(2), WARN(3), ERROR(4), FATAL(5), OFF(6);

	public final int value;

	private Level(final int value) {
		this.value = value;
	}
}
