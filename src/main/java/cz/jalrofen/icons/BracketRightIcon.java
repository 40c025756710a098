/*
 * Builds a 4-by-7 XPM into a shared SWT Image on the first request, and again after it is
 * disposed.
 */
package cz.jalrofen.icons;

import cz.jalrofen.dialog.XpmImageLoader;
import org.eclipse.swt.graphics.Image;

public final class BracketRightIcon {
	private static Image image = null;
	private static String[] xpmData = new String[] { "4 7 2 1",
			"  c black",
			". c none",
			" ...",
			"  ..",
			"   .",
			"    ",
			"   .",
			"  ..",
			" ..." };

	/**
	 * All callers get the same instance.
	 */
	public static Image getImage() {
		if (image == null || image.isDisposed()) {
			image = XpmImageLoader.createImage(xpmData);
		}
		return image;
	}
}
