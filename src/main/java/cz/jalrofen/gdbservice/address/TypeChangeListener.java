/*
 * Keeps address.type in step with the type combo and shows the detail controls only for type 3.
 * For other types it hides them, and AddressSaveListener then blanks place and area.
 */
package cz.jalrofen.gdbservice.address;

/**
 * zmena typu
 */
final class TypeChangeListener implements org.eclipse.swt.events.ModifyListener {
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
	TypeChangeListener(AddressDialog _form) {
		form = _form;
	}

	/**
	 * change
	 * 
	 * @param event
	 *            event
	 */
	@Override
	public final void modifyText(final org.eclipse.swt.events.ModifyEvent event) {
		// The type is the selection index plus one. Index 2 gives type 3. No selection (index -1)
		// gives type 0, which hides the details.
		form.address.type = form.typeCombo.getSelectionIndex() + 1;
		boolean detailsVisible = (form.address.type == 3);
		form.areaLabel.setVisible(detailsVisible);
		form.areaText.setVisible(detailsVisible);
		form.locationLabel.setVisible(detailsVisible);
		form.locationText.setVisible(detailsVisible);
		form.icpLabel.setVisible(detailsVisible);
		form.icpText.setVisible(detailsVisible);
		form.specializationLabel.setVisible(detailsVisible);
		form.specializationText.setVisible(detailsVisible);
		form.costCenterLabel.setVisible(detailsVisible);
		form.costCenterText.setVisible(detailsVisible);
		form.reuseButton.setVisible(detailsVisible);
	}
}
