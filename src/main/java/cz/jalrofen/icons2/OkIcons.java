package cz.jalrofen.icons2;

import org.eclipse.swt.e.l;

public final class OkIcons extends IconLoader {
	private static l[] cache = null;

	/**
	 * Always looks up size 16, so pSize has no effect on the result.
	 */
	public static l getOk(final int pSize) {
		if (cache == null) {
			cache = loadIcons("Ok");
		}
		return findIcon(cache, 16);
	}
}
