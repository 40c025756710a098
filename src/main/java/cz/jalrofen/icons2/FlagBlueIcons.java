package cz.jalrofen.icons2;

import org.eclipse.swt.e.l;

/**
 * Loads the "FlagBlue" icon set once and picks an image from it.
 */
public final class FlagBlueIcons extends IconLoader{
	private static l[] images = null;

	/**
	 * Retries loadIcons while it gives null. Returns the first icon whose d().b is 16, or null.
	 */
	public static l getIcon(int bitsPerPixel){
		if(images == null){
			images = loadIcons("FlagBlue");
		}
		l[] icons = images;
		if(icons != null){
			for(l icon : icons){
				if(icon != null && icon.d().b == 16) return icon;
			}
		}
		return null;
	}
}
