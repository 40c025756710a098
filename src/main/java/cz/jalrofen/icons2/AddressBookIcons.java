package cz.jalrofen.icons2;

import org.eclipse.swt.e.l;

/**
 * Loads the "AddressBook" icon set once and picks an image from it.
 */
public final class AddressBookIcons extends IconLoader{
	private static l[] images = null;
	/**
	 * Returns the cached array itself, so changing its elements changes what getIcon picks later.
	 */
	public static l[] getImage(){
		if(images == null){
			images = loadIcons("AddressBook");
		}
		return images;
	}

	/**
	 * First icon whose d().b is 32, or null.
	 */
	public static l getIcon(int bitsPerPixel){
		l[] icons = getImage();
		if(icons != null){
			for(l icon : icons){
				if(icon != null && icon.d().b == 32) return icon;
			}
		}
		return null;
	}
}
