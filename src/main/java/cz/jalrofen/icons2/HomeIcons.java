package cz.jalrofen.icons2;

import org.eclipse.swt.graphics.Image;

/**
 * Loads the "Home" icon set once and picks an image from it.
 */
public final class HomeIcons extends IconLoader{
	private static Image[] images = null;
	/**
	 * Returns the cached array itself, which getIcon shares; a null load is retried on the next
	 * call.
	 */
	public static Image[] getImage(){
		if(images == null){
			images = loadIcons("Home");
		}
		return images;
	}

	public static Image getIcon(int pSize){
		Image[] icons = getImage();
		if(icons != null){
			for(Image icon : icons){
				if(icon != null && icon.getImageData().height == pSize) return icon;
			}
		}
		return null;
	}
}
