package cz.jalrofen.icons2;

import org.eclipse.swt.e.l;

public final class ImportIcons extends IconLoader {
	private static l[] cache = null;

	/**
	 * Returns the first cached icon whose d().b is 16, whatever pSize is.
	 */
	public static l getImport(final int pSize) {
		// An empty array is cached too, so missing resources are not looked up again.
		if (cache == null) {
			cache = IconLoader.loadIcons("Import");
		}
		l rValue = null;
		
		
		if (cache != null) {
			for (l icon : cache) {
				if (icon != null && icon.d().b == 16) {
					rValue = icon;
					break;
				}
			}
		}
		return rValue;
	}
}
