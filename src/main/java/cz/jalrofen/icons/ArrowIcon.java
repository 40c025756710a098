/*
 * Lazily decodes a 16-by-16, three-colour XPM into one shared SWT Image, and rebuilds it whenever
 * it is null or disposed.
 */
package cz.jalrofen.icons;

import cz.jalrofen.dialog.XpmImageLoader;
import org.eclipse.swt.graphics.Image;

public final class ArrowIcon {
	private static Image image = null;
	/**
	 * Header reads width 16, height 16, 3 colours, 1 char per pixel; '.' is transparent, 'X' white
	 * and space near-black.
	 */
	private static String[] xpmData = new String[] { "16 16 3 1",
			"  c #010101",
			". c none",
			"X c gray100",
			".......  .......",
			"...  . XX   ....",
			".. XX  XX XX ...",
			".. XX  XX XX   .",
			"... XX XX XX XX ",
			"... XX XX XX XX ",
			".  . XXXXXXX XX ",
			" XX  XXXXXXXXXX ",
			" XXX XXXXXXXXX .",
			". XXXXXXXXXXXX .",
			".. XXXXXXXXXXX .",
			".. XXXXXXXXXX ..",
			"... XXXXXXXXX ..",
			".... XXXXXXX ...",
			"..... XXXXXX ...",
			"..... XXXXXX ..." };

	public static Image getImage() {
		if (image == null || image.isDisposed()) {
			image = XpmImageLoader.createImage(xpmData);
		}
		return image;
	}
}
