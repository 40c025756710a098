package cz.jalrofen.address;

import cz.jalrofen.formwindow.PrintProgress;

/**
 * Kontrola zadávaného textu jako desetinného čísla.
 */
final class LongitudeVerifyListener implements org.eclipse.swt.events.VerifyListener {

	/**
	 * Konstruktor třídy.
	 */
	LongitudeVerifyListener(AddressDialog dialog) {
		// EMPTY
	}

	/**
	 * Metoda zavolána při zadání znaku.
	 * @see org.eclipse.swt.events.VerifyListener#verifyText(org.eclipse.swt.events.VerifyEvent)
	 */
	@Override
	public final void verifyText(final org.eclipse.swt.events.VerifyEvent event) {
		PrintProgress.validateDecimal(event, true, true, 0.0, null);
	}
}
