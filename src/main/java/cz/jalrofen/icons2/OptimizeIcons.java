package cz.jalrofen.icons2;

import org.eclipse.swt.e.l;

public final class OptimizeIcons extends IconLoader {
	private static l[] cache = null;

	/**
	 * Returns the first cached icon whose d().b is 32; pSize does not change the result.
	 */
	public static l getOptimize(final int pSize) {     	
		if (cache == null) {
			cache = IconLoader.loadIcons("Optimize");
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
