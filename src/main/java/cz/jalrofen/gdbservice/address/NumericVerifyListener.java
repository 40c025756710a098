package cz.jalrofen.gdbservice.address;

/**
 * kontrola cisla
 */
final class NumericVerifyListener implements org.eclipse.swt.d.K {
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
	public final void a(final org.eclipse.swt.d.J arg0) {
		org.eclipse.swt.widgets.R combo = null;
		org.eclipse.swt.widgets.d comboP = null;

		if (arg0.widget instanceof org.eclipse.swt.widgets.R) {
			combo = (org.eclipse.swt.widgets.R) arg0.widget;
		}

		else {
			comboP = (org.eclipse.swt.widgets.d) arg0.widget;
		}

		try {
			String wx = null;
			if (combo != null) {
				wx = combo.B();
			} else {
				wx = comboP.g();
			}

			// Builds the text as it would read after the edit: text before f, then h, then text
			// from g on.
			String wy = wx.substring(0, arg0.f) + arg0.h
					+ wx.substring(arg0.g);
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
				arg0.e = false;
			}
		}

		// Exceptions during validation cause verification
		// failure.
		catch (Exception e) {
			// Any parse failure, including values past long range, rejects the edit.
			arg0.e = false;
		}
	}
}
