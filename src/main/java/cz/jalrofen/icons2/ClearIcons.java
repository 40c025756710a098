package cz.jalrofen.icons2;

import org.eclipse.swt.graphics.Image;

/**
 * Loads the "Clear" icon set once and picks an image from it.
 */
public final class ClearIcons extends IconLoader{
	private static Image[] images = null;

	/**
	 * Retries loadIcons while it gives null. Returns the first icon whose getImageData().height equals
	 * pSize, else null.
	 */
	public static Image getIcon(int pSize){
		if(images == null){
			images = loadIcons("Clear");
		}
		Image[] icons = images;
		if(icons != null){
			for(Image icon : icons){
				if(icon != null && icon.getImageData().height == pSize) return icon;
			}
		}
		return null;
	}
}
