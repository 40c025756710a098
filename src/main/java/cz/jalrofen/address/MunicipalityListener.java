package cz.jalrofen.address;

/**
 * Posluchač ukončení editace obce.
 */
final class MunicipalityListener implements org.eclipse.swt.events.ModifyListener {

	/** Instance formuláře pro přístup k polím. */
	private AddressDialog form;

	/**
	 * Konstruktor třídy.
	 * @param form formulář pro přístup k polím
	 */
	MunicipalityListener(final AddressDialog form) {
		super();
		this.form = form;
	}

	/**
	 * Metoda volaná při změně obce.
	 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
	 */
	@Override
	public final void modifyText(final org.eclipse.swt.events.ModifyEvent e) {
		if (form.loading) {
			return;
		}
		try {
			form.loading = true;

			int previousId = form.municipalityId;
			try {
				form.municipalityId = form.municipalityIds[form.municipalityCombo.getSelectionIndex()];
				form.municipalityName = form.municipalityNames[form.municipalityCombo.getSelectionIndex()];
			} catch (Exception ex) {
				form.municipalityId = 0;
				form.municipalityName = "";
			}
			// pokud doslo ke zmene obce, vymazat zavisle slozky adresy
			if (previousId != form.municipalityId) {
				form.cityPartId = 0;
				form.cityPartName = "";
				form.houseNumber = "";
				form.houseNumberCombo.removeAll();
				form.filled = false;
				form.streetId = 0;
				form.streetName = "";
				form.streetCombo.removeAll();
				form.postalCode = "";
				form.postalCodeCombo.removeAll();

				form.orientationNumber = "";
				form.orientationNumberField.setText("");
				form.latitude = null;
				form.latitudeField.setText("");
				form.longitude = null;
				form.longitudeField.setText("");
			}

			// obec neni vybrana ze seznamu
			if (form.municipalityId == 0) {
				try {
					form.municipalityName = form.municipalityCombo.getText();

					// zrusit casti obce
					form.cityPartCombo.removeAll();
					form.cityPartIds.clear();
					// zrusit psc
					form.postalCodeCombo.setText("00000");
					// zrusit ulicky
					form.streetCombo.remove(0, form.streetCombo.getItemCount() - 1);
					form.streetIds.clear();

					// je nastaven vyber textoveho naseptavace?
					org.eclipse.swt.graphics.Point sel = form.municipalityCombo.getSelectionRange();
					String t = form.municipalityCombo.getText();
					if (sel.x == sel.y && t.substring(sel.x).startsWith(" (")) {
						// zadano s referencnim suffixem - oriznout
						form.municipalityCombo.selectItem(t.substring(0, sel.x), false);
						form.municipalityCombo.setSelectionRange(sel);
					}
				} catch (final Exception ex) {
					// EMPTY
				}
			}

			if (form.municipalityId != 0) {
				form.loadStreetsByMunicipality();
				form.loadCityParts();
			}
		} finally {
			form.loading = false;
		}
	}
}
