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
	 * @param arg0
	 *            event
	 */
	@Override
	public final void verifyText(final org.eclipse.swt.events.VerifyEvent arg0) {
		org.eclipse.swt.widgets.Text combo = null;
		org.eclipse.swt.widgets.Combo comboP = null;

		if (arg0.widget instanceof org.eclipse.swt.widgets.Text) {
			combo = (org.eclipse.swt.widgets.Text) arg0.widget;
		}

		else {
			comboP = (org.eclipse.swt.widgets.Combo) arg0.widget;
		}

		try {
			String wx = null;
			if (combo != null) {
				wx = combo.getText();
			} else {
				wx = comboP.getText();
			}

			// Builds the text as it would read after the edit: text before start, then text, then text
			// from end on.
			String wy = wx.substring(0, arg0.start) + arg0.text
					+ wx.substring(arg0.end);
			// An empty result is accepted, so the field can be cleared.
			if (wy.length() == 0) {
				return;
			}
			// A lone plus becomes +0 so the first keystroke parses.
			if (wy.equals("+")) {
				wy += "0";
			}
			if (wy.startsWith("+")) {
				wy = wy.substring(1);
			}
			long dummy = Long.parseLong(cz.jalrofen.text.Strings.replace(wy,
					" ", ""));
			if (dummy < 0) {
				arg0.doit = false;
			}
		}

		// Exceptions during validation cause verification
		// failure.
		catch (Exception e) {
			// Any parse failure, including values past long range, rejects the edit.
			arg0.doit = false;
		}
	}
}
