package cz.jalrofen.icons2;

import org.eclipse.swt.graphics.Image;

/**
 * Loads the "Globe" icon set once and picks an image from it.
 */
public final class GlobeIcons extends IconLoader{
	private static Image[] images = null;
	/**
	 * Returns the cached array itself; a null load is retried on the next call.
	 */
	public static Image[] getImage(){
		if(images == null){
			images = loadIcons("Globe");
		}
		return images;
	}

	public static Image getIcon(int pSize){
		return findIcon(getImage(), 32);
	}
}
