package cz.jalrofen.address;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.text.Strings;

/**
 * Posluchač potvrzení formuláře.
 */
final class MunicipalityValidator implements org.eclipse.swt.d.A {

	/** Instance formuláře pro přístup k polím. */
	private AddressDialog form;

	/**
	 * Konstruktor třídy.
	 * @param form formulář pro přístup k polím
	 */
	MunicipalityValidator(final AddressDialog form) {
		super();
		this.form = form;
	}

	/**
	 * Metoda volaná při výchozím výběru.
	 * @see org.eclipse.swt.d.A#b(org.eclipse.swt.d.z)
	 */
	@Override
	public final void b(final org.eclipse.swt.d.z e) {
		// EMPTY
	}

	/**
	 * Metoda volaná při stisknutí tlačítka.
	 * @see org.eclipse.swt.d.A#a(org.eclipse.swt.d.z)
	 */
	@Override
	public final void a(final org.eclipse.swt.d.z e) {
		// byly vyplněny složky adresy?
		form.refreshAddress();
		if (form.municipalityId <= 0 && (form.latitude == null || form.longitude == null)) {
			if (form.cityPartId <= 0
			&& form.streetId <= 0
			&& Strings.isBlank(form.postalCode)
			&& Strings.isBlank(form.houseNumber)
			&& Strings.isBlank(form.orientationNumber)) {
				form.result = 1;
				form.dialogShell.H();
			}
			// obec nenalezena - dotaz, zda pokracovat v editaci
			org.eclipse.swt.widgets.B mb = new org.eclipse.swt.widgets.B(form.dialogShell, 65736);
			mb.a(LocalisedUi.localise("APP_NAME"));
			mb.b(LocalisedUi.localise("Obec nebyla nalezena!"
			+ "\n\nChcete zadat existující obec nebo souřadnice adresy?"));
			if (mb.b() == 64) {
				return;
			}
		}

		// bylo zadáno jen jedno GPS?
		if (form.latitude == null) {
			form.longitude = null;
		}
		if (form.longitude == null) {
			form.latitude = null;
		}

		form.result = 1;
		form.dialogShell.H();
	}
}
