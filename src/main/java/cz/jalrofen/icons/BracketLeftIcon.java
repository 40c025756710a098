/*
 * Returns one shared SWT Image built lazily from a 4-by-7 XPM, and rebuilt after disposal.
 */
package cz.jalrofen.icons;

import cz.jalrofen.dialog.XpmImageLoader;
import org.eclipse.swt.graphics.Image;

public final class BracketLeftIcon {
	private static Image image = null;
	/**
	 * Rows are 4 chars wide; space is black and '.' transparent.
	 */
	private static String[] xpmData = new String[] { "4 7 2 1",
			"  c black",
			". c none",
			"... ",
			"..  ",
			".   ",
			"    ",
			".   ",
			"..  ",
			"... " };

	public static Image getImage() {
		if (image == null || image.isDisposed()) {
			image = XpmImageLoader.createImage(xpmData);
		}
		return image;
	}
}
