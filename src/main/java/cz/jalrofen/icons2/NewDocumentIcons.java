/*
 * Caches the new-document icons on first use. getNewDocuments returns the whole array, and
 * getNewDocument searches it for the image 16 pixels high, returning null if there is none.
 */
package cz.jalrofen.icons2;

import org.eclipse.swt.graphics.Image;

public final class NewDocumentIcons extends IconLoader {
	private static Image[] cache = null;
	
	public static Image[] getNewDocuments() {
		if (cache == null) {
			cache = loadIcons("NewDocument");
		}
		return cache;
	}
	
	/**
	 * Picks the first icon whose getImageData().height is 16, whatever pSize is.
	 */
	public static Image getNewDocument(final int pSize) {
		Image rValue = null;
		// Going through getNewDocuments fills the cache before the search if it is still empty.
		Image[] icons = getNewDocuments();
		
		if (icons != null) {
			for (Image icon : icons) {
				if (icon != null && icon.getImageData().height == 16) {
					rValue = icon;
					break;
				}
			}
		}
		
		return rValue;
	}
}
