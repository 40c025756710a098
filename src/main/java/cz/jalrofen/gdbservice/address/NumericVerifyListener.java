package cz.jalrofen.gdbservice.address;

/**
 * kontrola cisla
 */
final class NumericVerifyListener implements org.eclipse.swt.events.VerifyListener {
	/**
	 * constructor
	 * 
	 * @param _form
	 *            predkovy formular
	 */
	NumericVerifyListener(AddressDialog _form) {
	}

	/**
	 * digits
	 * 
	 * @param event
	 *            event
	 */
	@Override
	public final void verifyText(final org.eclipse.swt.events.VerifyEvent event) {
		org.eclipse.swt.widgets.Text text = null;
		org.eclipse.swt.widgets.Combo combo = null;

		if (event.widget instanceof org.eclipse.swt.widgets.Text) {
			text = (org.eclipse.swt.widgets.Text) event.widget;
		}

		else {
			combo = (org.eclipse.swt.widgets.Combo) event.widget;
		}

		try {
			String oldText = null;
			if (text != null) {
				oldText = text.getText();
			} else {
				oldText = combo.getText();
			}

			// Builds the text as it would read after the edit: text before start, then text, then text
			// from end on.
			String newText = oldText.substring(0, event.start) + event.text
					+ oldText.substring(event.end);
			// An empty result is accepted, so the field can be cleared.
			if (newText.length() == 0) {
				return;
			}
			// A lone plus becomes +0 so the first keystroke parses.
			if (newText.equals("+")) {
				newText += "0";
			}
			if (newText.startsWith("+")) {
				newText = newText.substring(1);
			}
			long value = Long.parseLong(cz.jalrofen.text.Strings.replaceAll(newText,
					" ", ""));
			if (value < 0) {
				event.doit = false;
			}
		}

		// Exceptions during validation cause verification
		// failure.
		catch (Exception e) {
			// Any parse failure, including values past long range, rejects the edit.
			event.doit = false;
		}
	}
}
