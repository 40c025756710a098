/*
 * Keeps one lazily built SWT Image from the XPM rows below, and rebuilds it when it is missing or
 * disposed.
 */
package cz.jalrofen.icons;

import cz.jalrofen.dialog.XpmImageLoader;
import org.eclipse.swt.graphics.Image;

public final class ArcLeftIcon {
	private static Image image = null;
	/**
	 * Header: 9 wide, 7 high, 2 colours, 1 char each.
	 */
	private static String[] xpmData = new String[] { "9 7 2 1",
			"  c black",
			". c none",
			".  ..... ",
			".  ....  ",
			".  ...   ",
			".  ..    ",
			".  ...   ",
			".  ....  ",
			".  ..... " };

	public static Image getImage() {
		if (image == null || image.isDisposed()) {
			image = XpmImageLoader.createImage(xpmData);
		}
		return image;
	}
}
