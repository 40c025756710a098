package cz.jalrofen.icons;

import cz.jalrofen.dialog.XpmImageLoader;

/**
 * ClockIcon provides an image built from inline XPM data, created on demand and cached.
 *
 */
public final class ClockIcon
{
	/**
	 * Shared by all callers. The same image is returned until it is null or isDisposed() on it returns
	 * true.
	 */
	private static org.eclipse.swt.graphics.Image cachedImage = null;

	/**
	 * XPM header: 16x16 pixels, 83 colors, one character per pixel. Key '7' is none and the space
	 * key is a color. Keys include punctuation such as '(' '!' '~' '^' '/'. Every row must have 16
	 * characters using only the defined keys.
	 */
	private static String[] xpmData = {
		"16 16 83 1",
		"7 c none",
		"  c #31668E",
		". c #387FA9",
		"X c #397EA8",
		"o c #777485",
		"O c #747883",
		"+ c #7A7B8F",
		"@ c #37AAEB",
		"# c #7A899C",
		"$ c #6EA0B9",
		"% c #74A4B0",
		"& c #75A2BF",
		"* c #7FA4BE",
		"= c #569BC4",
		"- c #569BC5",
		"; c #5FA7D7",
		": c #5EADD6",
		"> c #629EC2",
		", c #62A2C5",
		"< c #65A4CD",
		"1 c #69A7CC",
		"2 c #72A6CB",
		"3 c #72AAC5",
		"4 c #5CC8FF",
		"5 c #60C1F6",
		"6 c #D06134",
		"8 c #DE927A",
		"9 c #909090",
		"0 c #8B9CAC",
		"q c #83A6BA",
		"w c #88A2BB",
		"e c #A39DA1",
		"r c #A7A098",
		"t c #A0A0A0",
		"y c #A1A3A0",
		"u c gray66",
		"i c #B1A3A2",
		"p c #B2B2B2",
		"a c #B9B8B3",
		"s c gray73",
		"d c #84B4C8",
		"f c #81B4D3",
		"g c #86BADF",
		"h c #88BADD",
		"j c #8DBCDA",
		"k c #9EBED3",
		"l c #B2B6C2",
		"z c #B6BDC5",
		"x c #AFC3CE",
		"c c #A5C6D7",
		"v c #B0C3C9",
		"b c #B9C4CA",
		"n c #B1CEDC",
		"m c #A8CAE5",
		"M c #ADCBE5",
		"N c #ACCEE7",
		"B c #D0BEB4",
		"V c #E2BE8E",
		"C c #E8D7B9",
		"Z c #C3C8CE",
		"A c #CAC5CC",
		"S c gray80",
		"D c gray81",
		"F c #C1D0D7",
		"G c #CED8D9",
		"H c #D1C6C2",
		"J c LightGray",
		"K c #D7D1D1",
		"L c #D0D3DA",
		"P c #D4DCDE",
		"I c #DFDBD8",
		"U c #D0D9E0",
		"Y c #D8DFE5",
		"T c #C9E2F6",
		"R c #DDE1ED",
		"E c #DFE7EA",
		"W c #D1E1F1",
		"Q c #E0D6CC",
		"! c #FFDED8",
		"~ c #EFEDF8",
		"^ c #E6F1F3",
		"/ c #E0F2FC",
		"( c gray100",
		"7777PEEEEEEP7777",
		"7777G^^^^^^G7777",
		"7777F~~~~~~F7777",
		"7777xRRRRRRx7777",
		"7777cWWWWWWc7777",
		"7zq3$NNNNNM&2*b7",
		"J(f:,jjjjjh>;g(J",
		"D(15555555555<(D",
		"D(-4444444444-(D",
		"s(.@@@@@@@@@@X(s",
		"p/k          v!p",
		"uQIUUUUUUUUUGV6u",
		"9HKLLLLLLLLLLC8t",
		"9Dz#wmmmmmmd+aB9",
		"7ieo0TTTTTT%oyr7",
		"7777ZYYYYYYn7777"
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
