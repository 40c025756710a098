package cz.jalrofen.core.config;

/**
 * Configuration store (implemented by cz.jalrofen.config.AppConfig).
 */
public interface ConfigStore
{
	/**
	 * Returns string value or default value if value is not present.
	 */
	String getString(String key, String defaultValue);

	/**
	 * Sets user property.
	 */
	void setUserString(String key, String value);
}
