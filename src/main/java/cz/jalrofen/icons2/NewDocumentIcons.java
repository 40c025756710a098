package cz.jalrofen.icons2;

import org.eclipse.swt.e.l;

public final class NewDocumentIcons extends IconLoader {
	private static l[] cache = null;
	
	/**
	 * Loads on first call; later calls return the same array instance.
	 */
	public static l[] getNewDocuments() {
		if (cache == null) {
			cache = loadIcons("NewDocument");
		}
		return cache;
	}
	
	/**
	 * Picks the first icon whose d().b is 16, whatever pSize is.
	 */
	public static l getNewDocument(final int pSize) {
		l rValue = null;
		l[] icons = getNewDocuments();
		
		if (icons != null) {
			for (l icon : icons) {
				if (icon != null && icon.d().b == 16) {
					rValue = icon;
					break;
				}
			}
		}
		
		return rValue;
	}
}
