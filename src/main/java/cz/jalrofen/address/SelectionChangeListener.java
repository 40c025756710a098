package cz.jalrofen.address;

/**
 * Posluchač ukončení editace obce.
 */
final class SelectionChangeListener implements org.eclipse.swt.d.q {

	/** Instance formuláře pro přístup k polím. */
	private AddressDialog form;

	/**
	 * Konstruktor třídy.
	 * @param form formulář pro přístup k polím
	 */
	SelectionChangeListener(final AddressDialog form) {
		super();
		this.form = form;
	}

	/**
	 * Metoda volaná při změně obce.
	 * @see org.eclipse.swt.d.q#a(org.eclipse.swt.d.p)
	 */
	@Override
	public final void a(final org.eclipse.swt.d.p e) {
		if (form.loading) {
			return;
		}
		try {
			form.loading = true;

			int mid = form.municipalityId;
			try {
				form.municipalityId = form.municipalityIds[form.municipalityCombo.p_()];
				form.municipalityName = form.municipalityNames[form.municipalityCombo.p_()];
			} catch (Exception ex) {
				form.municipalityId = 0;
				form.municipalityName = "";
			}
			// pokud doslo ke zmene obce, vymazat zavisle slozky adresy
			if (mid != form.municipalityId) {
				form.cityPartId = 0;
				form.cityPartName = "";
				form.houseNumber = "";
				form.houseNumberCombo.g();
				form.filled = false;
				form.streetId = 0;
				form.streetName = "";
				form.streetCombo.g();
				form.postalCode = "";
				form.postalCodeCombo.g();

				form.orientationNumber = "";
				form.orientationNumberField.a("");
				form.latitude = null;
				form.latitudeField.a("");
				form.longitude = null;
				form.longitudeField.a("");
			}

			// obec neni vybrana ze seznamu
			if (form.municipalityId == 0) {
				try {
					form.municipalityName = form.municipalityCombo.e();

					// zrusit casti obce
					form.cityPartCombo.g();
					form.cityPartIds.clear();
					// zrusit psc
					form.postalCodeCombo.a("00000");
					// zrusit ulicky
					form.streetCombo.c_(0, form.streetCombo.m_() - 1);
					form.streetIds.clear();

					// je nastaven vyber textoveho naseptavace?
					org.eclipse.swt.e.u sel = form.municipalityCombo.o_();
					String t = form.municipalityCombo.e();
					if (sel.a == sel.b && t.substring(sel.a).startsWith(" (")) {
						// zadano s referencnim suffixem - oriznout
						form.municipalityCombo.a(t.substring(0, sel.a), false);
						form.municipalityCombo.a(sel);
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
