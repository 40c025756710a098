package cz.jalrofen.address;

/**
 * Posluchač editace PSČ - načtení PSČ z textového pole.
 */
final class PostalCodeListener implements org.eclipse.swt.events.ModifyListener {

	/** Instance formuláře pro přístup k polím. */
	private AddressDialog form;

	/**
	 * Konstruktor třídy.
	 * @param form formulář pro přístup k polím
	 */
	PostalCodeListener(final AddressDialog form) {
		super();
		this.form = form;
	}

	/**
	 * Metoda volaná při editaci pole.
	 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
	 */
	@Override
	public final void modifyText(final org.eclipse.swt.events.ModifyEvent e) {
		form.postalCode = form.postalCodeCombo.getText();
	}
}
