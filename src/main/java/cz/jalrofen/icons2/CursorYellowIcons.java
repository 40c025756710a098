package cz.jalrofen.icons2;

import org.eclipse.swt.graphics.Image;

/**
 * Loads the "CursorYellow" icon set once and picks an image from it.
 */
public final class CursorYellowIcons extends IconLoader{
	private static Image[] images = null;
	/**
	 * Reloads while loadIcons returns null; the pick is left to findIcon with 32.
	 */
	public static Image getIcon(int pSize){
		if(images == null){
			images = loadIcons("CursorYellow");
		}
		return findIcon(images, 32);
	}
}
