package cz.jalrofen.address;

/**
 * Posluchač editace čísla orientačního - uložení čísla a dohledání čísla popisného.
 */
final class OrientationNumberListener implements org.eclipse.swt.events.ModifyListener {

	/** Instance formuláře pro přístup k polím. */
	private AddressDialog form;

	/**
	 * Konstruktor třídy.
	 * @param form formulář pro přístup k polím
	 */
	OrientationNumberListener(final AddressDialog form) {
		super();
		this.form = form;
	}

	/**
	 * Metoda volaná při editaci pole.
	 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
	 */
	@Override
	public final void modifyText(final org.eclipse.swt.events.ModifyEvent e) {
		if (form.loading) {
			return;
		}
		form.orientationNumber = form.orientationNumberField.getText();
		// neni-li zadano cislo popisne, dohledat je podle cisla orientacniho
		String number;
		if (form.houseNumberCombo.getText().isEmpty()
		&& (number = form.orientationNumberMap.getProperty(form.orientationNumber)) != null) {
			try {
				form.loading = true;
				form.houseNumberCombo.selectItem(number, false);
				form.houseNumber = form.houseNumberCombo.getText();
			} finally {
				form.loading = false;
			}
		}
	}
}
