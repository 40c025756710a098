package cz.jalrofen.icons2;

import org.eclipse.swt.graphics.Image;

/**
 * Loads the "Print" icon set once and picks an image from it.
 */
public final class PrintIcons extends IconLoader {
	private static Image[] images = null;

	/**
	 * A null load is not kept, so the next call retries it. Returns the first icon with getImageData().height of
	 * 32.
	 */
	public static Image getIcon(int pSize) {
		if (images == null) {
			images = loadIcons("Print");
		}
		Image[] icons = images;
		if (icons != null) {
			for (Image icon : icons) {
				if (icon != null && icon.getImageData().height == 32)
					return icon;
			}
		}
		return null;
	}
}
