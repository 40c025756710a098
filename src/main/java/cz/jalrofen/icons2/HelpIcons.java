package cz.jalrofen.icons2;

import org.eclipse.swt.e.l;

/**
 * Loads the "Help" icon set once and picks an image from it.
 */
public final class HelpIcons extends IconLoader{
	private static l[] images = null;
	public static l getIcon(int bitsPerPixel){
		if(images == null){
			images = loadIcons("Help");
		}
		return findIcon(images, 32);
	}
}
