package cz.jalrofen.gdbservice;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

/** The program's start with the native stand-in: it ends at the registration dialog, and a key cannot pass it. */
class GdbServiceAppStartTest {

	/** The program's own data folder: /var/lib/gdbservice, or /var/tmp/gdbservice when that can't be written. */
	static final File[] DATA_DIRS = { new File("/var/lib/gdbservice"), new File("/var/tmp/gdbservice") };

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
		Files.createDirectories(home.resolve(".gdbservice"));
		Files.writeString(home.resolve(".gdbservice/user.cfg"), "system.db.url=jdbc\\:sqlite\\:" + sysDb + "\n");
		GdbServiceApp.shell = null;
		Display display = Display.getDefault();
		display.timerExec(200, () -> drive(display));

		// the start writes the licence file and the working database into the program's own data folder:
		// its files are put back as they were
		Map<File, byte[]> kept = new HashMap<File, byte[]>();
		for (File dir : DATA_DIRS)
			for (File f : dir.isDirectory() ? dir.listFiles(File::isFile) : new File[0])
				kept.put(f, Files.readAllBytes(f.toPath()));
		boolean[] existed = { DATA_DIRS[0].isDirectory(), DATA_DIRS[1].isDirectory() };
		String licence;
		try {
			GdbServiceApp.start(new String[0]);
			licence = Files.readString(new File(GdbServiceApp.getConfigFilePath()).toPath());
		} finally {
			for (int i = 0; i < DATA_DIRS.length; i++) {
				for (File f : DATA_DIRS[i].isDirectory() ? DATA_DIRS[i].listFiles(File::isFile) : new File[0])
					if (!kept.containsKey(f)) f.delete();
				if (!existed[i]) DATA_DIRS[i].delete();
			}
			for (Map.Entry<File, byte[]> e : kept.entrySet())
				Files.write(e.getKey().toPath(), e.getValue());
		}

		if (failure != null) throw failure;
		assertEquals(2, dialogs.size());
		assertTrue(exited);
		assertNotEquals(0, GdbServiceApp.licenseStatus);
		assertNull(GdbServiceApp.shell);
		assertEquals("key=ABCD-1234", licence);
	}
}
