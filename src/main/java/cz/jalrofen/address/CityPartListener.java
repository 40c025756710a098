package cz.jalrofen.address;

import cz.jalrofen.dialog.LocalisedUi;

/**
 * Posluchač ukončení editace části obce.
 */
final class CityPartListener implements org.eclipse.swt.events.ModifyListener {

	/** Instance formuláře pro přístup k polím. */
	private AddressDialog form;

	/**
	 * Konstruktor třídy.
	 * @param form formulář pro přístup k polím
	 */
	CityPartListener(final AddressDialog form) {
		super();
		this.form = form;
	}

	/**
	 * Metoda volaná při změně části obce.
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

			// nacist PSC, ulice a cisla pro vybranou cast obce
			try {
				form.cityPartName = form.cityPartCombo.getText();
				int selIndex = form.cityPartCombo.getSelectionIndex();
				form.cityPartId = selIndex >= 0 ? Integer.parseInt((String)form.cityPartIds.get(selIndex)) : 0;
				form.loadPostalCodes();
				form.loadStreetsByCityPart();
				if (form.streetId <= 0) {
					form.loadOrientationNumbers();
				}
			} catch (final Exception ex) {
				form.cityPartId = 0;
			}

			// bez casti obce nacist ulice cele obce
			if (form.cityPartId <= 0) {
				form.cityPartName = "";
				form.loadStreetsByMunicipality();
			}
		} finally {
			form.loading = false;
			LocalisedUi.clearWaitCursorOn(form.dialogShell);
		}
	}
}
