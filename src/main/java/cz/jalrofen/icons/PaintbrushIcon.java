/*
 * Builds a 16-by-16 XPM with a 22-entry palette into one shared SWT Image, created on the first
 * getImage call and again after disposal.
 */
package cz.jalrofen.icons;

import cz.jalrofen.dialog.XpmImageLoader;
import org.eclipse.swt.graphics.Image;

public final class PaintbrushIcon {
	private static Image image = null;
	/**
	 * Header: 16 wide, 16 high, 22 colours, 1 char per pixel; '*' is transparent, and all 22
	 * colour lines must come before the 16 pixel rows.
	 */
	private static String[] xpmData = new String[] { "16 16 22 1",
			"* c none",
			"  c #004080",
			". c #206080",
			"X c #2060C0",
			"o c #2080C0",
			"O c #408080",
			"+ c #4080C0",
			"@ c #40A0C0",
			"# c #6080C0",
			"$ c #60A0C0",
			"% c #40C0C0",
			"& c #60C0C0",
			"= c #A0A0A4",
			"- c #80A0C0",
			"; c #A0A0C0",
			": c #80C0C0",
			"> c #A6CAF0",
			", c #C0A0C0",
			"< c #C0C0C0",
			"1 c #C0DCC0",
			"2 c #FFFBF0",
			"3 c gray100",
			"**<<2<<*********",
			"***<333<********",
			"1***;23<********",
			"=<**=233<*******",
			"<<<=3333<*******",
			"=3<23232<*******",
			"<<3222<<,>******",
			"*==<<>11>$-*****",
			"***<<;<2: X-****",
			"******<: oXX-***",
			"*******$+oooX$**",
			"********&@@@oX$*",
			"*********$@@$@X$",
			"**********@$%%%o",
			"***********#@%@O",
			"************$+.>"
	};

	public static Image getImage() {
		if (image == null || image.isDisposed()) {
			image = XpmImageLoader.createImage(xpmData);
		}
		return image;
	}
}
