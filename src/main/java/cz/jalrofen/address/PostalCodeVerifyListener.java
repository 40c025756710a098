package cz.jalrofen.address;

/**
 * Kontrola zadávaného textu jako celého čísla.
 */
final class PostalCodeVerifyListener implements org.eclipse.swt.events.VerifyListener {

	/**
	 * Konstruktor třídy.
	 */
	PostalCodeVerifyListener(AddressDialog dialog) {
		// EMPTY
	}

	/**
	 * Metoda zavolána při zadání znaku.
	 * @see org.eclipse.swt.events.VerifyListener#verifyText(org.eclipse.swt.events.VerifyEvent)
	 */
	@Override
	public final void verifyText(final org.eclipse.swt.events.VerifyEvent event) {
		cz.jalrofen.formwindow.PrintProgress.validateInteger(event, true, true, 0, null);
	}
}
