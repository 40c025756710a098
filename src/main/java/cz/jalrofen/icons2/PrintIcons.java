package cz.jalrofen.icons2;

import org.eclipse.swt.e.l;

/**
 * Loads the "Print" icon set once and picks an image from it.
 */
public final class PrintIcons extends IconLoader {
	private static l[] images = null;

	/**
	 * A null load is not kept, so the next call retries it. Returns the first icon with d().b of
	 * 32.
	 */
	public static l getIcon(int bitsPerPixel) {
		if (images == null) {
			images = loadIcons("Print");
		}
		l[] icons = images;
		if (icons != null) {
			for (l icon : icons) {
				if (icon != null && icon.d().b == 32)
					return icon;
			}
		}
		return null;
	}
}
