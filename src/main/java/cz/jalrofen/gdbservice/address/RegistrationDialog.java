/*
 * Shows a modal registration window that displays a message and a zero-padded build code, and
 * collects a key. show() builds the widgets, wires KeyEnableListener, RegistrationSaveListener,
 * ExitListener and RegistrationKeyListener to this instance, then spins its own event loop until
 * the shell is disposed. It returns the registered field. The listeners reach okButton, keyField,
 * dialogShell and registered directly through package access. The static fields hold the
 * preference name under which RegistrationSaveListener stores an accepted key.
 */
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
	private org.eclipse.swt.widgets.Shell parentShell = null;

	/**
	 * dialog window
	 */
	org.eclipse.swt.widgets.Shell dialogShell = null;

	/**
	 * zprava
	 */
	private String message = "";

	/**
	 * ok button
	 */
	org.eclipse.swt.widgets.Button okButton;

	/**
	 * cancel button
	 */
	private org.eclipse.swt.widgets.Button closeButton;

	/**
	 * key field
	 */
	org.eclipse.swt.widgets.Text keyField;

	static {
		// The order of these statements matters. Traced through: propertyKey becomes "app", then
		// "app.", "app.r" and finally "app.rk". prefix goes from "_c" to "_c1". keyB is "_c2",
		// keyC ends as "_c3" and keyD is "_cn".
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
	public RegistrationDialog(final org.eclipse.swt.widgets.Shell _parent,
			final String text) {
		parentShell = _parent;
		message = text;
		// A null text falls back to a fixed Czech message saying the product is not registered on
		// this computer.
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
		// Unlike show(), the build code is used here as returned, without zero padding.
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
		// lWidth is the unit for the vertical layout below. The label sits at 3*lWidth-3, the key
		// field at 4*lWidth-3, the buttons at 6*lWidth-6 and the spacer at 7*lWidth-6.
		int lWidth = cz.jalrofen.dialog.LocalisedUi.measureCharWidth();
		// Without a parent the shell is top-level with style 84064. Otherwise it is a child of the
		// parent with style 84000.
		if (form.parentShell == null) {
			form.dialogShell = new org.eclipse.swt.widgets.Shell(84064);
		} else {
			form.dialogShell = new org.eclipse.swt.widgets.Shell(form.parentShell,
					84000);
		}
		form.dialogShell.setSize(new org.eclipse.swt.graphics.Point(550, lWidth * 9));
		// center over the parent shell, if there is one
		if (form.parentShell != null) {
			org.eclipse.swt.graphics.Rectangle pbounds = form.parentShell.getBounds();
			org.eclipse.swt.graphics.Rectangle dbounds = form.dialogShell.getBounds();
			form.dialogShell.setLocation(pbounds.x + pbounds.width / 2 - dbounds.width
					/ 2, pbounds.y + pbounds.height / 2 - dbounds.height / 2);
		}
		form.dialogShell.setText("Registrace "
				+ AppConfig.getName());
		form.dialogShell
				.addTraverseListener(new RegistrationKeyListener(form));

		// ICON: -------------------------------------------------------------
		org.eclipse.swt.widgets.Label icon = new org.eclipse.swt.widgets.Label(form.dialogShell,
				0);
		icon.setBounds(new org.eclipse.swt.graphics.Rectangle(15, 10, 32, 32));
		icon.setImage(cz.jalrofen.icons2.GlobeIcons.getIcon(32));

		// MESSAGE: ----------------------------------------------------------
		org.eclipse.swt.widgets.Label messageLabel = new org.eclipse.swt.widgets.Label(form.dialogShell,
				0);
		String mBuildCode = GdbServiceApp.getBuildCode();
		// Pads to at least four characters, so a build code of "42" is shown as "0042". Longer
		// codes are left as they are.
		while (mBuildCode.length() < 4) {
			mBuildCode = "0" + mBuildCode;
		}
		messageLabel.setText(form.message
				+ "\nZašlete distributorovi produktu kód:  "
				+ mBuildCode);
		messageLabel.setLocation(70, 10);
		messageLabel.pack();



		// MESSAGE: ----------------------------------------------------------
		org.eclipse.swt.widgets.Label messageLabel2 = new org.eclipse.swt.widgets.Label(form.dialogShell,
				0);
		messageLabel2
				.setText("Zadejte klíč zaslaný distributorem produktu (dodržte velikost písmen):      ");
		messageLabel2.setLocation(15, 3 * lWidth - 3);
		messageLabel2.pack();

		// KEY FIELD: --------------------------------------------------------
		form.keyField = new org.eclipse.swt.widgets.Text(form.dialogShell, 2052);
		// The field starts lWidth in from the left and is the second label's width minus 2*lWidth
		// plus 15 wide, so it lines up under that label.
		form.keyField.setBounds(new org.eclipse.swt.graphics.Rectangle(lWidth, 4
				* lWidth - 3, messageLabel2.getSize().x - 2
				* lWidth + 15, lWidth));
		// A failed focus request is ignored. The dialog still works without initial focus.
		try {
			form.keyField.setFocus();
		} catch (Exception x) {
		}
		form.keyField.setToolTipText("registrační klíč produktu");

		// CREATE OK: --------------------------------------------------------
		int lHMid = (messageLabel2.getSize().x + 30) / 2;
		form.okButton = new org.eclipse.swt.widgets.Button(form.dialogShell, 8);
		form.okButton
				.setBounds(new org.eclipse.swt.graphics.Rectangle(lHMid - 100, 6 * lWidth - 6, 90, lWidth));
		form.okButton.setText("&OK");
		form.okButton.setImage(cz.jalrofen.icons2.OkIcons
				.getOk(16));
		// OK stays disabled until KeyEnableListener sees a non-empty key.
		form.okButton.setEnabled(false);
		form.okButton.addSelectionListener(new RegistrationSaveListener(form));

		// CREATE CANCEL: ----------------------------------------------------
		form.closeButton = new org.eclipse.swt.widgets.Button(form.dialogShell, 8);
		form.closeButton.setBounds(new org.eclipse.swt.graphics.Rectangle(lHMid + 10, 6 * lWidth - 6, 90,
				lWidth));
		form.closeButton.setText("&Zavřít");
		form.closeButton.setToolTipText("ukončit aplikaci");
		form.closeButton.setImage(cz.jalrofen.icons2.CloseIcons
				.getIcon(16));
		// Close runs ExitListener, which ends the whole process, so show() never returns on that
		// path.
		form.closeButton.addSelectionListener(new ExitListener(form));

		// LISTENERS: --------------------------------------------------------
		form.keyField.addModifyListener(new KeyEnableListener(form));

		// BOTTOM SPACE: -----------------------------------------------------
		org.eclipse.swt.widgets.Label lSpace = new org.eclipse.swt.widgets.Label(form.dialogShell,
				0);
		// This empty label only gives pack() a bottom margin below the buttons.
		lSpace.setBounds(new org.eclipse.swt.graphics.Rectangle(0, 6 * lWidth
				- 6 + lWidth, 10, 15));

		// OPEN DIALOG: ------------------------------------------------------
		form.dialogShell.setImages(cz.jalrofen.icons2.KeyIcons
				.getKeys());
		form.dialogShell.pack();
		form.dialogShell.open();

		// MESSAGE LOOP: -----------------------------------------------------
		while (!form.dialogShell.isDisposed()) {
			boolean retB = true;
			org.eclipse.swt.widgets.Display display = org.eclipse.swt.widgets.Display
					.getDefault();
			try {
				retB = display.readAndDispatch();
			} catch (Exception x) {
			}
			// sleep() is called only when readAndDispatch() returns false; if it throws, retB stays true and sleep() is
			// skipped.
			if (!retB) {
				try {
					display.sleep();
				} catch (Exception x2) {
				}
			}
		}
		// registered is 1 only if RegistrationSaveListener finished its save. Otherwise it keeps
		// the 0 set at the start of show().
		form.dialogShell.dispose();

		// RET: --------------------------------------------------------------
		return form.registered;
	}
}
