/*
 * Writes the dialog's form.address back to its TBL_ADRESY row, matching the row by address.id. On
 * success it sets result to 1 and closes the dialog. A failure leaves the dialog open and shows an
 * error box. A wait cursor covers only the database call.
 */
package cz.jalrofen.gdbservice.address;

import cz.jalrofen.gdbservice.GdbServiceApp;
import org.eclipse.swt.SWT;

/**
 * save
 */
final class AddressSaveListener implements org.eclipse.swt.events.SelectionListener {
	/**
	 * form
	 */
	private AddressDialog form;

	/**
	 * constructor
	 * 
	 * @param _form
	 *            owner form
	 */
	AddressSaveListener(AddressDialog _form) {
		form = _form;
	}

	/**
	 * widget selected
	 * 
	 * @param event
	 *            widget event
	 */
	@Override
	public final void widgetSelected(final org.eclipse.swt.events.SelectionEvent event) {
		try {
			try {
				cz.jalrofen.dialog.LocalisedUi.setWaitCursorOn(form.dialog);
				// Place and area are shown only for type 3 (see TypeChangeListener). For any other
				// type they are blanked here, so text typed while they were visible is not stored.
				if (form.address.type != 3) {
					form.address.place = form.address.area = "";
				}
				// The 25 parameters follow the placeholders in order, ending with id for the WHERE
				// clause. The boolean selected is sent as 1 or 0.
				GdbServiceApp.workingDatabase
						.executeUpdate("UPDATE TBL_ADRESY SET TYP=?, FLAGS=?, VYBRANE=?, "
								+ "JMENO=?, AREAL=?, MISTO=?, FLOOR=?, PHONE=?, NS=?, ODBORNOST=?, ICP=?, ADRESA_ID=?, "
								+ "ADRESA_ULICE_ID=?, ADRESA_COBCE_ID=?, ADRESA_OBEC_ID=?, ADRESA=?, "
								+ "ADRESA_OBEC=?, ADRESA_COBCE=?, ADRESA_PSC=?, ADRESA_ULICE=?, "
								+ "ADRESA_POPISNE=?, ADRESA_ORIENTACNI=?, ADRESA_X=?, ADRESA_Y=? "
								+ "WHERE (ID = ?)",
								new Object[] { form.address.type,
										form.address.flags, form.address.selected ? 1 : 0,
										form.address.name, form.address.area,
										form.address.place, form.address.floor,
										form.address.phone, form.address.ns,
										form.address.specialization, form.address.icp,
										form.address.addressId,
										form.address.streetId,
										form.address.districtId,
										form.address.villageId,
										form.address.fullAddress,
										form.address.village,
										form.address.cityPart,
										form.address.postalCode,
										form.address.street,
										form.address.houseNumber,
										form.address.orientationNumber,
										form.address.longitude, form.address.latitude,
										form.address.id });
			} finally {
				// This is in finally, so the cursor is restored even when the update throws,
				// before the outer catch shows the message.
				cz.jalrofen.dialog.LocalisedUi.clearWaitCursorOn(form.dialog);
			}
			// Reached only if the update did not throw. A failed save therefore keeps result
			// unchanged and the dialog open.
			form.result = 1;
			form.dialog.close();
		} catch (Exception x) {
			org.eclipse.swt.widgets.MessageBox mb = new org.eclipse.swt.widgets.MessageBox(
					form.dialog, SWT.ICON_ERROR | SWT.OK | SWT.APPLICATION_MODAL);
			mb.setText(cz.jalrofen.dialog.LocalisedUi.localise("APP_NAME"));
			// The text is the localised prefix followed by the raw exception message.
			mb.setMessage(cz.jalrofen.dialog.LocalisedUi
					.localise("An error occured while saving the address:\n\n")
					+ x.getMessage());
			mb.open();
		}
	}

	/**
	 * widget dispose
	 * 
	 * @param event
	 *            widget ev
	 */
	@Override
	public final void widgetDefaultSelected(final org.eclipse.swt.events.SelectionEvent event) {
	}
}
