package cz.jalrofen.address;

import cz.jalrofen.dialog.LocalisedUi;

/**
 * Posluchač ukončení editace ulice.
 */
final class ItemSelectionListener implements org.eclipse.swt.d.q {

	/** Instance formuláře pro přístup k polím. */
	private AddressDialog form;

	/**
	 * Konstruktor třídy.
	 * @param form formulář pro přístup k polím
	 */
	ItemSelectionListener(final AddressDialog form) {
		super();
		this.form = form;
	}

	/**
	 * Metoda volaná při změně ulice.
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

			try {
				form.streetName = form.streetCombo.e();
				form.streetId = Integer.parseInt(form.streetIds.get(form.streetCombo.p_()));
				form.loadHouseNumbers();
			} catch (final Exception ex) {
				form.streetId = 0;
				if (form.streetName.isEmpty()) {
					form.loadOrientationNumbers();
				} else {
					if (form.loadLevel == 2) {
						try {
							form.houseNumberCombo.c_(0, form.houseNumberCombo.m_() - 1);
						} catch (final Exception ex2) {
							// EMPTY
						}
					}
				}
			}

			// smazat cislo orientacni
			if (form.houseNumberCombo.e().isEmpty()) {
				form.orientationNumberField.a("");
			}
		} finally {
			form.loading = false;
			LocalisedUi.localiseWidget(form.dialogShell);
		}
	}
}
