/*
 * Tests the text prompt dialog. open blocks until a button is pressed and returns the typed text
 * on OK or null on cancel. In an editable dialog, OK is enabled only while the field holds text. A
 * read-only dialog keeps its field uneditable and OK enabled even when empty.
 */
package cz.jalrofen.dialog;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

import cz.jalrofen.icons2.NewDocumentIcons;

class InputDialogTest {

	/**
	 * Gathers enabled states from both runs of one test; a fresh instance per test method starts
	 * it empty.
	 */
	private final List<Boolean> okEnabled = new ArrayList<Boolean>();

	/** Opens the prompt as NewProfileListener does, types the text and presses the button. */
	private String run(Shell parent, String typed, boolean ok) {
		InputDialog d = new InputDialog(parent, NewDocumentIcons.getNewDocuments(), "Nový profil", "Název", "", false);
		// Scheduled before open, because open blocks in the dialog's event loop until a button
		// closes it.
		parent.getDisplay().timerExec(300, () -> {
			okEnabled.add(d.okButton.isEnabled());
			d.textField.setText(typed);
			okEnabled.add(d.okButton.isEnabled());
			d.textField.setText("");
			okEnabled.add(d.okButton.isEnabled());
			d.textField.setText(typed);
			// Cancel is taken as the shell's fourth child, so this depends on the order in which
			// the dialog creates its widgets.
			Button button = ok ? d.okButton : (Button) d.shell.getChildren()[3];
			button.notifyListeners(SWT.Selection, new Event());
		});
		return d.open();
	}

	@Test
	void okReturnsTheTextAndCancelReturnsNull() {
		Shell parent = new Shell(Display.getDefault());
		parent.setBounds(0, 0, 600, 400);
		parent.open();
		assertEquals("Trasa 2", run(parent, "Trasa 2", true));
		assertNull(run(parent, "Trasa 3", false));
		// Each run records three states, empty, typed and cleared, as false, true, false, so the
		// two runs give six entries.
		assertArrayEquals(new Boolean[] { false, true, false, false, true, false }, okEnabled.toArray());
		parent.dispose();
	}

	@Test
	void readOnlyDialogCannotBeEditedAndOkIsNotGated() {
		Shell parent = new Shell(Display.getDefault());
		InputDialog d = new InputDialog(parent, NewDocumentIcons.getNewDocuments(), "Profil", "Název", "", true);
		parent.getDisplay().timerExec(300, () -> {
			okEnabled.add(d.textField.getEditable());
			okEnabled.add(d.okButton.isEnabled());
			d.okButton.notifyListeners(SWT.Selection, new Event());
		});
		// A read-only dialog confirmed with OK returns its initial "" rather than null, even
		// though the field is empty.
		assertEquals("", d.open());
		assertArrayEquals(new Boolean[] { false, true }, okEnabled.toArray());
		parent.dispose();
	}
}
