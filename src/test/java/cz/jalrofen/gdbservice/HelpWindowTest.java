package cz.jalrofen.gdbservice;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.html.HTML;

import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

import cz.jalrofen.address.HelpViewer;

/** The help window as the program drives it: F1 (HelpListener), a link, Back, closing, and the program's exit. */
public class HelpWindowTest {

	/** The help window Client.initHelpViewer made. */
	public static HelpViewer viewer() {
		for (Frame f : Frame.getFrames())
			if (f instanceof HelpViewer && f.isDisplayable())
				return (HelpViewer) f;
		return null;
	}

	/** The page shown, relative to the help folder, once the page expected has loaded (pages load in the background). */
	public static String page(String expected) throws Exception {
		String[] page = new String[1];
		for (int i = 0; i < 50 && !expected.equals(page[0]); i++) {
			SwingUtilities.invokeAndWait(() -> page[0] = String.valueOf(viewer().editorPane.getPage()).replaceAll(".*/help/", ""));
			Thread.sleep(100);
		}
		return page[0];
	}

	/** Follows the first link of the page shown, as a click on it does. */
	static void followLink() throws Exception {
		HelpViewer v = viewer();
		ElementIterator it = new ElementIterator(v.editorPane.getDocument());
		for (Element e; (e = it.next()) != null;) {
			AttributeSet a = (AttributeSet) e.getAttributes().getAttribute(HTML.Tag.A);
			if (a != null) {
				URL url = new URL(v.editorPane.getPage(), (String) a.getAttribute(HTML.Attribute.HREF));
				v.editorPane.fireHyperlinkUpdate(new HyperlinkEvent(v.editorPane, HyperlinkEvent.EventType.ACTIVATED, url));
				return;
			}
		}
	}

	@Test
	void f1OpensTheIndexALinkOpensTheProfilePageBackReturnsClosingHidesExitCloses() throws Exception {
		Display.getDefault();
		List<Object> seen = new ArrayList<Object>();
		Client.initHelpViewer();
		new HelpListener().widgetSelected(null);
		seen.add(Client.isHelpVisible());
		seen.add(page("index.html"));
		followLink();
		seen.add(page("profile.html"));
		viewer().backButton.doClick();
		seen.add(page("index.html"));
		viewer().dispatchEvent(new WindowEvent(viewer(), WindowEvent.WINDOW_CLOSING));
		seen.add(Client.isHelpVisible());
		HelpViewer v = viewer();
		Client.closeHelpViewer();
		seen.add(v.isDisplayable());
		assertArrayEquals(new Object[] { true, "index.html", "profile.html", "index.html", false, false }, seen.toArray());
	}
}
