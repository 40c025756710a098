/*
 * Tests XPM icon loading. getImage hands out one cached image until it is disposed. The decoded
 * 16×16 image keeps transparent pixels in its mask and maps colour keys to palette entries,
 * including named colours and a space used as a key.
 */
package cz.jalrofen.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.junit.jupiter.api.Test;

import cz.jalrofen.icons.ArrowIcon;
import cz.jalrofen.icons.ClockIcon;

class XpmImageLoaderTest {

	@Test
	void xpmIconKeepsItsTransparentPixels() {
		Image arrow = ArrowIcon.getImage();
		// A second call returns the same instance, so the image is cached rather than decoded
		// again.
		assertSame(arrow, ArrowIcon.getImage());
		ImageData data = arrow.getImageData();
		assertEquals(16, data.width);
		assertEquals(16, data.height);
		ImageData mask = data.getTransparencyMask();
		// row 0 is ".......  ......." : '.' is none, ' ' is #010101
		assertEquals(0, mask.getPixel(0, 0));
		assertEquals(1, mask.getPixel(7, 0));
		assertEquals(new RGB(1, 1, 1), data.palette.getRGB(data.getPixel(7, 0)));
		// "X" is gray100, i.e. white
		assertEquals(1, mask.getPixel(7, 1));
		assertEquals(new RGB(255, 255, 255), data.palette.getRGB(data.getPixel(7, 1)));
		// 83 colours, a space key for a colour
		assertEquals(16, ClockIcon.getIcon().getImageData().width);
		arrow.dispose();
		// After dispose, getImage builds a new image instead of returning the disposed one.
		assertNotSame(arrow, ArrowIcon.getImage());
	}
}
