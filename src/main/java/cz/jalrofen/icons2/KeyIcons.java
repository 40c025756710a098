package cz.jalrofen.icons2;

import org.eclipse.swt.e.l;

public final class KeyIcons extends IconLoader {
	private static l[] cache = null;
	
	/**
	 * Returns the shared cached array itself; changes by callers affect every later caller.
	 */
	public static l[] getKeys() {
		if (cache == null) {
			cache = loadIcons("Key");
		}
		return cache;
	}

}
