package cz.jalrofen.gdbservice.address;

/**
 * Opens the address of the clicked link of the about box in the system browser.
 */
final class AboutLinkListener implements org.eclipse.swt.events.SelectionListener {
	/**
	 * predkovy formular
	 */
	private AboutDialog form;

	AboutLinkListener(AboutDialog _form) {
		form = _form;
	}

	@Override
	public final void widgetSelected(final org.eclipse.swt.events.SelectionEvent event) {
		// event.text is the href of the clicked link
		org.eclipse.swt.program.Program.launch(event.text);
	}

	@Override
	public final void widgetDefaultSelected(final org.eclipse.swt.events.SelectionEvent event) {
	}
}
