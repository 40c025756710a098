package cz.jalrofen.icons2;

import org.eclipse.swt.e.l;

public final class OpenIcons extends IconLoader {
	private static l[] cache = null;

	/**
	 * Returns the first cached icon whose d().b is 32, whatever pSize is.
	 */
	public static l getOpen(final int pSize) {     	
		if (cache == null) {
			cache = IconLoader.loadIcons("Open");
		}
		l rValue = null;
		
		
		if (cache != null) {
			for (l icon : cache) {
				if (icon != null && icon.d().b == 32) {
					rValue = icon;
					break;
				}
			}
		}
		return rValue;
	}
}
