package cz.jalrofen.gdbservice.address;

import cz.jalrofen.app.AppConfig;
import cz.jalrofen.gdbservice.GdbServiceApp;

/**
 * dialog registrace aplikace
 */
public final class RegistrationDialog {
	/**
	 * registration code suffix "n"
	 */
	public static String keyD;

	/**
	 * registration code suffix 2
	 */
	public static String keyB;

	/**
	 * registration code suffix 3
	 */
	public static String keyC;

	/**
	 * preference key of the registration key
	 */
	public static String propertyKey = "p";

	/**
	 * registration code suffix 1
	 */
	public static String prefix = "_";

	/**
	 * vysledek dialogu
	 */
	int registered = 0;

	/**
	 * parent
	 */
	private org.eclipse.swt.widgets.J parentShell = null;

	/**
	 * dialog window
	 */
	org.eclipse.swt.widgets.J dialogShell = null;

	/**
	 * zprava
	 */
	private String message = "";

	/**
	 * ok button
	 */
	org.eclipse.swt.widgets.a okButton;

	/**
	 * cancel button
	 */
	private org.eclipse.swt.widgets.a closeButton;

	/**
	 * key field
	 */
	org.eclipse.swt.widgets.R keyField;

	static {
		// These statements are interleaved, and their order matters. keyB, keyC and keyD take
		// prefix before the trailing 1 is appended at the end, so moving that append up changes
		// all three. propertyKey is built up over four appends.
		propertyKey = "a" + propertyKey + propertyKey;
		keyC = "c";
		propertyKey += ".";
		prefix += keyC;
		keyB = prefix + 2;
		propertyKey += "r";
		keyC = prefix + 3;
		keyD = prefix + 'n';
		prefix += 1;
		propertyKey += "k";
	}

	/**
	 * constructor
	 * 
	 * @param _parent
	 *            parent shell
	 * @param text
	 *            zprava
	 */
	public RegistrationDialog(final org.eclipse.swt.widgets.J _parent,
			final String text) {
		parentShell = _parent;
		message = text;
		// A null text falls back to the default not-registered message.
		if (message == null) {
			message = "Produkt není na tomto počítači zaregistrován!";
		}
	}

	/**
	 * expiry message
	 * 
	 * @param daysRemaining
	 *            days until the registration expires
	 * @return message text
	 */
	public static String buildExpiryMessage(final int daysRemaining) {
		// Unlike show(), the build code here is not zero padded.
		String ind = GdbServiceApp.getBuildCode();
		return "Platnost registrace produktu vyprší během "
				+ daysRemaining
				+ " dní.\n"
				+ "Zašlete distributorovi produktu kód: "
				+ ind;
	}

	/**
	 * show
	 * 
	 * @return registration result
	 */
	public final int show() {
		// VARS: -------------------------------------------------------------
		registered = 0;

		// INIT: -------------------------------------------------------------
		RegistrationDialog form = this;
		int lWidth = cz.jalrofen.dialog.LocalisedUi.measureCharWidth();
		if (form.parentShell == null) {
			// Without a parent the shell is top level; otherwise the parent owns it.
			form.dialogShell = new org.eclipse.swt.widgets.J(84064);
		} else {
			form.dialogShell = new org.eclipse.swt.widgets.J(form.parentShell,
					84000);
		}
		// This is a preliminary size with a height of nine character widths; pack() recomputes it
		// later.
		form.dialogShell.setSize(new org.eclipse.swt.e.u(550, lWidth * 9));
		// center over the parent shell, if there is one
		if (form.parentShell != null) {
			// Centring uses this preliminary size, and pack() later resizes the shell without
			// moving it.
			org.eclipse.swt.e.w pbounds = form.parentShell.getBounds();
			org.eclipse.swt.e.w dbounds = form.dialogShell.getBounds();
			form.dialogShell.setLocation(pbounds.a + pbounds.c / 2 - dbounds.c
					/ 2, pbounds.b + pbounds.d / 2 - dbounds.d / 2);
		}
		form.dialogShell.a("Registrace "
				+ AppConfig.getName());
		form.dialogShell
				.addTraverseListener(new RegistrationKeyListener(form));

		// ICON: -------------------------------------------------------------
		org.eclipse.swt.widgets.t icon = new org.eclipse.swt.widgets.t(form.dialogShell,
				0);
		icon.setBounds(new org.eclipse.swt.e.w(15, 10, 32, 32));
		icon.a(cz.jalrofen.icons2.GlobeIcons.getIcon(32));

		// MESSAGE: ----------------------------------------------------------
		org.eclipse.swt.widgets.t messageLabel = new org.eclipse.swt.widgets.t(form.dialogShell,
				0);
		String mBuildCode = GdbServiceApp.getBuildCode();
		// Left-pads the build code with zeros to at least four characters; for example, 42 becomes
		// 0042.
		while (mBuildCode.length() < 4) {
			mBuildCode = "0" + mBuildCode;
		}
		messageLabel.a(form.message
				+ "\nZašlete distributorovi produktu kód:  "
				+ mBuildCode);
		messageLabel.setLocation(70, 10);
		messageLabel.pack();



		// MESSAGE: ----------------------------------------------------------
		org.eclipse.swt.widgets.t messageLabel2 = new org.eclipse.swt.widgets.t(form.dialogShell,
				0);
		messageLabel2
				.a("Zadejte klíč zaslaný distributorem produktu (dodržte velikost písmen):      ");
		messageLabel2.setLocation(15, 3 * lWidth - 3);
		messageLabel2.pack();

		// KEY FIELD: --------------------------------------------------------
		form.keyField = new org.eclipse.swt.widgets.R(form.dialogShell, 2052);
		// The width follows the label; for example, a label 500 wide with lWidth 10 gives 500 - 20
		// + 15 = 495.
		form.keyField.setBounds(new org.eclipse.swt.e.w(lWidth, 4
				* lWidth - 3, messageLabel2.getSize().a - 2
				* lWidth + 15, lWidth));
		// A focus failure is ignored, and the dialog still opens.
		try {
			form.keyField.setFocus();
		} catch (Exception x) {
		}
		form.keyField.setToolTipText("registrační klíč produktu");

		// CREATE OK: --------------------------------------------------------
		int lHMid = (messageLabel2.getSize().a + 30) / 2;
		form.okButton = new org.eclipse.swt.widgets.a(form.dialogShell, 8);
		form.okButton
				.setBounds(new org.eclipse.swt.e.w(lHMid - 100, 6 * lWidth - 6, 90, lWidth));
		form.okButton.a("&OK");
		form.okButton.a(cz.jalrofen.icons2.OkIcons
				.getOk(16));
		// Stays disabled until KeyEnableListener sees a non-empty key.
		form.okButton.setEnabled(false);
		form.okButton.a(new RegistrationSaveListener(form));

		// CREATE CANCEL: ----------------------------------------------------
		form.closeButton = new org.eclipse.swt.widgets.a(form.dialogShell, 8);
		form.closeButton.setBounds(new org.eclipse.swt.e.w(lHMid + 10, 6 * lWidth - 6, 90,
				lWidth));
		form.closeButton.a("&Zavřít");
		form.closeButton.setToolTipText("ukončit aplikaci");
		form.closeButton.a(cz.jalrofen.icons2.CloseIcons
				.getIcon(16));
		form.closeButton.a(new ExitListener(form));

		// LISTENERS: --------------------------------------------------------
		form.keyField.a(new KeyEnableListener(form));

		// BOTTOM SPACE: -----------------------------------------------------
		org.eclipse.swt.widgets.t lSpace = new org.eclipse.swt.widgets.t(form.dialogShell,
				0);
		lSpace.setBounds(new org.eclipse.swt.e.w(0, 6 * lWidth
				- 6 + lWidth, 10, 15));

		// OPEN DIALOG: ------------------------------------------------------
		form.dialogShell.a(cz.jalrofen.icons2.KeyIcons
				.getKeys());
		form.dialogShell.pack();
		form.dialogShell.I();

		// MESSAGE LOOP: -----------------------------------------------------
		while (!form.dialogShell.isDisposed()) {
			boolean retB = true;
			org.eclipse.swt.widgets.l display = org.eclipse.swt.widgets.l
					.s();
			try {
				retB = display.G();
			} catch (Exception x) {
			}
			// M() is called only when G() returns false; if G() throws, retB stays true and M() is
			// skipped.
			if (!retB) {
				try {
					display.M();
				} catch (Exception x2) {
				}
			}
		}
		// registered is reset to 0 at the start and becomes 1 only when the save listener
		// finishes, so any other close returns 0.
		form.dialogShell.dispose();

		// RET: --------------------------------------------------------------
		return form.registered;
	}
}
