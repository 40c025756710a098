package cz.jalrofen.icons2;

import org.eclipse.swt.graphics.Image;

/**
 * Loads the "Help" icon set once and picks an image from it.
 */
public final class HelpIcons extends IconLoader{
	private static Image[] images = null;
	public static Image getIcon(int pSize){
		if(images == null){
			images = loadIcons("Help");
		}
		return findIcon(images, 32);
	}
}
