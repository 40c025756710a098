package cz.jalrofen.address;

import cz.jalrofen.formwindow.PrintProgress;

/**
 * Kontrola zadávaného textu jako desetinného čísla.
 */
final class DoubleArgListener implements org.eclipse.swt.d.K {

	/**
	 * Konstruktor třídy.
	 */
	DoubleArgListener(AddressDialog dialog) {
		// EMPTY
	}

	/**
	 * Metoda zavolána při zadání znaku.
	 * @see org.eclipse.swt.d.K#a(org.eclipse.swt.d.J)
	 */
	@Override
	public final void a(final org.eclipse.swt.d.J event) {
		PrintProgress.validateDecimal(event, true, true, 0.0, null);
	}
}
