/*
 * Lazily turns a 7-by-4 two-colour XPM into one SWT Image that every caller shares.
 */
package cz.jalrofen.icons;

import cz.jalrofen.dialog.XpmImageLoader;
import org.eclipse.swt.graphics.Image;

public final class DotIcon {
	private static Image image = null;
	/**
	 * Four 7-char rows follow the colour lines.
	 */
	private static String[] xpmData = new String[] { "7 4 2 1",
			"  c black",
			". c none",
			"       ",
			".     .",
			"..   ..",
			"... ..." };

	public static Image getImage() {
		if (image == null || image.isDisposed()) {
			image = XpmImageLoader.createImage(xpmData);
		}
		return image;
	}
}
