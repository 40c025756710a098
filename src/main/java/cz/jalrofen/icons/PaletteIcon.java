/*
 * Turns a 16-by-16 XPM with 16 colour entries into one SWT Image that is built lazily and shared
 * by all callers.
 */
package cz.jalrofen.icons;

import cz.jalrofen.dialog.XpmImageLoader;
import org.eclipse.swt.graphics.Image;

public final class PaletteIcon {
	private static Image image = null;
	/**
	 * Header: 16 wide, 16 high, 16 colours, 1 char per pixel; '-' marks transparent pixels and '<'
	 * is white.
	 */
	private static String[] xpmData = new String[] { "16 16 16 1",
			"- c none",
			"  c #204080",
			". c #206080",
			"X c #2060C0",
			"+ c #2080C0",
			"@ c #20A0C0",
			"# c #4080C0",
			"$ c #40A0C0",
			"% c #6080C0",
			"& c #60A0C0",
			"* c #40C0C0",
			"= c #60C0C0",
			"; c #80C0C0",
			": c #A6CAF0",
			", c #FFFBF0",
			"< c gray100",
			"---:;;;:;;;::$=-",
			"--;::::::::::@@=",
			"--&:::;::::::$$*",
			"--&::<<<<<::=$=$",
			"--&:=======:=#--",
			"--$::<<<<<::=+--",
			"--&:&&&&&&&:=+--",
			"--#:::::::::&+--",
			"--$=$@@@@@$=&X--",
			"--+=:::::::=$X--",
			"--#=$$$$$$$*$X--",
			"--+*$$$$$$**$X--",
			"%##########X$ --",
			"#::::::::::X+ --",
			"+=========$XX%--",
			"-+.+X+XX+XXX#---"
	};

	public static Image getImage() {
		// Loads on the first call, and loads again whenever isDisposed() returns true.
		if (image == null || image.isDisposed()) {
			image = XpmImageLoader.createImage(xpmData);
		}
		// Every caller gets this same instance, so disposing it affects them all.
		return image;
	}
}
