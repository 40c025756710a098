package cz.jalrofen.icons;

import cz.jalrofen.dialog.XpmImageLoader;
import org.eclipse.swt.e.l;

public final class DotIcon {
	private static l image = null;
	/**
	 * Header "7 4 2 1" means four rows of seven characters; pixels marked none are transparent.
	 */
	private static String[] xpmData = new String[] { "7 4 2 1",
			"  c black",
			". c none",
			"       ",
			".     .",
			"..   ..",
			"... ..." };

	public static l getImage() {
		if (image == null || image.f()) {
			image = XpmImageLoader.load(xpmData);
		}
		return image;
	}
}
