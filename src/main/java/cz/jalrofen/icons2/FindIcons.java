package cz.jalrofen.icons2;

import org.eclipse.swt.graphics.Image;

/**
 * Loads the "Find" icon set once and picks an image from it.
 */
public final class FindIcons extends IconLoader{
	private static Image[] images = null;
	/**
	 * Reloads while loadIcons returns null, then passes pSize on to findIcon.
	 */
	public static Image getIcon(int pSize){
		if(images == null){
			images = loadIcons("Find");
		}
		return findIcon(images, pSize);
	}
}
