/*
 * Checks that the profile tab's help listener shows the help viewer on profile.html; both values
 * are captured before the viewer is closed, so it closes even when the assertion then fails.
 */
package cz.jalrofen.gdbservice.address;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

import cz.jalrofen.gdbservice.Client;
import cz.jalrofen.gdbservice.HelpWindowTest;

class ProfileHelpTest {

	@Test
	void theHelpButtonOfTheProfilesTabOpensTheProfilePage() throws Exception {
		Display.getDefault();
		Client.initHelpViewer();
		new HelpListener(null).widgetSelected(null);
		Object[] seen = { Client.isHelpVisible(), HelpWindowTest.page("profile.html") };
		Client.closeHelpViewer();
		assertArrayEquals(new Object[] { true, "profile.html" }, seen);
	}
}
