/*
 * Loads PNG icons from the class path in 16 and 32 pixel variants and picks one by pixel height.
 * The icon classes extending it cache the array from loadIcons once, then search it either with
 * findIcon or with their own loop.
 */
package cz.jalrofen.icons2;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Image;

import cz.jalrofen.app.AppConfig;

class IconLoader {
	private static int[] iconSizes = { 16, 32 };
	
	protected static Image[] loadIcons(final String name) {
		InputStream inputStream = null;
		List<Image> images = new ArrayList<Image>();
		
		for (int iconSize : iconSizes) {
			try {
				inputStream = IconLoader.class.getClassLoader()
						.getResourceAsStream("cz/jalrofen/resource/icon/" + name.toLowerCase() + iconSize + ".png");
				if (inputStream != null) {
					images.add(new Image(org.eclipse.swt.widgets.Display.getDefault(), inputStream));
				}
			}
			catch (Exception x) {
				AppConfig.logger.warn(name + iconSize + " icon error", x);
			}
			finally {
				try {
					// When no stream was found, inputStream is null and close throws; that
					// exception is ignored.
					inputStream.close();
				} catch (Exception xx) {}
				inputStream = null;
			}
		}
		
		// When both images exist, the array holds the 16 pixel image before the 32 pixel one.
		return images.toArray(new Image[0]);
	}
	
	/**
	 * Returns the first non-null icon whose getImageData().height equals pSize, or null if there is none or pIcons
	 * is null.
	 */
	protected static Image findIcon(final Image[] pIcons, final int pSize) {
		Image rValue = null;
		
		if (pIcons != null) {
			for (Image icon : pIcons) {
				if (icon != null && icon.getImageData().height == pSize) {
					rValue = icon;
					break;
				}
			}
		}
		return rValue;
	}
}
