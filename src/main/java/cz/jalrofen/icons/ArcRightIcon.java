/*
 * Serves one cached SWT Image decoded from the XPM rows below, and rebuilds it if it is missing or
 * disposed.
 */
package cz.jalrofen.icons;

import cz.jalrofen.dialog.XpmImageLoader;
import org.eclipse.swt.graphics.Image;

public final class ArcRightIcon {
	private static Image image = null;
	/**
	 * Each row must be 9 chars, to match the header's width of 9.
	 */
	private static String[] xpmData = new String[] { "9 7 2 1",
			"  c black",
			". c none",
			" .....  .",
			"  ....  .",
			"   ...  .",
			"    ..  .",
			"   ...  .",
			"  ....  .",
			" .....  ." };

	public static Image getImage() {
		if (image == null || image.isDisposed()) {
			image = XpmImageLoader.createImage(xpmData);
		}
		return image;
	}
}
