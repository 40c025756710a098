package cz.jalrofen.icons;

import cz.jalrofen.dialog.XpmImageLoader;

/**
 * CheckIcon provides an image built from inline XPM data, created on demand and cached.
 */
public final class CheckIcon
{
	/**
	 * Shared by all callers. The same image is returned until it is null or isDisposed() on it returns
	 * true.
	 */
	private static org.eclipse.swt.graphics.Image cachedImage = null;

	/**
	 * XPM header: 16x16 pixels, 33 colors, one character per pixel. Key '=' is none. Adding or
	 * removing a color entry requires changing the count here.
	 */
	private static String[] xpmData = {
		"16 16 33 1",
		"  c #0040C0",
		". c #0060C0",
		"X c #2060C0",
		"o c #2080C0",
		"O c #4080C0",
		"+ c #40A0C0",
		"@ c #60A0C0",
		"# c #60C0C0",
		"$ c #A06040",
		"% c #C06000",
		"& c #C06040",
		"* c #E06040",
		"= c none",
		"- c #A08000",
		"; c #A08040",
		": c #C08000",
		"> c #C0A000",
		", c #E08000",
		"< c #E0A000",
		"1 c #C08040",
		"2 c #C0A040",
		"3 c #E08040",
		"4 c #E0A040",
		"5 c #E0E000",
		"6 c #E0C040",
		"7 c #A0A0A4",
		"8 c #80A0C0",
		"9 c #A6CAF0",
		"0 c #C08080",
		"q c #C0A080",
		"w c #E0A080",
		"e c #E0C080",
		"r c #E0E080",
		"======X... =====",
		"======+999o=====",
		"w13q4=@999o=====",
		"4rrr4=@999O=====",
		"4r5588#999#+O7qe",
		"4r555@99999+9rrw",
		"3r5544@999@94,41",
		"16<>25r@9@9rrrr1",
		"1rrrrrrr@9rrr5e>",
		"4rrrrrrrrrrrr5e2",
		"2r555555555555e3",
		"2r555555555555e1",
		"25555555555555e1",
		"15eeeeeeeeeeeee1",
		"25eeeeeeeeeeeee1",
		"01%$&&*-$&:%&&$;"
	};

	public static org.eclipse.swt.graphics.Image getIcon()
	{
		// The image is rebuilt from xpmData only when it is null or isDisposed() returns true.
		if ((cachedImage == null) || (cachedImage.isDisposed())) {
			cachedImage = XpmImageLoader.createImage(xpmData);
		}
		return cachedImage;
	}
}
