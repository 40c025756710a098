/*
 * Loads the OK icons once and returns the cached one 16 pixels high, or null if it is absent.
 */
package cz.jalrofen.icons2;

import org.eclipse.swt.graphics.Image;

public final class OkIcons extends IconLoader {
	private static Image[] cache = null;

	public static Image getOk(final int pSize) {
		if (cache == null) {
			cache = loadIcons("Ok");
		}
		return findIcon(cache, 16);
	}
}
