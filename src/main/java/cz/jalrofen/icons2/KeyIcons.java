/*
 * Loads the key icons on the first call and returns the same cached array on every later call.
 */
package cz.jalrofen.icons2;

import org.eclipse.swt.graphics.Image;

public final class KeyIcons extends IconLoader {
	private static Image[] cache = null;
	
	public static Image[] getKeys() {
		if (cache == null) {
			cache = loadIcons("Key");
		}
		return cache;
	}

}
