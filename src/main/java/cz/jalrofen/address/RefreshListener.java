package cz.jalrofen.address;

/**
 * Posluchač ukončení formuláře.
 */
final class RefreshListener implements org.eclipse.swt.d.A {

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
	 * @see org.eclipse.swt.d.A#b(org.eclipse.swt.d.z)
	 */
	@Override
	public final void b(final org.eclipse.swt.d.z e) {
		// EMPTY
	}

	/**
	 * Metoda volaná při stisknutí tlačítka.
	 * @see org.eclipse.swt.d.A#a(org.eclipse.swt.d.z)
	 */
	@Override
	public final void a(final org.eclipse.swt.d.z e) {
		form.dialogShell.H();
	}
}
