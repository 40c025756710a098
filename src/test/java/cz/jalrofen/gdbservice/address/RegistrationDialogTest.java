/*
 * Shows the registration dialog under an empty settings home and drives it from a timer that fires
 * inside show(). The callback reads the shown build code and checks that OK is enabled only once a
 * key is typed. It confirms that Escape and the Close button both call System.exit, then presses
 * OK; exits() turns those exit calls into caught exceptions. After show() returns, the test checks
 * the written key file and that the refused key is absent from the settings.
 */
package cz.jalrofen.gdbservice.address;

import static org.junit.jupiter.api.Assertions.*;

import cz.jalrofen.app.AppConfig;
import cz.jalrofen.gdbservice.GdbServiceApp;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.junit.jupiter.api.Test;

/** The registration dialog as the start shows it while the licence is refused. */
class RegistrationDialogTest {

	Throwable failure;

	/** Escape and Close try to end the program; the exit is caught here. */
	static boolean exits(Runnable action) {
		SecurityManager old = System.getSecurityManager();
		boolean[] exited = { false };
		// The replacement manager allows every permission but turns System.exit into a
		// SecurityException and records the call; the old manager is restored in finally.
		System.setSecurityManager(new SecurityManager() {
			@Override public void checkPermission(java.security.Permission p) { }
			@Override public void checkExit(int status) { exited[0] = true; throw new SecurityException("exit " + status); }
		});
		try {
			action.run();
		} catch (SecurityException expected) {
		} finally {
			System.setSecurityManager(old);
		}
		return exited[0];
	}

	@Test
	void keyIsWrittenRefusedAndNotKeptAndCloseEndsTheProgram() throws Throwable {
		File home = Files.createTempDirectory("gapz-reg").toFile();
		System.setProperty("user.home", home.getPath());
		AppConfig.settings = new cz.jalrofen.config.AppConfig("gapz-reg");
		RegistrationDialog dialog = new RegistrationDialog(null, null);
		Display.getDefault().timerExec(300, () -> {
			try {
				String text = "";
				Button close = null;
				// Concatenates the texts of all labels on the shell and picks the button labelled
				// &Zavřít.
				for (Control c : dialog.dialogShell.getChildren()) {
					if (c instanceof Label) text += ((Label) c).getText();
					if (c instanceof Button && ((Button) c).getText().equals("&Zavřít")) close = (Button) c;
				}
				// the build code, zero-padded to four digits
				String code = text.substring(text.indexOf("kód:  ") + 6).trim();
				assertTrue(code.length() >= 4 && code.endsWith(GdbServiceApp.getBuildCode()), text);
				assertFalse(dialog.okButton.getEnabled());
				dialog.keyField.setText("ABCD-1234");
				assertTrue(dialog.okButton.getEnabled());
				Event esc = new Event();
				esc.detail = SWT.TRAVERSE_ESCAPE;
				assertTrue(exits(() -> dialog.dialogShell.notifyListeners(SWT.Traverse, esc)));
				Button closeButton = close;
				assertTrue(exits(() -> closeButton.notifyListeners(SWT.Selection, new Event())));
				// Pressing OK ends show() with result 1.
				dialog.okButton.notifyListeners(SWT.Selection, new Event());
			} catch (Throwable t) {
				failure = t;
				// Disposing the shell ends show(), so the failure is rethrown below.
				dialog.dialogShell.dispose();
			}
		});
		int result = dialog.show();
		if (failure != null) throw failure;
		assertEquals(1, result);
		// The config file must hold exactly the key line, with no trailing newline.
		assertEquals("key=ABCD-1234", Files.readString(new File(GdbServiceApp.getConfigFilePath()).toPath()));
		// the stand-in library refuses every key, so the key is not kept in the settings
		assertNotEquals(0, GdbServiceApp.licenseStatus);
		assertNull(AppConfig.settings.getString(RegistrationDialog.propertyKey, null));
	}
}
