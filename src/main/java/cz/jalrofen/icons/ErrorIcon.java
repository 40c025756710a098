package cz.jalrofen.icons;

import cz.jalrofen.dialog.XpmImageLoader;

/**
 * ErrorIcon provides an image built from inline XPM data, created on demand and cached.
 *
 */
public final class ErrorIcon
{
	/**
	 * Shared by all callers. The same image is returned until it is null or isDisposed() on it returns
	 * true.
	 */
	private static org.eclipse.swt.graphics.Image cachedImage = null;

	/**
	 * XPM header: 16x16 pixels, 21 colors, one character per pixel. Key '-' is none. The space key
	 * is a color, so spaces in rows are pixels.
	 */
	private static String[] xpmData = {
		"16 16 21 1",
		"- c none",
		"  c #A02000",
		". c #A02040",
		"X c #C02000",
		"o c red",
		"O c #E02000",
		"+ c #C02040",
		"@ c #E00040",
		"# c #E02040",
		"$ c #E04000",
		"% c #C04040",
		"& c #C06040",
		"* c #E04040",
		"= c #E06040",
		"; c #E06080",
		": c #E08040",
		"> c #C08080",
		", c #C0A080",
		"< c #E08080",
		"1 c #E0A080",
		"2 c #E0A0C0",
		"2;=;---------1;<",
		";:<=<-------<=<;",
		"*:==<;----<=1:;-",
		"<==*=:=--*1<*1--",
		"-=*=**=*;<**2---",
		"---****=;*&-----",
		"----1****O------",
		"----&=*$***-----",
		"---;***O*$#;----",
		"---**O#1>$##----",
		"--%#Oo*--:OoX---",
		"-%#ooX----&oO,--",
		"-#Ooo>-----Xo.--",
		"-Ooo -------#O--",
		"-XX#<-------&@>-",
		"--22---------+>-"
	};

	public static org.eclipse.swt.graphics.Image getIcon()
	{
		// The image is rebuilt from xpmData only in these two cases.
		if ((cachedImage == null) || (cachedImage.isDisposed())) {
			cachedImage = XpmImageLoader.createImage(xpmData);
		}
		return cachedImage;
	}
}
