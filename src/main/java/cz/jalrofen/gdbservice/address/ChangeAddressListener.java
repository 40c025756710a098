/*
 * Lets the user pick a new location for the address being edited in AddressDialog, using the
 * shared address picker seeded with the current address fields. When the picker is accepted, every
 * field is copied back, the displayed full address and its location tooltip are rebuilt, and focus
 * moves on. Failures are logged and shown in an error box over the dialog.
 */
package cz.jalrofen.gdbservice.address;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.gdbservice.GdbServiceApp;
import org.eclipse.swt.SWT;

final class ChangeAddressListener implements org.eclipse.swt.events.SelectionListener {

	private AddressDialog editor;

	ChangeAddressListener(AddressDialog editor) {
		this.editor = editor;
	}

	@Override
	public final void widgetSelected(org.eclipse.swt.events.SelectionEvent event) {

		try {

			// The picker gets the id fields and the text fields of the address, the system
			// database connection, and the city id and label lists.
			cz.jalrofen.address.AddressDialog dialog = new cz.jalrofen.address.AddressDialog(editor.dialog,
				GdbServiceApp.cityIds, GdbServiceApp.cityLabels,
				GdbServiceApp.systemDatabase.getConnection(),
				editor.address.addressId, editor.address.streetId, editor.address.districtId,
				editor.address.villageId, editor.address.village, editor.address.cityPart, editor.address.postalCode,
				editor.address.street, editor.address.houseNumber,
				editor.address.orientationNumber, editor.address.longitude, editor.address.latitude);
			String caption = " Adresa";
			// On a result of 0 nothing is copied and the edited address stays unchanged.
			int accepted = dialog.open(caption, null);
			if (accepted != 0) {

				editor.address.addressId = dialog.addressId;
				editor.address.streetId = dialog.streetId;
				editor.address.districtId = dialog.cityPartId;
				editor.address.villageId = dialog.municipalityId;
				editor.address.village = dialog.municipalityName;
				editor.address.cityPart = dialog.cityPartName;
				editor.address.postalCode = dialog.postalCode;
				editor.address.street = dialog.streetName;
				editor.address.houseNumber = dialog.houseNumber;
				editor.address.orientationNumber = dialog.orientationNumber;
				// the picker's "latitude" is the X coordinate (longitude) and its "longitude" the Y
				editor.address.longitude = dialog.latitude;
				editor.address.latitude = dialog.longitude;
				// fullAddress is stored and shown in one step, so the text field and the address
				// hold the same string.
				editor.addressText.setText(editor.address.fullAddress =
					Address.formatAddress(editor.address.village, editor.address.cityPart,
						editor.address.postalCode, editor.address.street, editor.address.houseNumber,
						editor.address.orientationNumber, editor.address.longitude, editor.address.latitude));
				editor.addressText.setToolTipText(
					Address.describeLocation(editor.address.addressId, editor.address.longitude, editor.address.latitude));

				// Moves focus from the change button to the next control in tab order.
				editor.changeAddressButton.traverse(SWT.TRAVERSE_TAB_NEXT);
			}

		} catch (Exception ex) {

			editor.owner.log.error("save address failure", ex);
			org.eclipse.swt.widgets.MessageBox messageBox = new org.eclipse.swt.widgets.MessageBox(
				editor.dialog, SWT.ICON_ERROR | SWT.OK | SWT.APPLICATION_MODAL);
			messageBox.setText(LocalisedUi.localise("APP_NAME"));
			messageBox.setMessage(LocalisedUi.localise("An error occured while saving the address:\n\n")
				+ ex.getMessage());
			messageBox.open();

		}
	}

	@Override
	public final void widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent event) {
		// nic
	}
}
