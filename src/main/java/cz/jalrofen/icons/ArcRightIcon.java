package cz.jalrofen.icons;

import cz.jalrofen.dialog.XpmImageLoader;
import org.eclipse.swt.e.l;

public final class ArcRightIcon {
	private static l image = null;
	/**
	 * Seven rows of nine characters each; leading spaces are black pixels, not indentation.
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

	public static l getImage() {
		if (image == null || image.f()) {
			image = XpmImageLoader.load(xpmData);
		}
		return image;
	}
}
