package cz.jalrofen.address;

/**
 * Posluchač editace čísla popisného - uložení čísla a doplnění čísla orientačního.
 */
final class HouseNumberListener implements org.eclipse.swt.events.ModifyListener {

	/** Instance formuláře pro přístup k polím. */
	private AddressDialog form;

	/**
	 * Konstruktor třídy.
	 * @param form formulář pro přístup k polím
	 */
	HouseNumberListener(final AddressDialog form) {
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
		form.houseNumber = form.houseNumberCombo.getText();
		// cislo orientacni ze seznamu vedeneho soubezne s cisly popisnymi
		int index = form.houseNumberCombo.getSelectionIndex();
		if (index >= 0 && index < form.orientationNumbers.size()) {
			form.orientationNumberField.setText((String) form.orientationNumbers.get(index));
		}
	}
}
