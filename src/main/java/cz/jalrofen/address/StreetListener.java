package cz.jalrofen.address;

import cz.jalrofen.dialog.LocalisedUi;

/**
 * Posluchač ukončení editace ulice.
 */
final class StreetListener implements org.eclipse.swt.events.ModifyListener {

	/** Instance formuláře pro přístup k polím. */
	private AddressDialog form;

	/**
	 * Konstruktor třídy.
	 * @param form formulář pro přístup k polím
	 */
	StreetListener(final AddressDialog form) {
		super();
		this.form = form;
	}

	/**
	 * Metoda volaná při změně ulice.
	 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
	 */
	@Override
	public final void modifyText(final org.eclipse.swt.events.ModifyEvent e) {
		if (form.loading) {
			return;
		}
		try {
			form.loading = true;
			LocalisedUi.setWaitCursorOn(form.dialogShell);

			try {
				form.streetName = form.streetCombo.getText();
				form.streetId = Integer.parseInt((String)form.streetIds.get(form.streetCombo.getSelectionIndex()));
				form.loadHouseNumbers();
			} catch (final Exception ex) {
				form.streetId = 0;
				if (form.streetName.isEmpty()) {
					form.loadOrientationNumbers();
				} else {
					if (form.loadLevel == 2) {
						try {
							form.houseNumberCombo.remove(0, form.houseNumberCombo.getItemCount() - 1);
						} catch (final Exception ex2) {
							// EMPTY
						}
					}
				}
			}

			// smazat cislo orientacni
			if (form.houseNumberCombo.getText().isEmpty()) {
				form.orientationNumberField.setText("");
			}
		} finally {
			form.loading = false;
			LocalisedUi.clearWaitCursorOn(form.dialogShell);
		}
	}
}
