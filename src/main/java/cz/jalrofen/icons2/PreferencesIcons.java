package cz.jalrofen.icons2;

import org.eclipse.swt.e.l;

public final class PreferencesIcons extends IconLoader {
	private static l[] cache = null;


	/**
	 * Loads on first call; later calls return the same array instance.
	 */
	public static l[] getPreferences() {
		if (cache == null) {
			cache = loadIcons("Preferences");
		}
		return cache;
	}
	
	/**
	 * Picks the first icon whose d().b is 32, whatever pSize is.
	 */
	public static l getPreference(final int pSize) {     	
		l rValue = null;
		l[] icons = getPreferences();
		
		if (icons != null) {
			for (l icon : icons) {
				if (icon != null && icon.d().b == 32) {
					rValue = icon;
					break;
				}
			}
		}
		
		return rValue;
	}

}
