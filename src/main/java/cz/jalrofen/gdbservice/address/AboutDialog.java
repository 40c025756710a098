/*
 * Builds and runs a modal About window with a logo strip on the left, a white canvas on the right
 * drawn by AboutPaintListener, a separator, a link and an OK button. open() creates every widget
 * and sizes the shell from the measured width of the version text. It centres the shell on the
 * parent when there is one, then blocks in its own event loop until the shell is disposed.
 * CloseFormListener and AboutLinkListener both receive this instance, so they reach the widgets
 * through the package-visible fields.
 */
package cz.jalrofen.gdbservice.address;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.text.Strings;
import cz.jalrofen.gdbservice.GdbServiceImages;
import cz.jalrofen.icons2.InformationIcons;
import cz.jalrofen.icons2.OkIcons;
import org.eclipse.swt.SWT;

public final class AboutDialog {

	String versionText = "";
	/**
	 * When null, open() creates a top-level shell and skips centring.
	 */
	private org.eclipse.swt.widgets.Shell parentShell = null;
	org.eclipse.swt.widgets.Shell aboutShell = null;
	private org.eclipse.swt.widgets.Label logoLabel = null;
	private org.eclipse.swt.widgets.Label separatorLabel = null;
	org.eclipse.swt.widgets.Composite canvas = null;
	private org.eclipse.swt.widgets.Button okButton = null;
	private org.eclipse.swt.widgets.Link linkLabel = null;

	public AboutDialog() {
	}

	public AboutDialog(org.eclipse.swt.widgets.Shell parent) {
		parentShell = parent;
	}

	/**
	 * Blocks the calling thread until the window is closed and always returns 0; it creates
	 * widgets and pumps SWT events, so it must run on the display thread.
	 */
	public final int open() {

		if (parentShell == null)
			aboutShell = new org.eclipse.swt.widgets.Shell(SWT.TITLE | SWT.CLOSE | SWT.BORDER | SWT.PRIMARY_MODAL);
		else
			aboutShell = new org.eclipse.swt.widgets.Shell(parentShell, SWT.TITLE | SWT.CLOSE | SWT.BORDER | SWT.PRIMARY_MODAL);

		String version = "Verze " + LocalisedUi.localise("APP_VERSION") + " ze dne ";
		String build = LocalisedUi.localise("APP_BUILD");
		// One leading zero of the build string is dropped, e.g. "09" becomes "9". replaceAll then
		// removes zeros following spaces and dots.
		if (build.startsWith("0")) build = build.substring(1);
		version += Strings.replaceAll(Strings.replaceAll(build, " 0", " "), ".0", ".");
		// Pixel width of the finished version line in the shell's font; it sets the shell width
		// and is handed to the paint listener.
		int versionWidth = LocalisedUi.renderText(aboutShell, version).x;

		// The width is the 164-pixel logo column plus twice the version width, and the height adds
		// the measured character width to 358; a 200-pixel version line gives a shell 564 pixels
		// wide.
		org.eclipse.swt.graphics.Point extent = new org.eclipse.swt.graphics.Point(164+2*versionWidth, 358+LocalisedUi.measureCharWidth());
		aboutShell.setSize(extent);
		if (parentShell != null) {
			org.eclipse.swt.graphics.Rectangle parentRectangle = parentShell.getBounds();
			org.eclipse.swt.graphics.Rectangle windowRectangle = aboutShell.getBounds();
			// Centres on the parent: with the parent at x 100 and 800 wide and this shell 564
			// wide, x is 100 + 400 - 282 = 218, and y is worked out the same way.
			aboutShell.setLocation(
				parentRectangle.x + (parentRectangle.width / 2) - (windowRectangle.width / 2), parentRectangle.y + (parentRectangle.height / 2) - (windowRectangle.height / 2));
		}
		aboutShell.setText("O aplikaci");

		okButton = new org.eclipse.swt.widgets.Button(aboutShell, SWT.NONE);
		// Anchored to the bottom right of the client area, 12 pixels from the right edge and 7
		// above the bottom, as tall as the measured character width; this needs the shell size to
		// be set first.
		okButton.setBounds(new org.eclipse.swt.graphics.Rectangle(
			aboutShell.getClientArea().width-112, aboutShell.getClientArea().height-LocalisedUi.measureCharWidth()-7, 100, LocalisedUi.measureCharWidth()));
		okButton.setText("&OK");
		okButton.setImage(OkIcons.getOk(16));
		okButton.addSelectionListener(new CloseFormListener(this));

		logoLabel = new org.eclipse.swt.widgets.Label(aboutShell, SWT.NONE);
		logoLabel.setBounds(new org.eclipse.swt.graphics.Rectangle(0, 0, 164, 314));
		logoLabel.setImage(GdbServiceImages.getImage());
		separatorLabel = new org.eclipse.swt.widgets.Label(aboutShell, SWT.SEPARATOR | SWT.HORIZONTAL);
		separatorLabel.setBounds(new org.eclipse.swt.graphics.Rectangle(0, 314, aboutShell.getSize().x, 2));
		linkLabel = new org.eclipse.swt.widgets.Link(aboutShell, SWT.NONE);
		// The link ends at client width minus 118, leaving 6 pixels before the OK button, which
		// starts at client width minus 112.
		linkLabel.setBounds(new org.eclipse.swt.graphics.Rectangle(
			12, aboutShell.getClientArea().height-LocalisedUi.measureCharWidth(), aboutShell.getClientArea().width-130, LocalisedUi.measureCharWidth()));
		linkLabel.setText("Nav\u0161tivte <a href=\"http://homepage.example/\">http://homepage.example</a>");
		linkLabel.addSelectionListener(new AboutLinkListener(this));

		canvas = new org.eclipse.swt.widgets.Composite(aboutShell, SWT.NONE);
		canvas.setBackground(aboutShell.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		canvas.setForeground(aboutShell.getDisplay().getSystemColor(SWT.COLOR_BLACK));
		canvas.setBounds(new org.eclipse.swt.graphics.Rectangle(164, 0, aboutShell.getSize().x-164, 314));
		canvas.addPaintListener(new AboutPaintListener(this, version, versionWidth));

		LocalisedUi.localiseWidget(aboutShell);
		aboutShell.setImage(InformationIcons.getInformation(16));
		aboutShell.open();

		// modalni smycka udalosti az do zavreni okna
		while (!aboutShell.isDisposed()) {
			// If readAndDispatch() throws, dispatched stays true, so sleep() is skipped and the loop goes on until
			// the shell is disposed.
			boolean dispatched = true;
			org.eclipse.swt.widgets.Display display = org.eclipse.swt.widgets.Display.getDefault();
			try {
				dispatched = display.readAndDispatch();
			} catch (Exception ex) {
			}
			if (!dispatched) {
				try {
					display.sleep();
				} catch (Exception ex) {
				}
			}
		}
		aboutShell.dispose();

		return 0;
	}
}
