package cz.jalrofen.address;

import cz.jalrofen.dialog.LocalisedUi;

/**
 * Posluchač vyhledávání adresy.
 */
final class CityPartSearchListener implements org.eclipse.swt.events.SelectionListener {

	/** Instance formuláře pro přístup k polím. */
	private AddressDialog form;

	/**
	 * Konstruktor třídy.
	 * @param form formulář pro přístup k polím
	 */
	CityPartSearchListener(final AddressDialog form) {
		super();
		this.form = form;
	}

	/**
	 * Metoda volaná při výchozím výběru.
	 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	@Override
	public final void widgetDefaultSelected(final org.eclipse.swt.events.SelectionEvent e) {
		// EMPTY
	}

	/**
	 * Metoda volaná při stisknutí tlačítka.
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	@Override
	public final void widgetSelected(final org.eclipse.swt.events.SelectionEvent e) {
		try {
			// otevrit dialog pro vyhledavani obce
			MunicipalitySearch search = new MunicipalitySearch(form.dialogShell, form.connection);
			if ( search.showDialog() != 0) {
				// vybrat obec
				for (int i = 0, m = form.municipalityNames.length; i < m; i++) {
					if (form.municipalityIds[i] == search.municipalityId) {
						form.municipalityCombo.select(i);
						break;
					}
				}

				// cast obce
				for (int i = 0, m = form.cityPartIds.size(); i < m; i++) {
					if (form.cityPartIds.get(i).equals(String.valueOf(search.cityPartId))) {
						form.cityPartCombo.select(i);
						break;
					}
				}

				// postcode
				if (form.postalCodeCombo.getText().isEmpty()) {
					form.postalCodeCombo.setFocus();
				} else {
					form.streetCombo.setFocus();
				}
			} else {
				form.municipalityCombo.setFocus();
			}
		} catch (final Exception ex) {
			LocalisedUi.showError(ex, form.dialogShell);
		}
	}
}
