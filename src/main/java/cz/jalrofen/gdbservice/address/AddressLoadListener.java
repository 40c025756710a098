/*
 * Fills the address dialog from an entry the user picks in an AddressList opened over the dialog.
 * Phone, place, floor and ICP are copied only while the dialog's ICP field is empty.
 * Specialization, cost centre, area and name are copied when they are non-null. The location ids
 * and parts always overwrite form.address, which AddressSaveListener later writes to the database,
 * and the shown full address and its tooltip are rebuilt from them.
 */
package cz.jalrofen.gdbservice.address;

/**
 * sezname entit
 */
final class AddressLoadListener implements org.eclipse.swt.events.SelectionListener {
	/**
	 * predkovy formular
	 */
	private AddressDialog form;

	/**
	 * constructor
	 * 
	 * @param _form
	 *            predkovy formular
	 */
	AddressLoadListener(AddressDialog _form) {
		form = _form;
	}

	// BUTTONS: --------------------------------------------------------------
	/**
	 * select address
	 * 
	 * @param event
	 *            event
	 */
	@Override
	public final void widgetSelected(final org.eclipse.swt.events.SelectionEvent event) {
		try {
			AddressList al = new AddressList(form.dialog, true);
			// An open() result of 0 means nothing was picked, so the form is left exactly as it
			// was.
			if (al.open() == 0) {
				return;
			}
			if (al.selectedEntry.phone != null) {
				if (form.icpText.getText().isEmpty()) {
					form.phoneText.setText(al.selectedEntry.phone);
				}
			}
			if (al.selectedEntry.place != null) {
				if (form.icpText.getText().isEmpty()) {
					form.locationText.setText(al.selectedEntry.place);
				}
			}
			if (al.selectedEntry.floor != null) {
				if (form.icpText.getText().isEmpty()) {
					form.floorText.setText(al.selectedEntry.floor);
				}
			}
			if (al.selectedEntry.icp != null) {
				if (form.icpText.getText().isEmpty()) {
					form.icpText.setText(al.selectedEntry.icp);
				}
			}
			if (al.selectedEntry.specialization != null) {
				form.specializationText.setText(al.selectedEntry.specialization);
			}
			if (al.selectedEntry.ns != null) {
				form.costCenterText.setText(al.selectedEntry.ns);
			}
			if (al.selectedEntry.area != null) {
				form.areaText.setText(al.selectedEntry.area);
			}
			// Copied unconditionally, so null parts in the entry replace whatever form.address
			// held.
			form.address.addressId = al.selectedEntry.addressId;
			form.address.streetId = al.selectedEntry.streetId;
			form.address.districtId = al.selectedEntry.districtId;
			form.address.villageId = al.selectedEntry.villageId;
			form.address.village = al.selectedEntry.village;
			form.address.cityPart = al.selectedEntry.cityPart;
			form.address.postalCode = al.selectedEntry.postalCode;
			form.address.street = al.selectedEntry.street;
			form.address.houseNumber = al.selectedEntry.houseNumber;
			form.address.orientationNumber = al.selectedEntry.orientationNumber;
			form.address.longitude = al.selectedEntry.longitude;
			form.address.latitude = al.selectedEntry.latitude;
			// fullAddress is rebuilt from the parts just copied rather than taken from the entry.
			form.address.fullAddress = cz.jalrofen.gdbservice.address.Address
					.formatAddress(form.address.village,
							form.address.cityPart, form.address.postalCode,
							form.address.street, form.address.houseNumber,
							form.address.orientationNumber, form.address.longitude,
							form.address.latitude);
			form.addressText.setText(form.address.fullAddress);
			form.addressText
					.setToolTipText(cz.jalrofen.gdbservice.address.Address
							.describeLocation(form.address.addressId,
									form.address.longitude, form.address.latitude));
			if (al.selectedEntry.name != null) {
				form.nameText.setText(al.selectedEntry.name);
			}
			form.okButton.setFocus();
		} catch (Exception x) {
			// Fields set before the failure stay set, because nothing is rolled back.
			form.owner.log.warn("address cloning failed", x);
			cz.jalrofen.dialog.LocalisedUi.showError(x, form.dialog);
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
