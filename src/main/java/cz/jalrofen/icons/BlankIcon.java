package cz.jalrofen.icons;

import cz.jalrofen.dialog.XpmImageLoader;

/**
 * BlankIcon provides a fully transparent image built from inline XPM data, created on demand and cached.
 *
 */
public final class BlankIcon
{
	/**
	 * Shared by all callers. The image is reused until it is null or isDisposed() returns true.
	 */
	private static org.eclipse.swt.graphics.Image cachedImage = null;

	/**
	 * XPM header: 16x16, one color, one character per pixel. The only key is a space mapped to
	 * None.
	 */
	private static String[] xpmData = {
		"16 16 1 1",
		"  c None",
		"                ",
		"                ",
		"                ",
		"                ",
		"                ",
		"                ",
		"                ",
		"                ",
		"                ",
		"                ",
		"                ",
		"                ",
		"                ",
		"                ",
		"                ",
		"                "
	};

	public static org.eclipse.swt.graphics.Image getIcon()
	{
		if ((cachedImage == null) || (cachedImage.isDisposed())) {
			cachedImage = XpmImageLoader.createImage(xpmData);
		}
		return cachedImage;
	}
}
