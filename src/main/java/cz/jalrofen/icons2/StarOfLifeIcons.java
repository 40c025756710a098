package cz.jalrofen.icons2;

import org.eclipse.swt.graphics.Image;

/**
 * Loads the "StarOfLife" icon set once and picks an image from it.
 */
public final class StarOfLifeIcons extends IconLoader {
	private static Image[] images = null;

	/**
	 * Reloads while loadIcons returns null; the pick is left to findIcon with 16.
	 */
	public static Image getIcon(int pSize) {
		if (images == null) {
			images = loadIcons("StarOfLife");
		}
		return findIcon(images, 16);
	}
}
