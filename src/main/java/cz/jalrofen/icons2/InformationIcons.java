/*
 * Loads the information icons on first request and returns the cached one whose height equals
 * pSize, or null if there is none.
 */
package cz.jalrofen.icons2;

import org.eclipse.swt.graphics.Image;

public final class InformationIcons extends IconLoader {
	private static Image[] cache = null;

	public static Image getInformation(final int pSize) {
		if (cache == null) {
			cache = loadIcons("Information");
		}
		return findIcon(cache, pSize);
	}
}
