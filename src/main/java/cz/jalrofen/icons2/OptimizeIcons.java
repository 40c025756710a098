package cz.jalrofen.icons2;

import org.eclipse.swt.graphics.Image;

public final class OptimizeIcons extends IconLoader {
	private static Image[] cache = null;

	/**
	 * Returns the first cached icon whose getImageData().height is 32; pSize does not change the result.
	 */
	public static Image getOptimize(final int pSize) {     	
		if (cache == null) {
			cache = IconLoader.loadIcons("Optimize");
		}
		Image rValue = null;
		
		
		if (cache != null) {
			for (Image icon : cache) {
				if (icon != null && icon.getImageData().height == 32) {
					rValue = icon;
					break;
				}
			}
		}
		return rValue;
	}

}
