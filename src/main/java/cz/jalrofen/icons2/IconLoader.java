package cz.jalrofen.icons2;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.e.l;

import cz.jalrofen.app.AppConfig;

/**
 * Loads one image per entry of iconSizes from the classpath, named as the lowercased name plus the
 * size, e.g. "Import" gives import16.png and import32.png.
 */
class IconLoader {
	private static int[] iconSizes = { 16, 32 };
	
	protected static l[] loadIcons(final String name) {
		InputStream inputStream = null;
		List<l> images = new ArrayList<l>();
		
		for (int iconSize : iconSizes) {
			try {
				inputStream = IconLoader.class.getClassLoader()
						.getResourceAsStream("cz/jalrofen/resource/icon/" + name.toLowerCase() + iconSize + ".png");
				if (inputStream != null) {
					// A missing resource is skipped, so the result can be shorter than iconSizes
					// or even empty.
					images.add(new l(org.eclipse.swt.widgets.l.s(), inputStream));
				}
			}
			catch (Exception x) {
				AppConfig.log.warning(name + iconSize + " icon error", x);
			}
			finally {
				// Any exception from closing is ignored, and the stream is reset before the next
				// size.
				try {
					inputStream.close();
				} catch (Exception xx) {}
				inputStream = null;
			}
		}
		
		return images.toArray(new l[0]);
	}
	
	/**
	 * Returns the first non-null icon whose d().b equals pSize, or null if there is none or pIcons
	 * is null.
	 */
	protected static l findIcon(final l[] pIcons, final int pSize) {
		l rValue = null;
		
		if (pIcons != null) {
			for (l icon : pIcons) {
				if (icon != null && icon.d().b == pSize) {
					rValue = icon;
					break;
				}
			}
		}
		return rValue;
	}
}
