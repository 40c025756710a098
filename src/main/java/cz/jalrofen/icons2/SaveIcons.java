package cz.jalrofen.icons2;

import org.eclipse.swt.e.l;

/**
 * Loads the "Save" icon set once and picks an image from it.
 */
public final class SaveIcons extends IconLoader {
	private static l[] images = null;

	/**
	 * Retries loadIcons while it gives null. Returns the first icon whose d().b equals
	 * bitsPerPixel, or null.
	 */
	public static l getIcon(int bitsPerPixel) {
		if (images == null) {
			images = loadIcons("Save");
		}
		l[] icons = images;
		if (icons != null) {
			for (l icon : icons) {
				if (icon != null && icon.d().b == bitsPerPixel)
					return icon;
			}
		}
		return null;
	}
}
