package cz.jalrofen.gdbservice.address;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.text.Strings;
import cz.jalrofen.gdbservice.GdbServiceImages;
import cz.jalrofen.icons2.InformationIcons;
import cz.jalrofen.icons2.OkIcons;

public final class AboutDialog {

	String versionText = "";
	private org.eclipse.swt.widgets.J parentShell = null;
	org.eclipse.swt.widgets.J aboutShell = null;
	private org.eclipse.swt.widgets.t logoLabel = null;
	private org.eclipse.swt.widgets.t separatorLabel = null;
	org.eclipse.swt.widgets.e canvas = null;
	private org.eclipse.swt.widgets.a okButton = null;
	private org.eclipse.swt.widgets.v linkLabel = null;

	public AboutDialog() {
	}

	public AboutDialog(org.eclipse.swt.widgets.J parent) {
		parentShell = parent;
	}

	public final int open() {

		// TITLE | CLOSE | BORDER | PRIMARY_MODAL
		if (parentShell == null)
			aboutShell = new org.eclipse.swt.widgets.J(34912);
		else
			aboutShell = new org.eclipse.swt.widgets.J(parentShell, 34912);

		String version = "Verze " + LocalisedUi.localise("APP_VERSION") + " ze dne ";
		String build = LocalisedUi.localise("APP_BUILD");
		// One leading zero of the build string is dropped, e.g. "09" becomes "9". replaceAll2 then
		// removes zeros following spaces and dots.
		if (build.startsWith("0")) build = build.substring(1);
		version += Strings.replaceAll2(Strings.replaceAll2(build, " 0", " "), ".0", ".");
		// Width is the 164-pixel logo column plus twice the version text width. Height adds one
		// measureCharWidth() to 358 for the bottom row.
		int versionWidth = LocalisedUi.renderText(aboutShell, version).a;

		org.eclipse.swt.e.u extent = new org.eclipse.swt.e.u(164+2*versionWidth, 358+LocalisedUi.measureCharWidth());
		aboutShell.setSize(extent);
		// Positioned only relative to a parent. Without one, the shell keeps its default location.
		if (parentShell != null) {
			org.eclipse.swt.e.w rect1 = parentShell.getBounds();
			org.eclipse.swt.e.w rect2 = aboutShell.getBounds();
			aboutShell.setLocation(
				rect1.a + (rect1.c / 2) - (rect2.c / 2), rect1.b + (rect1.d / 2) - (rect2.d / 2));
		}
		aboutShell.a("O aplikaci");

		okButton = new org.eclipse.swt.widgets.a(aboutShell, 0);
		// The button sits 112 pixels from the right edge and is 100 wide. Its top is 7 pixels
		// above the link's top.
		okButton.setBounds(new org.eclipse.swt.e.w(
			aboutShell.getClientArea().c-112, aboutShell.getClientArea().d-LocalisedUi.measureCharWidth()-7, 100, LocalisedUi.measureCharWidth()));
		okButton.a("&OK");
		okButton.a(OkIcons.getOk(16));
		okButton.a(new AboutOkListener(this));

		logoLabel = new org.eclipse.swt.widgets.t(aboutShell, 0);
		logoLabel.setBounds(new org.eclipse.swt.e.w(0, 0, 164, 314));
		logoLabel.a(GdbServiceImages.getImage());
		separatorLabel = new org.eclipse.swt.widgets.t(aboutShell, 258); // SEPARATOR | HORIZONTAL
		separatorLabel.setBounds(new org.eclipse.swt.e.w(0, 314, aboutShell.getSize().a, 2));
		linkLabel = new org.eclipse.swt.widgets.v(aboutShell, 0);
		linkLabel.setBounds(new org.eclipse.swt.e.w(
			12, aboutShell.getClientArea().d-LocalisedUi.measureCharWidth(), aboutShell.getClientArea().c-130, LocalisedUi.measureCharWidth()));
		linkLabel.b("Nav\u0161tivte <a href=\"http://homepage.example/\">http://homepage.example</a>");
		linkLabel.a(new AboutLinkListener(this));

		canvas = new org.eclipse.swt.widgets.e(aboutShell, 0);
		canvas.setBackground(aboutShell.getDisplay().a(1)); // SWT.COLOR_WHITE
		canvas.setForeground(aboutShell.getDisplay().a(2)); // SWT.COLOR_BLACK
		// The canvas fills the area right of the logo, down to the separator at y 314.
		canvas.setBounds(new org.eclipse.swt.e.w(164, 0, aboutShell.getSize().a-164, 314));
		canvas.addPaintListener(new AboutPaintListener(this, version, versionWidth));

		LocalisedUi.localiseWidget((org.eclipse.swt.widgets.f) aboutShell);
		aboutShell.a(InformationIcons.getInformation(16));
		aboutShell.I();

		// modalni smycka udalosti az do zavreni okna
		while (!aboutShell.isDisposed()) {
			// If G() throws, dispatched stays true, so M() is skipped and the loop goes on until
			// the shell is disposed.
			boolean dispatched = true;
			org.eclipse.swt.widgets.l display = org.eclipse.swt.widgets.l.s();
			try {
				dispatched = display.G();
			} catch (Exception ex) {
			}
			if (!dispatched) {
				try {
					display.M();
				} catch (Exception ex) {
				}
			}
		}
		aboutShell.dispose();

		// Always returns 0.
		return 0;
	}
}
