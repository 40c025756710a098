package cz.jalrofen.address;

/**
 * Posluchač editace GPS souřadnic - načtení zeměpisné délky z textového pole.
 */
final class LongitudeListener implements org.eclipse.swt.events.ModifyListener {

	/** Instance formuláře pro přístup k polím. */
	private AddressDialog form;

	/**
	 * Konstruktor třídy.
	 * @param form formulář pro přístup k polím
	 */
	LongitudeListener(final AddressDialog form) {
		super();
		this.form = form;
	}

	/**
	 * Metoda volaná při editaci pole.
	 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
	 */
	@Override
	public final void modifyText(final org.eclipse.swt.events.ModifyEvent e) {
		try {
			form.longitude = Double.valueOf(form.longitudeField.getText());
		} catch (Exception nfe) {
			form.longitude = null;
		}
	}
}
