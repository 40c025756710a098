package cz.jalrofen.icons2;

import org.eclipse.swt.graphics.Image;

/**
 * Loads the "FlagBlue" icon set once and picks an image from it.
 */
public final class FlagBlueIcons extends IconLoader{
	private static Image[] images = null;

	/**
	 * Retries loadIcons while it gives null. Returns the first icon whose getImageData().height is 16, or null.
	 */
	public static Image getIcon(int pSize){
		if(images == null){
			images = loadIcons("FlagBlue");
		}
		Image[] icons = images;
		if(icons != null){
			for(Image icon : icons){
				if(icon != null && icon.getImageData().height == 16) return icon;
			}
		}
		return null;
	}
}
