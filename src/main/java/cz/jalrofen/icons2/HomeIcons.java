package cz.jalrofen.icons2;

import org.eclipse.swt.e.l;

/**
 * Loads the "Home" icon set once and picks an image from it.
 */
public final class HomeIcons extends IconLoader{
	private static l[] images = null;
	/**
	 * Returns the cached array itself, which getIcon shares; a null load is retried on the next
	 * call.
	 */
	public static l[] getImage(){
		if(images == null){
			images = loadIcons("Home");
		}
		return images;
	}

	public static l getIcon(int bitsPerPixel){
		l[] icons = getImage();
		if(icons != null){
			for(l icon : icons){
				if(icon != null && icon.d().b == bitsPerPixel) return icon;
			}
		}
		return null;
	}
}
