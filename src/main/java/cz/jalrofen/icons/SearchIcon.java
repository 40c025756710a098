package cz.jalrofen.icons;

import cz.jalrofen.dialog.XpmImageLoader;

/**
 * SearchIcon provides an image built from inline XPM data, created on demand and cached.
 *
 */
public final class SearchIcon
{
	/**
	 * Shared by all callers. The image is reused until it is null or isDisposed() returns true.
	 */
	private static org.eclipse.swt.graphics.Image cachedImage = null;

	/**
	 * XPM header: 16x16 pixels, 14 colors, one character per pixel. Key '&' is none, and the space
	 * key is a color.
	 */
	private static String[] xpmData = {
		"16 16 14 1",
		"& c none",
		"  c #2060C0",
		". c #0080C0",
		"X c #2080C0",
		"o c #20A0C0",
		"O c #20C0C0",
		"+ c #4080C0",
		"@ c #40A0C0",
		"# c #60A0C0",
		"$ c #40C0C0",
		"% c #60C0C0",
		"* c #80A0C0",
		"= c #80C0C0",
		"- c #A6CAF0",
		"&&&&&--===-&&&&&",
		"&&&&--------&&&&",
		"&&&&-------=-&&&",
		"&&&%--------=&&&",
		"&&&#==&&%---=&&&",
		"&&&&&&&&*--%=&&&",
		"&&&&&&&@-$-=-&&&",
		"&&&&&&@-$%o-&&&&",
		"&&&&&-@$%@-&&&&&",
		"&&&&&-oOo@&&&&&&",
		"&&&&&-@@@-&&&&&&",
		"&&&&&&&&&&&&&&&&",
		"&&&&&&#@+&&&&&&&",
		"&&&&&#%o. &&&&&&",
		"&&&&&@o.. &&&&&&",
		"&&&&&&@X+&&&&&&&"
	};

	public static org.eclipse.swt.graphics.Image getIcon()
	{
		if ((cachedImage == null) || (cachedImage.isDisposed())) {
			cachedImage = XpmImageLoader.createImage(xpmData);
		}
		return cachedImage;
	}
}
