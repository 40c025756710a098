package cz.jalrofen.address;

/**
 * Kontrola zadávaného textu jako celého čísla.
 */
final class IntArgListener implements org.eclipse.swt.d.K {

	/**
	 * Konstruktor třídy.
	 */
	IntArgListener(AddressDialog dialog) {
		// EMPTY
	}

	/**
	 * Metoda zavolána při zadání znaku.
	 * @see org.eclipse.swt.d.K#a(org.eclipse.swt.d.J)
	 */
	@Override
	public final void a(final org.eclipse.swt.d.J event) {
		cz.jalrofen.formwindow.PrintProgress.validateInteger(event, true, true, 0, (Integer)null);
	}
}
