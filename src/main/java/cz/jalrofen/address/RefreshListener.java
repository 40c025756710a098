package cz.jalrofen.address;

/**
 * Posluchač ukončení formuláře.
 */
final class RefreshListener implements org.eclipse.swt.events.SelectionListener {

	/** Instance formuláře pro přístup k polím. */
	private AddressDialog form;

	/**
	 * Konstruktor třídy.
	 * @param form formulář pro přístup k polím
	 */
	RefreshListener(final AddressDialog form) {
		super();
		this.form = form;
	}

	/**
	 * Metoda volaná při výchozím výběru.
	 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	@Override
	public final void widgetDefaultSelected(final org.eclipse.swt.events.SelectionEvent e) {
		// EMPTY
	}

	/**
	 * Metoda volaná při stisknutí tlačítka.
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	@Override
	public final void widgetSelected(final org.eclipse.swt.events.SelectionEvent e) {
		form.dialogShell.close();
	}
}
