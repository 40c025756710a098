package cz.jalrofen.icons2;

import org.eclipse.swt.e.l;

public final class JumpIcons extends IconLoader {
	private static l[] cache = null;

	/**
	 * Returns the first cached icon whose d().b is 32, whatever pSize is.
	 */
	public static l getJump(final int pSize) {
		// An empty result is cached as well, so loading runs only once.
		if (cache == null) {
			cache = IconLoader.loadIcons("Jump");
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
