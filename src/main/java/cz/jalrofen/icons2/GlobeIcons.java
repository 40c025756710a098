package cz.jalrofen.icons2;

import org.eclipse.swt.e.l;

/**
 * Loads the "Globe" icon set once and picks an image from it.
 */
public final class GlobeIcons extends IconLoader{
	private static l[] images = null;
	/**
	 * Returns the cached array itself; a null load is retried on the next call.
	 */
	public static l[] getImage(){
		if(images == null){
			images = loadIcons("Globe");
		}
		return images;
	}

	public static l getIcon(int bitsPerPixel){
		return findIcon(getImage(), 32);
	}
}
