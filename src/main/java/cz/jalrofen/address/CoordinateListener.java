package cz.jalrofen.address;

/**
 * Posluchač editace GPS souřadnic - načtení zeměpisné délky z textového pole.
 */
final class CoordinateListener implements org.eclipse.swt.d.q {

	/** Instance formuláře pro přístup k polím. */
	private AddressDialog form;

	/**
	 * Konstruktor třídy.
	 * @param form formulář pro přístup k polím
	 */
	CoordinateListener(final AddressDialog form) {
		super();
		this.form = form;
	}

	/**
	 * Metoda volaná při editaci pole.
	 * @see org.eclipse.swt.d.q#a(org.eclipse.swt.d.p)
	 */
	@Override
	public final void a(final org.eclipse.swt.d.p e) {
		try {
			form.longitude = Double.valueOf(form.longitudeField.B());
		} catch (Exception nfe) {
			form.longitude = null;
		}
	}
}
