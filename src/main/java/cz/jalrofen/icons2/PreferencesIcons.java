/*
 * Caches the preferences icons on first use. getPreferences returns the whole array, and
 * getPreference picks the image 32 pixels high from it, or null.
 */
package cz.jalrofen.icons2;

import org.eclipse.swt.graphics.Image;

public final class PreferencesIcons extends IconLoader {
	private static Image[] cache = null;


	public static Image[] getPreferences() {
		if (cache == null) {
			cache = loadIcons("Preferences");
		}
		return cache;
	}
	
	/**
	 * Picks the first icon whose getImageData().height is 32, whatever pSize is.
	 */
	public static Image getPreference(final int pSize) {     	
		Image rValue = null;
		// Calling getPreferences fills the cache, if needed, before the search.
		Image[] icons = getPreferences();
		
		if (icons != null) {
			for (Image icon : icons) {
				if (icon != null && icon.getImageData().height == 32) {
					rValue = icon;
					break;
				}
			}
		}
		
		return rValue;
	}

}
