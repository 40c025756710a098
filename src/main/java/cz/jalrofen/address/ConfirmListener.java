package cz.jalrofen.address;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.text.Strings;

import org.eclipse.swt.SWT;

/**
 * Posluchač potvrzení formuláře.
 */
final class ConfirmListener implements org.eclipse.swt.events.SelectionListener {

	/** Instance formuláře pro přístup k polím. */
	private AddressDialog form;

	/**
	 * Konstruktor třídy.
	 * @param form formulář pro přístup k polím
	 */
	ConfirmListener(final AddressDialog form) {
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
		// byly vyplněny složky adresy?
		AddressDialog.resolveAddress(form);
		if (form.municipalityId <= 0 && (form.latitude == null || form.longitude == null)) {
			if (form.cityPartId <= 0
			&& form.streetId <= 0
			&& Strings.isBlank(form.postalCode)
			&& Strings.isBlank(form.houseNumber)
			&& Strings.isBlank(form.orientationNumber)) {
				form.result = 1;
				form.dialogShell.close();
				return;
			}
			// obec nenalezena - dotaz, zda pokracovat v editaci
			org.eclipse.swt.widgets.MessageBox mb = new org.eclipse.swt.widgets.MessageBox(form.dialogShell, SWT.APPLICATION_MODAL | SWT.ICON_WARNING | SWT.YES | SWT.NO);
			mb.setText(LocalisedUi.localise("APP_NAME"));
			mb.setMessage(LocalisedUi.localise("Obec nebyla nalezena!"
			+ "\n\nChcete zadat existující obec nebo souřadnice adresy?"));
			if (mb.open() == SWT.YES) {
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
		form.dialogShell.close();
	}
}
