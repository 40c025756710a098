package cz.jalrofen.common.config;

/**
 * Settings helpers under the name PreferencesDialog uses.
 */
public final class Settings
{
	/** Same as cz.jalrofen.config.AppConfig.resolveAppDataDir. */
	public static String resolveAppDataDir(String appKey)
	{
		return cz.jalrofen.config.AppConfig.resolveAppDataDir(appKey);
	}
}
