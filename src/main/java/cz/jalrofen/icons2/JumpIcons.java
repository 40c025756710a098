package cz.jalrofen.icons2;

import org.eclipse.swt.graphics.Image;

public final class JumpIcons extends IconLoader {
	private static Image[] cache = null;

	/**
	 * Returns the first cached icon whose getImageData().height is 32, whatever pSize is.
	 */
	public static Image getJump(final int pSize) {
		// An empty result is cached as well, so loading runs only once.
		if (cache == null) {
			cache = IconLoader.loadIcons("Jump");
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
