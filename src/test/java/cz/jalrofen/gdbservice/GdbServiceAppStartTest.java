package cz.jalrofen.gdbservice;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

/** The program's start with the native stand-in: it ends at the registration dialog, and a key cannot pass it. */
class GdbServiceAppStartTest {

	final List<Shell> dialogs = new ArrayList<Shell>();
	boolean exited;
	Throwable failure;

	/** Drives each registration dialog the start shows: a key first (refused), then Close. */
	void drive(Display display) {
		for (Shell s : display.getShells())
			if (s.isVisible() && s.getText().startsWith("Registrace") && dialogs.size() < 2 && !dialogs.contains(s)) {
				dialogs.add(s);
				try {
					if (dialogs.size() == 1) {
						for (Control c : s.getChildren())
							if (c instanceof Text)
								((Text) c).setText("ABCD-1234");
						GdbServiceAppTest.button(s, "&OK").notifyListeners(SWT.Selection, new Event());
					} else {
						SecurityManager old = System.getSecurityManager();
						System.setSecurityManager(new SecurityManager() {
							@Override public void checkPermission(java.security.Permission p) { }
							@Override public void checkExit(int status) { exited = true; throw new SecurityException("exit " + status); }
						});
						try {
							GdbServiceAppTest.button(s, "&Zavřít").notifyListeners(SWT.Selection, new Event());
						} catch (SecurityException expected) {
						} finally {
							System.setSecurityManager(old);
						}
						s.dispose();
						return;
					}
				} catch (Throwable t) {
					failure = t;
					s.dispose();
					return;
				}
			}
		display.timerExec(200, () -> drive(display));
	}

	@Test
	void startEndsAtTheRegistrationDialogWhoseCloseEndsTheProgram() throws Throwable {
		Path home = Files.createTempDirectory("gsmain-start");
		System.setProperty("user.home", home.toString());
		String sysDb = cz.jalrofen.address.SampleRegister.build().toString();
		// the address database as chosen in DatabasePathDialog
		Files.createDirectories(home.resolve(".sanitka.info"));
		Files.writeString(home.resolve(".sanitka.info/user.cfg"), "system.db.url=jdbc\\:sqlite\\:" + sysDb + "\n");
		GdbServiceApp.shell = null;
		Display display = Display.getDefault();
		display.timerExec(200, () -> drive(display));

		GdbServiceApp.start(new String[0]);

		if (failure != null) throw failure;
		assertEquals(2, dialogs.size());
		assertTrue(exited);
		assertNotEquals(0, GdbServiceApp.licenseStatus);
		assertNull(GdbServiceApp.shell);
		assertEquals("key=ABCD-1234", Files.readString(new File(GdbServiceApp.getConfigFilePath()).toPath()));
	}
}
