package cz.jalrofen.icons2;

import org.eclipse.swt.graphics.Image;

public final class ImportIcons extends IconLoader {
	private static Image[] cache = null;

	/**
	 * Returns the first cached icon whose getImageData().height is 16, whatever pSize is.
	 */
	public static Image getImport(final int pSize) {
		// An empty array is cached too, so missing resources are not looked up again.
		if (cache == null) {
			cache = IconLoader.loadIcons("Import");
		}
		Image rValue = null;
		
		
		if (cache != null) {
			for (Image icon : cache) {
				if (icon != null && icon.getImageData().height == 16) {
					rValue = icon;
					break;
				}
			}
		}
		return rValue;
	}
}
