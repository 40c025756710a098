package cz.jalrofen.icons;

import cz.jalrofen.dialog.XpmImageLoader;

/**
 * CursorIcon provides an image built from inline XPM data, created on demand and cached.
 *
 */
public final class CursorIcon
{
	/**
	 * Shared by all callers. The image is reused until it is null or isDisposed() returns true.
	 */
	private static org.eclipse.swt.graphics.Image cachedImage = null;

	/**
	 * XPM header: 16x16, 3 colors, one character per pixel. Key '.' is none, and the space key is
	 * a color.
	 */
	private static String[] xpmData = {
		"16 16 3 1",
		"  c #A06040",
		". c none",
		"X c #E0C080",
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
		"..... XXXXXX ..."
	};

	public static org.eclipse.swt.graphics.Image getIcon()
	{
		if ((cachedImage == null) || (cachedImage.isDisposed())) {
			cachedImage = XpmImageLoader.createImage(xpmData);
		}
		return cachedImage;
	}
}
