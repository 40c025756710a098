/*
 * Decodes a 19-by-18, three-colour XPM into one SWT Image on first use, keeps it in a static
 * field, and rebuilds it once it is disposed.
 */
package cz.jalrofen.icons;

import cz.jalrofen.dialog.XpmImageLoader;
import org.eclipse.swt.graphics.Image;

public final class OutlineBubbleIcon {
	private static Image image = null;
	/**
	 * Header: 19 wide, 18 high, 3 colours, 1 char per pixel; every one of the 18 rows must be 19
	 * chars long.
	 */
	private static String[] xpmData = new String[] { "19 18 3 1",
			"  c #010101",
			". c none",
			"X c gray100",
			".....      ........",
			"...  XXXXXX  ......",
			".. XXX    XXX .....",
			". XX  ....  XX ....",
			". X ........ X ....",
			" XX ........ XX ...",
			" X ..      .. X ...",
			" X ..      .. X ...",
			" XX ........ XX ...",
			". X ........ X ....",
			". XX  ....  XX ....",
			".. XXX    XXX  ....",
			"...  XXXXXX     ...",
			".....      ..    ..",
			"..............    .",
			"...............    ",
			"................   ",
			"................. ." };

	public static Image getImage() {
		if (image == null || image.isDisposed()) {
			image = XpmImageLoader.createImage(xpmData);
		}
		return image;
	}
}
