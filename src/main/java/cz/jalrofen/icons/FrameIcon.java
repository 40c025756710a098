package cz.jalrofen.icons;

import cz.jalrofen.dialog.XpmImageLoader;

/**
 * FrameIcon provides an image built from inline XPM data, created on demand and cached.
 *
 */
public final class FrameIcon
{
	/**
	 * Shared by all callers. The image is reused until it is null or isDisposed() returns true.
	 */
	private static org.eclipse.swt.graphics.Image cachedImage = null;

	/**
	 * XPM header: 16x16, 3 colors, one character per pixel. There is no none entry, so every pixel
	 * has a color.
	 */
	private static String[] xpmData = {
		"16 16 3 1",
		"  c black",
		". c #C0C0C0",
		"X c gray100",
		"                ",
		" XXXXXXXXXXXXXX ",
		" XXXXXXXXXXXXXX ",
		" X         XXXX ",
		" X ..... .  XXX ",
		" X ..... ..  XX ",
		" X .   . ...  X ",
		" X ..... .... X ",
		" X .....      X ",
		" X .......... X ",
		" X .        . X ",
		" X .......... X ",
		" X .......... X ",
		" X .        . X ",
		" X .......... X ",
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
