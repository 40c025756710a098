package cz.jalrofen.gdbservice.address;

import cz.jalrofen.dialog.LocalisedUi;

/**
 * Paints the application name, the version line and the copyright on the white area of the about
 * box, each line centred in the area, which is twice the version width wide.
 */
final class AboutPaintListener implements org.eclipse.swt.events.PaintListener {
	/**
	 * predkovy formular
	 */
	private AboutDialog form;

	/**
	 * "Verze ... ze dne ..."
	 */
	private String version;

	/**
	 * sirka textu verze
	 */
	private int versionWidth;

	AboutPaintListener(AboutDialog _form, String version, int versionWidth) {
		form = _form;
		this.version = version;
		this.versionWidth = versionWidth;
	}

	@Override
	public final void paintControl(final org.eclipse.swt.events.PaintEvent event) {
		org.eclipse.swt.graphics.GC gc = event.gc;
		int lineHeight = gc.getFontMetrics().getHeight();
		String[] lines = { LocalisedUi.localise("APP_NAME"), version, LocalisedUi.localise("APP_COPYRIGHT") };
		int y = 40;
		for (String line : lines) {
			int width = gc.textExtent(line).x;
			gc.drawText(line, versionWidth - width / 2, y, true);
			y += 2 * lineHeight;
		}
	}
}
