package cz.jalrofen.address;

import cz.jalrofen.dialog.LocalisedUi;

/**
 * Posluchač ukončení editace části obce.
 */
final class RegionLoadListener implements org.eclipse.swt.d.q {

	/** Instance formuláře pro přístup k polím. */
	private AddressDialog form;

	/**
	 * Konstruktor třídy.
	 * @param form formulář pro přístup k polím
	 */
	RegionLoadListener(final AddressDialog form) {
		super();
		this.form = form;
	}

	/**
	 * Metoda volaná při změně části obce.
	 * @see org.eclipse.swt.d.q#a(org.eclipse.swt.d.p)
	 */
	@Override
	public final void a(final org.eclipse.swt.d.p e) {
		if (form.loading) {
			return;
		}
		try {
			form.loading = true;
			LocalisedUi.packToWidth(form.dialogShell);

			// nacist PSC, ulice a cisla pro vybranou cast obce
			try {
				form.cityPartName = form.cityPartCombo.e();
				int selIndex = form.cityPartCombo.p_();
				form.cityPartId = selIndex >= 0 ? Integer.parseInt(form.cityPartIds.get(selIndex)) : 0;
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
			LocalisedUi.localiseWidget(form.dialogShell);
		}
	}
}
