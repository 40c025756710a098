package cz.jalrofen.gdbservice;

import java.io.InputStream;

import org.eclipse.swt.graphics.Image;

import cz.jalrofen.app.AppConfig;

/**
 * Images of the application that are not icons: the 164 x 314 logo of the about box, loaded once
 * from the classpath as cz/jalrofen/gdbservice/logo.png.
 */
public final class GdbServiceImages {
	private static Image logo = null;

	/**
	 * Returns the logo, or null when the resource is missing.
	 */
	public static Image getImage() {
		if (logo == null) {
			InputStream inputStream = null;
			try {
				inputStream = GdbServiceImages.class.getClassLoader().getResourceAsStream("cz/jalrofen/gdbservice/logo.png");
				if (inputStream != null) {
					logo = new Image(org.eclipse.swt.widgets.Display.getDefault(), inputStream);
				}
			} catch (Exception x) {
				AppConfig.logger.warn("logo image error", x);
			} finally {
				try {
					inputStream.close();
				} catch (Exception xx) {}
			}
		}
		return logo;
	}
}
