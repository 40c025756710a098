package cz.jalrofen.icons2;

import org.eclipse.swt.graphics.Image;

/**
 * Loads the "AddressBook" icon set once and picks an image from it.
 */
public final class AddressBookIcons extends IconLoader{
	private static Image[] images = null;
	/**
	 * Returns the cached array itself, so changing its elements changes what getIcon picks later.
	 */
	public static Image[] getImage(){
		if(images == null){
			images = loadIcons("AddressBook");
		}
		return images;
	}

	/**
	 * First icon whose getImageData().height is 32, or null.
	 */
	public static Image getIcon(int pSize){
		Image[] icons = getImage();
		if(icons != null){
			for(Image icon : icons){
				if(icon != null && icon.getImageData().height == 32) return icon;
			}
		}
		return null;
	}
}
