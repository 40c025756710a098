/*
 * Holds one lazily created SWT Image decoded from a 19-by-18, three-colour XPM, and replaces it
 * only when it is null or disposed.
 */
package cz.jalrofen.icons;

import cz.jalrofen.dialog.XpmImageLoader;
import org.eclipse.swt.graphics.Image;

public final class SpeechBubbleIcon {
	private static Image image = null;
	/**
	 * Header: 19 wide, 18 high, 3 colours, 1 char per pixel; '.' is transparent, 'X' white and
	 * space near-black.
	 */
	private static String[] xpmData = new String[] { "19 18 3 1",
			"  c #010101",
			". c none",
			"X c gray100",
			".....      ........",
			"...  XXXXXX  ......",
			".. XXX    XXX .....",
			". XX  ....  XX ....",
			". X ...  ... X ....",
			" XX ...  ... XX ...",
			" X ..      .. X ...",
			" X ..      .. X ...",
			" XX ...  ... XX ...",
			". X ...  ... X ....",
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
