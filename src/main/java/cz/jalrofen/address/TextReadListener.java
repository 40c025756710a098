package cz.jalrofen.address;

/**
 * Posluchač editace PSČ - načtení PSČ z textového pole.
 */
final class TextReadListener implements org.eclipse.swt.d.q {

	/** Instance formuláře pro přístup k polím. */
	private AddressDialog form;

	/**
	 * Konstruktor třídy.
	 * @param form formulář pro přístup k polím
	 */
	TextReadListener(final AddressDialog form) {
		super();
		this.form = form;
	}

	/**
	 * Metoda volaná při editaci pole.
	 * @see org.eclipse.swt.d.q#a(org.eclipse.swt.d.p)
	 */
	@Override
	public final void a(final org.eclipse.swt.d.p e) {
		form.postalCode = form.postalCodeCombo.e();
	}
}
